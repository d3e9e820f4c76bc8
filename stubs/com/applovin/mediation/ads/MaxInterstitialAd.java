// Stand-in for AppLovin MAX's interstitial ad: a dark blue placeholder (see FullscreenAd).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, 0xFF1E3A8A);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
