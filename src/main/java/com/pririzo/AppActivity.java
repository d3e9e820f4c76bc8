/*
 * Connects a game activity to Google Play sign-in and leaderboards, in-app billing through
 * IabHelper, MAX interstitial, rewarded and banner ads, and Adjust, Firebase and Facebook event
 * tracking. Results go back to the game through SendMessageToUnity callbacks. Init builds each SDK
 * client and ad listener, and the public methods read the readiness flags and clients that those
 * listeners keep up to date. A purchase runs from RequestBuy through onActivityResult into
 * IabHelper, then the purchase listener, then either completePurchase directly or a consume step
 * that ends in completePurchase. Billing works only after SyncNetIapProducts has run SetupIab and
 * the inventory query has stored mIabInventory.
 */
package com.pririzo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.android.iab.IabHelper;
import com.android.iab.IabResult;
import com.android.iab.Inventory;
import com.android.iab.Purchase;
import com.android.iab.SkuDetails;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.appevents.AppEventsLogger;
import com.elletix.smg.gyg.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides BaseActivity's Init, Login, tracking, ad, billing and leaderboard methods with
 * implementations for Google Play and the SDKs imported above.
 */
public class AppActivity extends BaseActivity{
    /**
     * Log tag shared by every Log call in this class.
     */
    static final String TAG = "GoogleAppActivity_Max";

    // Request code used to invoke sign in user interactions.
    static final int RC_SIGN_IN = 9001;
    /**
     * Request code passed to launchPurchaseFlow; onActivityResult sends results with this code to
     * IabHelper and not to the superclass.
     */
    static final int RC_REQUEST_BUY = 8001;
    /**
     * Request code for the leaderboard screen; onActivityResult has no branch for it, so its
     * result falls through to the superclass.
     */
    static final int RC_UNUSED = 5001;

    // Google sign in client
    GoogleSignInClient mGoogleSignInClient = null;
    // leader board client
    LeaderboardsClient mLeaderboardsClient = null;
    /**
     * Created by SetupIab and used for the inventory query, the purchase flow, consumption and
     * forwarding purchase activity results.
     */
    IabHelper mHelper = null;
    /**
     * Set only when an inventory query succeeds; while it is null, RequestBuy fails every purchase
     * at once. The purchase and consume listeners look up SkuDetails here for the price and the
     * product type.
     */
    Inventory mIabInventory = null;

    /**
     * Created in Init; every Track overload logs to both this and the Facebook logger below.
     */
    FirebaseAnalytics mFirebaseAnalytics = null;
    AppEventsLogger mFacebookLogger = null;

    // interstitial
    MaxInterstitialAd mInterstitialAd   = null;
    /**
     * Count of consecutive load failures that drives the retry delay; reset to zero on each
     * successful load.
     */
    int mInterstitialRetryAttempt       = 0;
    /**
     * True from onAdLoaded until the ad is displayed, fails to display, is hidden or fails a
     * reload; ShowInterstitialAdForTag does nothing while it is false.
     */
    boolean mIsInterstitialAdReady      = false;

    // rewarded ad
    MaxRewardedAd mRewardedAd           = null;
    /**
     * Consecutive rewarded load failures, used for the same backoff as the interstitial and reset
     * on each successful load.
     */
    int mRewardedRetryAttempt           = 0;
    /**
     * Read by ShowIncentivizedAdForTag and IsIncentivizedAdAvailableForTag; the rewarded listener
     * sets and clears it.
     */
    boolean mIsRewardedAdReady          = false;
    /**
     * Set false when a rewarded video starts and true when the user is rewarded; onAdHidden reads
     * it to pick the completion or failure callback.
     */
    boolean mHasRewardGetted            = false;

    // banner ad
    MaxAdView mBannerView               = null;
    /**
     * Set by the first ShowBanner call, which loads the banner rather than unhiding it; HideBanner
     * does nothing until it is set.
     */
    boolean mHasBannerLoaded            = false;

    /**
     * Holds the activity for the instance ID callback, which must pass it to Adjust.setPushToken.
     */
    Activity mThisActivity = null;

