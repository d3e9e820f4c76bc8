/*
 * Checks sign-in to the games service, the leaderboards and event tracking of a launched
 * AppActivity. Sign-in is answered by feeding a result for the RC_SIGN_IN request back through the
 * shadow activity, so the activity's own result handling decides whether a leaderboards client is
 * set. Leaderboard calls are checked through the next screen the activity starts, and tracking
 * through the logs of Adjust, Firebase Analytics and AppEventsLogger.
 */
package com.pririzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elletix.smg.gyg.R;
import com.google.android.gms.games.LeaderboardsClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PlayGamesAndTrackingTest extends AppActivityTestBase {
    /**
     * Login() must start an activity for result with RC_SIGN_IN; the given result code and intent
     * are then delivered as that screen's answer.
     */
    void answerSignIn(int resultCode, Intent result) {
        activity.Login();
        ShadowActivity.IntentForResult screen = nextScreen();
        assertEquals(AppActivity.RC_SIGN_IN, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, resultCode, result);
    }

    void signIn(String player) {
        // A successful sign-in carries the account name under AccountManager.KEY_ACCOUNT_NAME.
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, player));
    }

    static List<String> starting(String tag, String prefix) {
        // Filters one tag's log by prefix, so other calls logged under that tag are left out.
        return logs(tag).stream().filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void loginSignsThePlayerInAndTheNextResumeSignsInSilently() {
        launch();
        assertNull(activity.mLeaderboardsClient);
        signIn("player@example.com");
        LeaderboardsClient signedIn = activity.mLeaderboardsClient;
        assertNotNull(signedIn);

        // Pausing and resuming must replace the client with a new object, from a sign-in that
        // opens no screen.
        controller.pause().resume();
        idle();
        assertNotNull(activity.mLeaderboardsClient);
        assertNotSame(signedIn, activity.mLeaderboardsClient);
    }

    @Test
    public void leaderboardsKeepTheBestScoresAndTheirScreenShowsThem() {
        launch();
        signIn("champion@example.com");
        // Scores 300, 500 and 400 are reported in that order, yet the screen must show 500: the
        // best score is kept, not the latest, and each leaderboard id keeps its own.
        activity.ReportScoreToLeaderboard(300, "lb_levels");
        activity.ReportScoreToLeaderboard(500, "lb_levels");
        activity.ReportScoreToLeaderboard(400, "lb_levels");
        activity.ReportScoreToLeaderboard(70, "lb_coins");
        activity.ShowLeaderboard();
        idle();

        ShadowActivity.IntentForResult screen = nextScreen();
        // The screen is started with RC_UNUSED, and each leaderboard's score is an extra keyed by
        // its id.
        assertEquals(AppActivity.RC_UNUSED, screen.requestCode);
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, screen.intent.getAction());
        assertEquals(500, screen.intent.getLongExtra("lb_levels", 0));
        assertEquals(70, screen.intent.getLongExtra("lb_coins", 0));
        assertTrue(activity.IsLeaderboardSupported());
    }

    @Test
    public void signedOutLeaderboardsDoNothingAndFailedSignInsLeaveNoClient() {
        launch();
        activity.ReportScoreToLeaderboard(100, "lb_levels");
        activity.ShowLeaderboard();
        idle();
        assertNull(nextScreen());
        // Signed out, neither call may start a screen or log anything under Games.
        assertEquals(List.of(), logs("Games"));

        signIn("player@example.com");
        // A canceled answer after a successful sign-in must clear the client again.
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertNull(activity.mLeaderboardsClient);
        signIn("player@example.com");
        // RESULT_OK without an account name must not set a client either.
        answerSignIn(Activity.RESULT_OK, new Intent());
        assertNull(activity.mLeaderboardsClient);
    }

    @Test
    public void trackReachesAdjustAndTheAnalyticsThatTheCallNames() {
        launch();
        // Track sends with the universal token from resources; only TrackWithEventToken uses a
        // token of its own.
        String universal = "token=" + activity.getString(R.string.adjust_eventtoken_universal);
        activity.Track("level_start");
        activity.Track("level_end", "3");
        activity.Track("shop_open", new HashMap<>(Map.of("tab", "coins")));
        activity.TrackWithEventToken("tutorial_done", "evtuto");

        // Each event's params begin with eventId; the one-argument Track adds nothing, the
        // two-argument one adds the value under "param", and a map adds its own entries.
        assertEquals(List.of(universal + " params={eventId=level_start}", universal + " params={eventId=level_end, param=3}",
            universal + " params={eventId=shop_open, tab=coins}", "token=evtuto params={eventId=tutorial_done}"),
            adjustEvents());
        Bundle param = new Bundle();
        param.putString("param", "3");
        Bundle tab = new Bundle();
        tab.putString("tab", "coins");
        // Analytics gets a null bundle for a bare event and a bundle of the extra values
        // otherwise; the expected bundles compare by their printed form. TrackWithEventToken is
        // absent, so it must reach only Adjust.
        List<String> analytics = List.of("logEvent level_start null", "logEvent level_end " + param, "logEvent shop_open " + tab);
        assertEquals(analytics, logs("FirebaseAnalytics"));
        // AppEventsLogger must log the same events, with its other log lines left out.
        assertEquals(analytics, starting("AppEventsLogger", "logEvent "));
    }

    @Test
    public void startSendsThePushTokenToAdjustAndResumeAndPauseReachIt() {
        launch();
        controller.pause();

        assertEquals("android_googleplay", activity.GetChannel());
        // The first FirebaseInstanceId line reads "getInstanceId <token>"; the token after the
        // prefix is what Adjust must receive.
        String token = logs("FirebaseInstanceId").get(0).substring("getInstanceId ".length());
        // The push token must reach Adjust after onResume and before onPause.
        assertEquals(List.of("onCreate appToken=" + activity.getString(R.string.adjust_app_token) + " environment=production",
            "onResume", "setPushToken " + token, "onPause"), logs("Adjust"));
    }
}
