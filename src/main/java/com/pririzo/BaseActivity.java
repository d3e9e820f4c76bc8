package com.pririzo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The store-neutral part of the activity: the bridge to Unity and the calls that each store flavor
 * answers.
 */
public abstract class BaseActivity extends UnityPlayerActivity {
    // The Unity GameObject that receives every message of this activity.
    static final String UNITY_GAME_OBJECT = "PlatformBridge";

    // The product ids that the game sells, as given to SyncNetIapProducts.
    protected List<String> mIabSkus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Init();
    }

    public void SendMessageToUnity(String method, String msg) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, method, msg);
    }

    // A string from the application's meta-data in the manifest, or null.
    public String GetMetaString(String key) {
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString(key);
        }
        catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // productsJson is a JSON array of product ids.
    public void SyncNetIapProducts(String productsJson) {
        mIabSkus = new ArrayList<>();
        try {
            JSONArray ids = new JSONArray(productsJson);
            for (int i = 0; i < ids.length(); i++) {
                mIabSkus.add(ids.getString(i));
            }
        }
        catch (JSONException e) {
            Log.e("BaseActivity", "SyncNetIapProducts: not a JSON array of ids: " + productsJson);
        }
    }

    protected abstract void Init();
    public abstract void Login();
    public abstract String GetChannel();
    public abstract boolean IsLeaderboardSupported();
    public abstract void RequestBuy(String productId);
    public abstract void ShowBanner(boolean isSmartBanner, String sAdTag);
    public abstract void HideBanner();
    public abstract void ReportScoreToLeaderboard(long score, String sLeaderBoardRes);
    public abstract void ShowLeaderboard();
    public abstract void Track(String sEventName);
    public abstract void Track(String sEventName, String sParam);
    public abstract void Track(String sEventName, HashMap<String, String> hmParam);
    public abstract void TrackWithEventToken(String sEventName, String sEventToken);
}
