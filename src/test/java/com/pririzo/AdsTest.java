/*
 * Drives the interstitial, rewarded and banner ads of a launched AppActivity and checks what
 * follows: the Unity callbacks, the Adjust event tokens and the AppLovin log lines. Each test
 * calls launch() first and then steps the main looper with idle() or pass(), so posted work and
 * delayed reload retries run only when the test allows it. Full-screen ads are found as the latest
 * dialog through ShadowDialog, and clicks and closes are performed on their views. The helpers
 * reduce the Adjust and AppLovin logs to lists that can be compared with expected token lists and
 * load counts.
 */
package com.pririzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.elletix.smg.gyg.R;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppActivityTestBase {
    /**
     * Each Adjust event reads "token=X params=...", so the text between "token=" and the first
     * space is X; "token=abc params={}" gives "abc". An event with no space would make indexOf
     * return -1 and substring throw.
     */
    List<String> trackedTokens() {
        return adjustEvents().stream().map(event -> event.substring("token=".length(), event.indexOf(' ')))
            .collect(Collectors.toList());
    }

    /**
     * Resolves resource ids through the launched activity, so the expected tokens are the ones the
     * app reads; activity is null before launch() and the method reference would then throw.
     */
    List<String> tokens(int... ids) {
        return Arrays.stream(ids).mapToObj(activity::getString).collect(Collectors.toList());
    }

    /**
     * Idling after the click lets anything the click posted to the main looper run before the
     * caller asserts.
     */
    static void close(Dialog ad) {
        ad.findViewById(android.R.id.closeButton).performClick();
        idle();
    }

    static long loads(String adUnitId) {
        // Lines must equal "loadAd <unit>" exactly, so another unit whose id merely starts with
        // the same text is not counted.
        return logs("AppLovin").stream().filter(msg -> msg.equals("loadAd " + adUnitId)).count();
    }

    @Test
    public void interstitialShowsIsClickedAndClosesThenTheNextOneLoads() {
        launch();
        activity.ShowInterstitialAdForTag("level_end");
        idle();
        // Right after being shown, the ad counts as unavailable until another one has loaded.
        assertFalse(activity.IsInterstitialAdAvailableForTag("level_end"));
        Dialog ad = ShadowDialog.getLatestDialog();
        // A click on the text1 view of the ad dialog is the ad click.
        ad.findViewById(android.R.id.text1).performClick();
        close(ad);

        assertEquals(List.of("callback_didShowAdWithTag", "callback_didClickAdWithTag", "callback_didHideAdWithTag"), unity());
        assertEquals(tokens(R.string.adjust_eventtoken_interadshow, R.string.adjust_eventtoken_interadclick,
            R.string.adjust_eventtoken_interadclose), trackedTokens());
        // No time passes after the close, yet an ad is available again, so the next load is
        // expected to start and fill at once while loads succeed.
        assertTrue(activity.IsInterstitialAdAvailableForTag("level_end"));
    }

    @Test
    public void rewardedAdCompletesOnlyWhenWatchedToTheEnd() {
        launch();
        activity.ShowIncentivizedAdForTag("double_coins");
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.text1).performClick();
        // Five seconds of watching before the close must count as completion, while the four
        // seconds of the second viewing below must not.
        pass(5000);
        close(ShadowDialog.getLatestDialog());
        activity.ShowIncentivizedAdForTag("double_coins");
        pass(4000);
        close(ShadowDialog.getLatestDialog());

        assertEquals(List.of("callback_didShowAdWithTag", "callback_didClickAdWithTag", "callback_didCompleteAdWithTag",
            "callback_didHideAdWithTag", "callback_didShowAdWithTag", "callback_didFailToCompleteAdWithTag",
            "callback_didHideAdWithTag"), unity());
        // Only the first viewing's three tokens are compared; the events of the second viewing are
        // not checked.
        assertEquals(tokens(R.string.adjust_eventtoken_rewardadshow, R.string.adjust_eventtoken_rewardadclick,
            R.string.adjust_eventtoken_rewardadclose), trackedTokens().subList(0, 3));
    }

    @Test
    public void bannerShowsIsClickedHidesAndShowsAgain() {
        launch();
        // Hiding before any banner was shown must send nothing to Unity.
        activity.HideBanner();
        activity.ShowBanner(true, "main");
        idle();
        activity.mBannerView.findViewById(android.R.id.text1).performClick();
        activity.HideBanner();
        assertEquals(View.GONE, activity.mBannerView.getVisibility());
        // Showing again after a hide is expected to only make the view visible and restart
        // auto-refresh: the assertions below allow no second loadAd and no second show callback.
        activity.ShowBanner(true, "main");

        assertEquals(View.VISIBLE, activity.mBannerView.getVisibility());
        assertEquals(List.of("callback_bannerWasShowed", "callback_bannerWasClicked"), unity());
        assertEquals(tokens(R.string.adjust_eventtoken_bannershow, R.string.adjust_eventtoken_bannerclick), trackedTokens());
        List<String> banner = logs("AppLovin").stream().filter(msg -> msg.endsWith(" max_banner_unit")).collect(Collectors.toList());
        assertEquals(List.of("loadAd max_banner_unit", "clicked max_banner_unit", "stopAutoRefresh max_banner_unit",
            "startAutoRefresh max_banner_unit"), banner);
    }

    @Test
    public void failedLoadsRetryAfterDoublingDelaysUpTo64SecondsUntilOneFills() {
        // With this switch set, every ad load in this test fails until it is set back to 0.
        AppLovinSdk.loadErrorForTests = 204;
        launch();
        activity.ShowInterstitialAdForTag("level_end");
        activity.ShowIncentivizedAdForTag("double_coins");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of(), unity());

        // The wait before each retry doubles from 2 s and stops growing at 64 s, as the repeated
        // 64 checks; each round waits 1 ms short and expects no load, then 1 ms more and expects
        // exactly one new load for each unit.
        for (long seconds : new long[] {2, 4, 8, 16, 32, 64, 64}) {
            long before = loads("max_inter_unit");
            pass(seconds * 1000 - 1);
            assertEquals(before, loads("max_inter_unit"));
            assertEquals(before, loads("max_reward_unit"));
            pass(1);
            assertEquals(before + 1, loads("max_inter_unit"));
            assertEquals(before + 1, loads("max_reward_unit"));
        }

        AppLovinSdk.loadErrorForTests = 0;
        // With loads working again, the next 64 s retry fills both units.
        pass(64000);
        assertTrue(activity.IsInterstitialAdAvailableForTag("level_end"));
        AppLovinSdk.loadErrorForTests = 204;
        activity.ShowInterstitialAdForTag("level_end");
        idle();
        close(ShadowDialog.getLatestDialog());
        activity.ShowIncentivizedAdForTag("double_coins");
        idle();
        close(ShadowDialog.getLatestDialog());
        long interstitialLoads = loads("max_inter_unit");
        long rewardedLoads = loads("max_reward_unit");
        // After a fill, a failed reload is retried after 2 s again, not 64 s, so a successful fill
        // restarts the doubling.
        pass(2000);
        assertEquals(interstitialLoads + 1, loads("max_inter_unit"));
        assertEquals(rewardedLoads + 1, loads("max_reward_unit"));
    }
}
