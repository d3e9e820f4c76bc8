// Stand-in for what AppLovin MAX's full-screen ads share. A load fills, or fails while a test has
// set AppLovinSdk.loadErrorForTests; the answer comes on the main looper. showAd shows a
// placeholder dialog in the ad's colour: tapping "Ad" is a click, "Close" hides the ad.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

abstract class FullscreenAd {
    static final String TAG = "AppLovin";
    static final int ERROR_NOT_READY = -24;

    final String adUnitId;
    final Activity activity;
    final MaxAd ad;
    final Handler main = new Handler(Looper.getMainLooper());
    private final int colour;
    MaxAdListener listener;
    private boolean loaded = false;

    FullscreenAd(String adUnitId, Activity activity, int colour) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.colour = colour;
        ad = () -> adUnitId;
    }

    public void loadAd() {
        load(adUnitId, listener, ad, () -> loaded = true);
    }

    public void showAd() {
        Log.i(TAG, "showAd " + adUnitId + " loaded=" + loaded);
        if (!loaded) {
            main.post(() -> listener.onAdDisplayFailed(ad, ERROR_NOT_READY));
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout screen = new FrameLayout(activity);
        screen.addView(placeholder(activity, colour, ad, listener));
        Button close = new Button(activity);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(screen);
        dialog.setOnDismissListener(d -> {
            Log.i(TAG, "closed " + adUnitId);
            closed();
            listener.onAdHidden(ad);
        });
        dialog.show();
        main.post(() -> {
            listener.onAdDisplayed(ad);
            displayed();
        });
    }

    void displayed() {
    }

    void closed() {
    }

    static void load(String adUnitId, MaxAdListener listener, MaxAd ad, Runnable filled) {
        Log.i(TAG, "loadAd " + adUnitId);
        // Each load answers on the next main-looper turn and makes no network request, unlike
        // AppLovin MAX, which fetches an ad from its networks; the error to report is read only
        // when that turn runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            int error = AppLovinSdk.loadErrorForTests;
            if (error != 0) {
                listener.onAdLoadFailed(adUnitId, error);
            }
            else {
                filled.run();
                listener.onAdLoaded(ad);
            }
        });
    }

    // The solid placeholder of an ad, labelled "Ad"; a tap on it is a click.
    static TextView placeholder(Context context, int colour, MaxAd ad, MaxAdListener listener) {
        TextView view = new TextView(context);
        view.setId(android.R.id.text1);
        view.setText("Ad");
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(colour);
        view.setOnClickListener(v -> {
            Log.i(TAG, "clicked " + ad.getAdUnitId());
            listener.onAdClicked(ad);
        });
        return view;
    }
}
