/*
 * Checks the view tree and ad state right after launch: the banner view sits in its container
 * inside the UnityPlayer view, and both full-screen ads are already loaded.
 */
package com.pririzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.elletix.smg.gyg.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class StartTest extends AppActivityTestBase {
    @Test
    @Config(qualifiers = "xhdpi")
    public void launchPutsTheBannerInItsContainerAndLoadsBothFullScreenAds() {
        launch();

        ViewGroup bannerContainer = activity.findViewById(R.id.bannerContainer);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(content.getChildAt(0), bannerContainer.getParent());
        assertSame(bannerContainer, activity.mBannerView.getParent());
        assertEquals(100, activity.mBannerView.getLayoutParams().height); // 50dp at density 2
        // No time passes after launch, so both ad units must have filled during startup for any
        // tag, here "start".
        assertTrue(activity.IsInterstitialAdAvailableForTag("start"));
        assertTrue(activity.IsIncentivizedAdAvailableForTag("start"));
    }
}
