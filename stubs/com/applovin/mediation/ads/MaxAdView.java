// Stand-in for AppLovin MAX's banner view: once loaded it shows a rust-coloured placeholder
// labelled "Ad"; tapping it is a click.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private final MaxAd ad;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        ad = () -> adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        FullscreenAd.load(adUnitId, listener, ad, () -> {
            removeAllViews();
            addView(FullscreenAd.placeholder(getContext(), 0xFF9A3412, ad, listener),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            post(() -> listener.onAdDisplayed(ad));
        });
    }

    /**
     * This only logs and the banner is never reloaded, unlike AppLovin MAX, which refreshes a
     * banner on a timer.
     */
    public void startAutoRefresh() {
        Log.i(FullscreenAd.TAG, "startAutoRefresh " + adUnitId);
    }

    public void stopAutoRefresh() {
        Log.i(FullscreenAd.TAG, "stopAutoRefresh " + adUnitId);
    }
}
