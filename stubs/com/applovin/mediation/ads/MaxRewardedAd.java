// Stand-in for AppLovin MAX's rewarded ad: a dark green placeholder (see FullscreenAd) whose video
// starts on show and ends, rewarding the user, after VIDEO_MILLIS; closed earlier, no reward.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullscreenAd {
    static final long VIDEO_MILLIS = 5000;

    private MaxRewardedAdListener rewardedListener;
    private final Runnable videoEnd = () -> {
        Log.i(TAG, "video completed " + adUnitId);
        rewardedListener.onRewardedVideoCompleted(ad);
        rewardedListener.onUserRewarded(ad, () -> 1);
    };

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, 0xFF166534);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
        rewardedListener = listener;
    }

    @Override
    void displayed() {
        rewardedListener.onRewardedVideoStarted(ad);
        main.postDelayed(videoEnd, VIDEO_MILLIS);
    }

    @Override
    void closed() {
        main.removeCallbacks(videoEnd);
    }
}