    /**
     * Sets up the SDKs in this order: Adjust, Facebook, Google sign-in, Firebase and AppLovin. It
     * then creates the interstitial, rewarded and banner units; the first two start their first
     * load here, and the banner loads only on the first ShowBanner.
     */
    @Override
    protected void Init(){

        mThisActivity = this;

        // adjust
        String sAdjustToken = getString(R.string.adjust_app_token);

        // Adjust is configured for the production environment with the app token read from string
        // resources.
        AdjustConfig config = new AdjustConfig(
            this,
            sAdjustToken,
            AdjustConfig.ENVIRONMENT_PRODUCTION
        );
        Adjust.onCreate(config);

        // Facebook sdk
        AppEventsLogger.activateApp(getApplication());
        mFacebookLogger = AppEventsLogger.newLogger(this);

        // Create the client used to sign in to Google services.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build()
        );

        // firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Fetches the Firebase instance ID token asynchronously and forwards it to Adjust as the
        // push token.
        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure only a warning is logged, no push token is set and the fetch
                        // is not retried.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Log.d(TAG, token);

                        // Uses mThisActivity because, inside the anonymous listener, this refers
                        // to the listener and not to the activity.
                        Adjust.setPushToken(token, mThisActivity);
                }
            });

         // prepare ads
        AppLovinSdk.getInstance(this).getSettings().setVerboseLogging(true);
        // Selects MAX mediation before initializeSdk. The listener below only logs, and the ad
        // units are created and loaded right after without waiting for it.
        AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.d(TAG, "AppLovin SDK is initialized, start loading ads !");
            }
        });

        // init interstitial
        mInterstitialAd = new MaxInterstitialAd( getString(R.string.applovin_interstital_id), this );
        // Keeps mIsInterstitialAdReady and the retry count in step with the ad's state, and
        // reports shows, clicks and hides to Adjust and to the game.
        mInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.d(TAG, "Interstitial onAdLoaded: ");
                // Reset retry attempt
                mInterstitialRetryAttempt = 0;
                mIsInterstitialAdReady = true;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final int errorCode) {
                Log.d(TAG, "Interstitial onAdLoadFailed: "+errorCode);
                // Retry with exponentially higher delays up to a maximum delay of 64 seconds.

                mInterstitialRetryAttempt++;
                mIsInterstitialAdReady = false;
                // The delay is 2 to the power of min(6, attempts) seconds. The first failure waits
                // 2000 ms and the third 8000 ms; the sixth and every later failure wait 64000 ms.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow( 2, Math.min( 6, mInterstitialRetryAttempt ) ) );

                // The no-argument Handler posts to the looper of the thread running this callback;
                // after the delay the same ad unit is loaded again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
                Log.d(TAG, "Interstitial onAdDisplayFailed: "+errorCode);
                // Interstitial ad failed to display, load the next ad.
                mIsInterstitialAdReady = false;
                // Reloads at once, with no backoff and no change to the retry count.
                mInterstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Log.d(TAG, "Interstitial onAdDisplayed: ");
                // InterstitialAd is showed.
                mIsInterstitialAdReady = false;
                // Each ad event goes to Adjust through TrackAd with its own event token, and then
                // to the game.
                TrackAd("interADShow", getString(R.string.adjust_eventtoken_interadshow));

                // report this action to unity
                SendMessageToUnity("callback_didShowAdWithTag","");
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Log.d(TAG, "Interstitial onAdClicked: ");
                // notify click event
                TrackAd("interADClick", getString(R.string.adjust_eventtoken_interadclick));

                // report this action to unity
                SendMessageToUnity("callback_didClickAdWithTag","");
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                Log.d(TAG, "Interstitial onAdHidden: ");
                // Interstitial ad is hidden.  Pre-load the next ad
                mIsInterstitialAdReady = false;
                // The next ad starts loading as soon as one closes, so the ready flag turns true
                // again when onAdLoaded fires.
                mInterstitialAd.loadAd();
                TrackAd("interADClose", getString(R.string.adjust_eventtoken_interadclose));

                // report this action to unity
                SendMessageToUnity("callback_didHideAdWithTag","");
            }
        });

        // Load the first ad
        mInterstitialAd.loadAd();


        // init rewarded ad
        mRewardedAd = MaxRewardedAd.getInstance( getString(R.string.applovin_reward_id), this );

        // Mirrors the interstitial listener and adds the reward flag, which decides which
        // completion callback the game gets when the ad closes.
        mRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                mIsRewardedAdReady = true;
                // Reset retry attempt
                mRewardedRetryAttempt = 0;
                Log.d(TAG, "Rewarded onAdLoaded: ");
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final int errorCode) {

                Log.d(TAG, "Rewarded onAdLoadFailed: "+errorCode);

                // Retry with exponentially higher delays up to a maximum delay of 64 seconds.

                mRewardedRetryAttempt++;
                mIsRewardedAdReady = false;
                // Same backoff as the interstitial: 2, 4, 8, 16, 32 and then 64 seconds for every
                // later failure.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, mRewardedRetryAttempt) ) );

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRewardedAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
                Log.d(TAG, "Rewarded onAdDisplayFailed: "+errorCode);
                // Rewarded ad failed to display, load the next ad.
                mIsRewardedAdReady = false;
                mRewardedAd.loadAd();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                // Cleared on display, so ShowIncentivizedAdForTag will not show this ad again.
                mIsRewardedAdReady = false;
                Log.d(TAG, "Rewarded onAdDisplayed: ");
                TrackAd("rewardADShow", getString(R.string.adjust_eventtoken_rewardadshow));

                // report this action to unity
                SendMessageToUnity("callback_didShowAdWithTag","");
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Log.d(TAG, "Rewarded onAdClicked: ");
                // notify click event
                TrackAd("rewardADClick", getString(R.string.adjust_eventtoken_rewardadclick));

                // report this action to unity
                SendMessageToUnity("callback_didClickAdWithTag","");
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                Log.d(TAG, "Rewarded onAdHidden: ");
                // Rewarded ad is hidden.  Pre-load the next ad
                mIsRewardedAdReady = false;
                mRewardedAd.loadAd();
                TrackAd("rewardADClose", getString(R.string.adjust_eventtoken_rewardadclose));

                // report to unity
                if(mHasRewardGetted){
                    // Exactly one of completion or failure is sent, always before the hide
                    // callback, so the game knows the outcome by the time it learns the ad closed.
                    SendMessageToUnity("callback_didCompleteAdWithTag", "");
                }
                else{
                    SendMessageToUnity("callback_didFailToCompleteAdWithTag", "");
                }

                // report to unity
                SendMessageToUnity("callback_didHideAdWithTag","");
            }

            @Override
            public void onRewardedVideoStarted(final MaxAd ad) 
            {
                Log.d(TAG, "onRewardedVideoStarted: ");
                // Reset when the video starts, so a reward from an earlier ad does not count for
                // this one.
                mHasRewardGetted = false;
            }

            @Override
            public void onRewardedVideoCompleted(final MaxAd ad) 
            {
                Log.d(TAG, "onRewardedVideoCompleted: ");
            }
    
            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) 
            {
                Log.d(TAG, "onUserRewarded: ");
                // Only this callback makes the close report a completion.
                mHasRewardGetted = true;
            }
        } );

        // Load the first ad
        mRewardedAd.loadAd();

        // init banner
        mBannerView = new MaxAdView(getString(R.string.applovin_banner_id), this);
        // Reports only displays and clicks; load failures are logged without a retry, and the
        // remaining events are ignored.
        mBannerView.setListener( new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.d(TAG, "Banner onAdLoaded: ");
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final int errorCode) {
                Log.d(TAG, "Banner onAdLoadFailed: "+errorCode);
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Log.d(TAG, "Banner onAdDisplayed: ");
                // track banner show event
                TrackAd("bannerShow", getString(R.string.adjust_eventtoken_bannershow));

                // callback to unity
                SendMessageToUnity("callback_bannerWasShowed","");
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Log.d(TAG, "Banner onAdClicked: ");
                // track banner click event
                TrackAd("bannerClick", getString(R.string.adjust_eventtoken_bannerclick));

                // callback to unity
                SendMessageToUnity("callback_bannerWasClicked","");
            }

            @Override
            public void onAdExpanded(final MaxAd ad) 
            {
                // banner ad was expanded
            }
    
            @Override
            public void onAdCollapsed(final MaxAd ad) 
            {
                // banner ad was collapsed
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {}
        } );

        // Banner fills the width at the configured height, anchored to the bottom center
        int banner_Height =getResources().getDimensionPixelSize(R.dimen.banner_height );
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, banner_Height ));
        mBannerView.setGravity( Gravity.BOTTOM | Gravity.CENTER );

        // Inflating banner_view with mUnityPlayer as root attaches the layout to it and returns
        // that root, so findViewById searches the player view for the container.
        ViewGroup rootView = (ViewGroup)getLayoutInflater().inflate(R.layout.banner_view, mUnityPlayer);
        final ViewGroup bannerContainer = rootView.findViewById( R.id.bannerContainer );
        // The banner is attached here but stays empty until the first ShowBanner call loads it.
        bannerContainer.addView(mBannerView);
    }

    /**
     * Sends one Adjust event under the given token, tagged with the event name as its eventId
     * callback parameter; every ad event goes through here.
     */
    void TrackAd(String sEventId, String sEventToken){
        AdjustEvent event = new AdjustEvent(sEventToken);
        event.addCallbackParameter("eventId", sEventId);
        Adjust.trackEvent(event);
    }

    /**
     * Called for subscriptions straight from the purchase listener, and for other products after a
     * successful consume. Price micros are divided by one million, so 990000 micros reports 0.99
     * in the product's currency, and the purchase's original JSON goes to the game.
     */
    void completePurchase(final SkuDetails iabProduct, final Purchase purchase) {
        // tracking the purchase
        AdjustEvent event = new AdjustEvent(getString(R.string.adjust_eventtoken_purchase));
        // Revenue is in REAL price
        event.setRevenue(iabProduct.getPriceAmountMicros()/1000000.0, iabProduct.getPriceCurrencyCode());
        event.setOrderId(purchase.getOrderId());
        Adjust.trackEvent(event);

        // callback to unity
        SendMessageToUnity("callback_completeTransaction", purchase.getOriginalJson());
        Log.d(TAG, "Purchase successful.");
    }

    // Setup in-app-billing
	void SetupIab(){
        // The public key is read by GetMetaString under the name base64PublicKey and handed to the
        // new helper.
        String sBase64PublicKey = GetMetaString("base64PublicKey");
		mHelper = new IabHelper(this, sBase64PublicKey);

        try{
            // Setup runs asynchronously. On success it queries the inventory with SKU details,
            // passing mIabSkus as both the extra item list and the extra subscription list, and
            // _gotInventoryListener receives the result.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(final IabResult result) {
                    if (result.isSuccess()) {
                        try{
                            Log.d(TAG, "Setup successful. Querying inventory.");
                            mHelper.queryInventoryAsync( true, mIabSkus, mIabSkus, _gotInventoryListener);
                        }
                        catch(IabHelper.IabAsyncInProgressException e){
                            // If another operation holds the helper, no query is made and
                            // mIabInventory keeps its earlier value.
                            Log.e(TAG, "Error querying inventory. Another async operation in progress.");
                        }
                    } 
                    else {
                        Log.e(TAG, "Problem setting up in-app billing: " + result);
                    }
                }
            });
        }
        catch(Exception e){
            // Any exception from starting setup is only logged, and billing stays unavailable.
            Log.d(TAG, "SetupIab: " + e.getMessage());
        }
	}

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener _purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Receives the result that IabHelper delivers after onActivityResult forwards an
        // RC_REQUEST_BUY result.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
                Log.d(TAG, "Purchase failure.");
                SendMessageToUnity("callback_failedTransaction", "");
                return;
            }

            // Subscriptions complete directly, other products are consumed first
            SkuDetails skuProductDetail = mIabInventory.getSkuDetails(purchase.getSku());
            // The type comes from the stored inventory. A "subs" product completes at once; any
            // other type must be consumed before the purchase is reported.
            boolean isSubscriptionProduct = skuProductDetail.getType().equals("subs");
            if (isSubscriptionProduct) {
                completePurchase(skuProductDetail, purchase);
            }
            else {
                // If the helper is busy, the purchase is reported as failed with an empty payload
                // and no consume is retried.
                try{
                    // executes the callback onConsumeFinished
                    mHelper.consumeAsync(purchase, _consumeFinishedListener);
                }
                catch(IabHelper.IabAsyncInProgressException e){
                    Log.d(TAG, "Purchase failure.");
                    SendMessageToUnity("callback_failedTransaction", "");
                }

            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener _consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(final Purchase purchase, final IabResult result) {

            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // A successful consume looks up the product again for its price and reports the
            // purchase; a failed consume sends the failure callback with an empty payload.
            if (result.isSuccess()) {
                // successfully consumed 
                SkuDetails skuProductDetail = mIabInventory.getSkuDetails(purchase.getSku());
                completePurchase(skuProductDetail, purchase);
            }
            else {
                Log.d(TAG, "Error while consuming: " + result);
                SendMessageToUnity("callback_failedTransaction", "");
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    // Listener that's called when we finish querying the items we are selling
    IabHelper.QueryInventoryFinishedListener _gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
            }
            else{
                Log.d(TAG, "Query inventory was successful.");
                // Replaces any earlier inventory; from here on RequestBuy can find products.
                mIabInventory = inventory;
                Map<String, SkuDetails> allProducts = mIabInventory.getAll();

                Map<String, Purchase> allPurchases = mIabInventory.getAllPurchase();

                try{
                    // Builds one object keyed by SKU. Each value holds the product's details, and
                    // an owned product also carries its purchase JSON under "purchased", e.g.
                    // {"sku_a": {...details..., "purchased": {...purchase...}}}.
                    JSONObject joInventory = new JSONObject("{}");
                    for( Map.Entry<String,SkuDetails> product : allProducts.entrySet() ){
                        // The product's toString text is parsed as JSON; a JSONException anywhere
                        // in the loop skips the whole callback.
                        JSONObject joProduct = new JSONObject( product.getValue().toString() );

                        // attach the existing purchase of this product
                        if( allPurchases.containsKey( product.getKey() ) ){
                            JSONObject joPurchase = new JSONObject( allPurchases.get( product.getKey() ).getOriginalJson() );
                            joProduct.put("purchased", joPurchase);
                        }

                        joInventory.put(product.getKey(), joProduct);
                    }

                    Log.d(TAG, "----------------Inventory Information-------------");
                    String sInventory = joInventory.toString();
                    Log.d(TAG, sInventory );
                    // Sent once per successful query, carrying every product at the same time.
                    SendMessageToUnity( "callback_updateProductIdentifiers", sInventory );
                }
                catch(JSONException ex){
                    Log.e(TAG, "unable to parse SkuDetails-json!!!");
                }
            }
        }
    };

    /**
     * Tries sign-in without any UI. Success stores a leaderboard client and failure clears it, so
     * leaderboard calls do nothing while signed out.
     */
    void signInSilently() {
        Log.d(TAG, "signInSilently()");

        // Passing the activity ties the listener to the activity's lifecycle under the Task API.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(
            this,
            new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if( task.isSuccessful() ) {
                        Log.d(TAG, "signInSilently(): success");
                       onConnected(task.getResult());
                    }
                    else {
                        Log.d(TAG, "signInSilently(): failure", task.getException());
                        onDisconnected();
                    }
                }
        } );
    }

    /**
     * Stores only the leaderboard client; ReportScoreToLeaderboard and ShowLeaderboard check it
     * before use.
     */
    void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
    
        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
    }

   /**
    * Dropping the client turns both leaderboard methods into no-ops until the next successful
    * sign-in.
    */
   void onDisconnected(){
        mLeaderboardsClient = null;

        Log.d(TAG, "onDisconnected !");
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Silent sign-in runs on every resume, so the leaderboard client is rebuilt or cleared
        // each time the activity returns.
        signInSilently();

        // Adjust's resume and pause calls are paired with the activity's own lifecycle.
        Adjust.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
        
        Adjust.onPause();
    }

    /**
     * Dispatches by request code. Sign-in results go to the superclass and are then parsed,
     * purchase results go only to IabHelper, and all other results go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if( requestCode == RC_SIGN_IN ) {
            super.onActivityResult(requestCode, resultCode, intent);

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
    
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, which leads
                // to onDisconnected.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            }
            catch (ApiException ex) {
                Log.d(TAG, "onActivityResult:" + ex.getMessage());
    
                onDisconnected();
            }
        }
        else if( requestCode == RC_REQUEST_BUY ){
            // IabHelper parses the purchase data and then calls _purchaseFinishedListener.
            mHelper.handleActivityResult(requestCode, resultCode, intent);
        }
        else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void Login() {
        // Starts interactive sign-in; the result comes back to onActivityResult under RC_SIGN_IN.
        safedkStartActivityForResult( this, mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN );
    }

    @Override
    public String GetChannel(){
        // Fixed channel name reported for this Google Play build.
        return "android_googleplay";
    }

    @Override
    public void SyncNetIapProducts(String productsJson){
        super.SyncNetIapProducts(productsJson);

        // Billing setup starts only after the superclass has handled the product JSON; each call
        // creates a new helper and queries the inventory again.
        SetupIab();
    }

    @Override
    public boolean IsLeaderboardSupported(){
        return true;
    }

    @Override
    public void RequestBuy(String productId) {
        // Each early failure returns the product ID, so the game can tell which request failed.
        if( mIabInventory == null ){
            SendMessageToUnity( "callback_failedTransaction", productId );
            return;
        }

        SkuDetails skuDetail = mIabInventory.getSkuDetails( productId );
        if( skuDetail == null ){
            SendMessageToUnity( "callback_failedTransaction", productId );
            return;
        }

        try{
            Log.d(TAG, "launchPurchaseFlow productID: " + productId + "  type:" + skuDetail.getType());
            // Passes the SKU's own type, so the same call serves subscriptions and one-time
            // products; the result returns under RC_REQUEST_BUY.
            mHelper.launchPurchaseFlow( this, productId, skuDetail.getType(), null, RC_REQUEST_BUY, _purchaseFinishedListener, "" );
        }
        catch(Exception ex){
            // Any exception from launching is reported to the game as a failed transaction for
            // this product.
            Log.e(TAG, "RequestBuy: " + ex.getMessage());
            SendMessageToUnity( "callback_failedTransaction", productId );
        }
    }

    // ----------------- Ads ------------------------
    @Override
    public void ShowBanner(boolean isSmartBanner, String sAdTag){
        // View changes are posted to the UI thread through runOnUiThread.
        runOnUiThread(new Runnable() {
        @Override
            public void run() {
                // The first call only starts a load and marks the banner as loaded. Later calls
                // make it visible again and resume the auto refresh that HideBanner stopped.
                if(mHasBannerLoaded==false){
                    mBannerView.loadAd();
                    mHasBannerLoaded = true;
                }
                else{
                    mBannerView.setVisibility(View.VISIBLE);
                    mBannerView.startAutoRefresh();
                }
            }
        });
    }
    
    @Override
    public void HideBanner(){
        // Before the first ShowBanner there is nothing to hide.
        if( mHasBannerLoaded==false ){
            return;
        }

        runOnUiThread(new Runnable() {
        @Override
        public void run() {
            // GONE removes the banner from the layout, and stopping auto refresh keeps it from
            // loading new ads while hidden.
            mBannerView.setVisibility(View.GONE);
            mBannerView.stopAutoRefresh();
        }
        });
    }

    public void ShowInterstitialAdForTag(String sAdTag){
        // The ready check runs on the calling thread before anything is posted; only the show
        // itself runs on the UI thread.
        if( mIsInterstitialAdReady==false ){
            return;
        }

        runOnUiThread(new Runnable() {
        @Override
            public void run() {
                mInterstitialAd.showAd();
            }
        });
    }

    /**
     * Returns the flag kept by the interstitial listener, whatever tag is passed.
     */
    public boolean IsInterstitialAdAvailableForTag(String sAdTag){
        return mIsInterstitialAdReady;
    }

    public void ShowIncentivizedAdForTag(String sAdTag){
        // Same pattern as the interstitial: check the flag kept by the rewarded listener, then
        // show on the UI thread.
        if( mIsRewardedAdReady==false ){
            return;
        }

        runOnUiThread(new Runnable() {
        @Override
            public void run() {
                mRewardedAd.showAd();
            }
        });
    }

    public boolean IsIncentivizedAdAvailableForTag(String sAdTag){
        return mIsRewardedAdReady;
    }

    @Override
    public void ReportScoreToLeaderboard(long score, String sLeaderBoardRes){
        // Scores are dropped silently while no leaderboard client exists.
        if( mLeaderboardsClient != null ){
            mLeaderboardsClient.submitScore(sLeaderBoardRes, score);
        }
    }

    @Override
    public void ShowLeaderboard(){
        // Fetches the intent for the all-leaderboards screen and launches it with RC_UNUSED; a
        // failure is only logged.
        if( mLeaderboardsClient != null ){
            mLeaderboardsClient.getAllLeaderboardsIntent()
            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    Log.d(TAG, "ShowLeaderboard success");

                    safedkStartActivityForResult( AppActivity.this, intent, RC_UNUSED );
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d(TAG, "ShowLeaderboard failure");
                }
            });
        }
    }

    // Starts an activity for a result through the SafeDK logger; a null intent is ignored
    public static void safedkStartActivityForResult(AppActivity activity, Intent intent, int requestCode) {
        // Logs the call through Logger before launching; a null intent returns without starting
        // anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/pririzo/AppActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null){
            return;
        }
        activity.startActivityForResult( intent, requestCode );
    }

    @Override
    public void Track(String sEventName){
        // This overload sends to Adjust first under the universal token, then logs to Firebase and
        // Facebook with a null bundle, so those events carry no parameters.
        Bundle bundle = null;
        AdjustEvent event = new AdjustEvent(getString(R.string.adjust_eventtoken_universal));
        event.addCallbackParameter("eventId", sEventName);
        Adjust.trackEvent(event);

        // firebase analytics
        mFirebaseAnalytics.logEvent(sEventName, bundle);
        // facebook
        mFacebookLogger.logEvent(sEventName, bundle);
    }

    @Override
    public void Track(String sEventName, String sParam){
        // The single value goes under the key "param", both in the bundle and in the Adjust
        // callback parameters.
        Bundle bundle = new Bundle();
        bundle.putString("param", sParam);
        // firebase analytics
        mFirebaseAnalytics.logEvent(sEventName, bundle);
        // facebook
        mFacebookLogger.logEvent(sEventName, bundle);

        // Adjust
        AdjustEvent event = new AdjustEvent(getString(R.string.adjust_eventtoken_universal));
        event.addCallbackParameter("eventId", sEventName);
        event.addCallbackParameter("param", sParam);
        Adjust.trackEvent(event);
    }

    @Override
    public void Track(String sEventName, HashMap<String, String> hmParam){
        // Each map entry becomes both a bundle string and an Adjust callback parameter alongside
        // eventId. An empty map sends only eventId to Adjust and an empty bundle to the other two.
        Bundle bundle = new Bundle();
        AdjustEvent event = new AdjustEvent(getString(R.string.adjust_eventtoken_universal));
        event.addCallbackParameter("eventId", sEventName);
        for( String sKey : hmParam.keySet() ){
            bundle.putString(sKey, hmParam.get(sKey));
            event.addCallbackParameter(sKey, hmParam.get(sKey));
        }

        Adjust.trackEvent(event);

        mFirebaseAnalytics.logEvent(sEventName, bundle);
        mFacebookLogger.logEvent(sEventName, bundle);
    }

    @Override
    public void TrackWithEventToken(String sEventName, String sEventToken){
        // Sends only to Adjust, using the caller's token in place of the universal one; Firebase
        // and Facebook are not called.
        AdjustEvent event = new AdjustEvent(sEventToken);
        event.addCallbackParameter("eventId", sEventName);
        Adjust.trackEvent(event);
    }
}
