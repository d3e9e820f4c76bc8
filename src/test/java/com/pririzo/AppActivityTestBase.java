/*
 * Base for the Robolectric tests: launch() starts AppActivity from the launch intent of the app's
 * manifest, and the other helpers step the main looper or read what the app logged. Unity
 * messages, Adjust events and other SDK calls are read from ShadowLog by tag, so every check
 * relies on those calls being logged in fixed formats. The static switches that tests set to make
 * loads fail or purchases pay are reset after each test, so one test's setting cannot leak into
 * the next.
 */
package com.pririzo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.iab.IabHelper;
import com.applovin.sdk.AppLovinSdk;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Launches AppActivity as Android does, through the manifest's launcher entry, and reads what it sends. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppActivityTestBase {
    /**
     * Kept so tests can drive later lifecycle steps such as pause and resume.
     */
    ActivityController<AppActivity> controller;
    AppActivity activity;

    AppActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        controller = Robolectric.buildActivity(AppActivity.class, launcher).setup();
        activity = controller.get();
        // Runs whatever the startup steps posted to the main looper before the test acts.
        idle();
        return activity;
    }

    @After
    public void resetTestSwitches() {
        // Static fields outlive a test in the same JVM, so they are reset here.
        AppLovinSdk.loadErrorForTests = 0;
        IabHelper.storePaysForTests = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the looper clock by millis and runs each task that falls due, unlike idle(), which
     * runs only the tasks already due.
     */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The methods that Unity was sent, in order. */
    static List<String> unity() {
        // Each Unity line is read as "object.method message", keeping the text between the first
        // dot and the first space: "PlatformBridge.callback_didShowAdWithTag level_end" gives
        // "callback_didShowAdWithTag".
        return logs("Unity").stream()
            .map(msg -> msg.substring(msg.indexOf('.') + 1, msg.indexOf(' '))).collect(Collectors.toList());
    }

    /** The messages that Unity was sent for one method. */
    static List<String> sent(String method) {
        // The dot and space around the method stop a name from matching a longer one that starts
        // with it; the message is the text after the first space and can be empty.
        return logs("Unity").stream().filter(msg -> msg.contains("." + method + " "))
            .map(msg -> msg.substring(msg.indexOf(' ') + 1)).collect(Collectors.toList());
    }

    /** The events that Adjust tracked, each as "token=... params={...}" and revenue. */
    static List<String> adjustEvents() {
        // Keeps only trackEvent lines, dropping the onCreate, onResume, onPause and push token
        // lines that Adjust also logs.
        return logs("Adjust").stream().filter(msg -> msg.startsWith("trackEvent "))
            .map(msg -> msg.substring("trackEvent ".length())).collect(Collectors.toList());
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    ShadowActivity.IntentForResult nextScreen() {
        // Each call takes the next started-for-result activity off the shadow's queue and gives
        // null once none is left.
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
