/*
 * Runs as a JUnit test so that Robolectric supplies the Android runtime, then replays the calls
 * file against the launched activity. Each call is matched to a public method by name and argument
 * count through reflection, and its words are converted by parameter type. After every step,
 * show() idles the looper first, so whatever a call posts is printed under that call.
 */
package com.pririzo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The start: plays Unity's part. Android launches the app's launcher activity; then each line of the
 * calls file named by -Dcalls is one call of the activity's public methods ("RequestBuy coins_pack",
 * "ShowBanner true main", a map as a JSON object), or "WAIT n", which lets n seconds pass. It prints
 * every message that reaches Unity and every screen that the activity opens.
 */
public class UnityGame extends AppActivityTestBase {
    /**
     * Index of the first Unity log line not yet printed, so that each message is printed once
     * across steps.
     */
    private int unityMessagesShown = 0;

    @Test
    public void play() throws Exception {
        launch();
        System.out.println("launch " + activity.getComponentName().getClassName());
        show(activity);
        // Needs -Dcalls; without it the property is null and Paths.get throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            // A blank line splits into one empty word and is skipped, as are lines starting with
            // #.
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words[0].equals("WAIT")) {
                // WAIT counts seconds, so "WAIT 2" passes 2000 ms; a WAIT with no number throws.
                pass(Long.parseLong(words[1]) * 1000);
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
            // Overloads are told apart by argument count and by whether a word starting with {
            // meets a HashMap parameter: "Track level_end 3" picks Track(String, String), "Track
            // shop_open {"tab":"coins"}" picks the map one. Words split on whitespace, so a JSON
            // object must have no spaces.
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
                // parseBoolean gives true only for "true" in any case, and any other word is
                // false; a long parameter needs digits or parseLong throws.
                args[i] = types[i] == boolean.class ? Boolean.parseBoolean(word)
                    : types[i] == long.class ? Long.parseLong(word)
                    : types[i] == HashMap.class ? map(new JSONObject(word)) : word;
            }
            Object answer = method.invoke(activity, args);
            if (method.getReturnType() != void.class) {
                System.out.println("  = " + answer);
            }
            // The first fitting method runs and ends the search.
            return;
        }
        System.out.println("  no such call");
    }

    private static HashMap<String, String> map(JSONObject json) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // getString gives the text form of a value that is not a string, so numbers arrive as
            // their digits.
            map.put(key, json.getString(key));
        }
        return map;
    }

    private void show(Activity activity) {
        idle();
        List<String> messages = logs("Unity");
        for (; unityMessagesShown < messages.size(); unityMessagesShown++) {
            System.out.println("  Unity <- " + messages.get(unityMessagesShown));
        }
        // Each started activity is taken off the shadow's queue as it is printed, so it appears
        // once.
        for (Intent screen; (screen = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  screen: " + screen.getAction() + " " + screen.getExtras());
        }
    }
}
