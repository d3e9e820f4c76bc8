package com.pririzo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays Unity's part. Android launches the app's launcher activity; then each line of the
 * calls file named by -Dcalls is one call of the activity's public methods ("RequestBuy coins_pack",
 * "ShowBanner true main", a map as a JSON object), or "WAIT n", which lets n seconds pass. It prints
 * every message that reaches Unity and every screen that the activity opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGame {
    private int unityMessagesShown = 0;

    @Test
    public void play() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("launch " + launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(
            Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        show(activity);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words[0].equals("WAIT")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
            }
            else {
                call(activity, words);
            }
            show(activity);
        }
    }

    private static void call(Activity activity, String[] words) throws Exception {
        for (Method method : activity.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            boolean fits = method.getName().equals(words[0]) && types.length == words.length - 1;
            for (int i = 0; fits && i < types.length; i++) {
                fits = (types[i] == HashMap.class) == words[i + 1].startsWith("{");
            }
            if (!fits) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String word = words[i + 1];
                args[i] = types[i] == boolean.class ? Boolean.parseBoolean(word)
                    : types[i] == long.class ? Long.parseLong(word)
                    : types[i] == HashMap.class ? map(new JSONObject(word)) : word;
            }
            Object answer = method.invoke(activity, args);
            if (method.getReturnType() != void.class) {
                System.out.println("  = " + answer);
            }
            return;
        }
        System.out.println("  no such call");
    }

    private static HashMap<String, String> map(JSONObject json) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.getString(key));
        }
        return map;
    }

    private void show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
        for (; unityMessagesShown < messages.size(); unityMessagesShown++) {
            System.out.println("  Unity <- " + messages.get(unityMessagesShown).msg);
        }
        for (Intent screen; (screen = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  screen: " + screen.getAction() + " " + screen.getExtras());
        }
    }
}
