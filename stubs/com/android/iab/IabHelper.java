// Stand-in for the Play billing helper and the store behind it. Setup succeeds; the catalog is
// store-catalog.json beside this file; purchases stay owned, in the app's preferences, until
// consumed. The purchase screen is an Intent started for result: canceled unless RESULT_OK, and then
// unpaid (a failure) unless a test has set storePaysForTests. One async operation at a time.
package com.android.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {
    static final String TAG = "IabHelper";
    public static final String ITEM_TYPE_SUBS = "subs";
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    // Play billing response codes
    static final int BILLING_RESPONSE_OK = 0;
    static final int BILLING_RESPONSE_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_ERROR = 6;
    static final int BILLING_RESPONSE_ITEM_NOT_OWNED = 8;

    // Set by tests only: while false, every purchase ends unpaid.
    public static boolean storePaysForTests = false;

    private final Context context;
    private final SharedPreferences owned;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String asyncOperation = null;
    private int purchaseRequestCode;
    private String purchaseSku;
    private String purchasePayload;
    private OnIabPurchaseFinishedListener purchaseListener = null;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * The key is only logged; the sample IabHelper uses it to verify each purchase's signature,
     * which this stub never does.
     */
    public IabHelper(Context context, String base64PublicKey) {
        Log.i(TAG, "IabHelper " + base64PublicKey);
        this.context = context;
        owned = context.getSharedPreferences("iab_owned_purchases", Context.MODE_PRIVATE);
    }

    /**
     * Setup always succeeds here without binding to the billing service, which the real helper
     * needs and which can fail there.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        Log.i(TAG, "startSetup");
        main.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Log.i(TAG, "queryInventoryAsync " + querySkuDetails + " " + moreItemSkus + " " + moreSubsSkus);
        startAsync("queryInventory");
        main.post(() -> {
            Inventory inventory = new Inventory();
            IabResult result = new IabResult(BILLING_RESPONSE_OK, "Inventory refreshed.");
            try (InputStream in = IabHelper.class.getResourceAsStream("store-catalog.json")) {
                JSONArray catalog = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; querySkuDetails && i < catalog.length(); i++) {
                    JSONObject product = catalog.getJSONObject(i);
                    List<String> asked = ITEM_TYPE_SUBS.equals(product.getString("type")) ? moreSubsSkus : moreItemSkus;
                    if (asked.contains(product.getString("productId"))) {
                        inventory.add(new SkuDetails(product));
                    }
                }
                for (Object purchase : owned.getAll().values()) {
                    inventory.add(new Purchase(new JSONObject((String) purchase)));
                }
            }
            catch (IOException | JSONException e) {
                result = new IabResult(BILLING_RESPONSE_ERROR, "Unreadable store data: " + e);
            }
            asyncOperation = null;
            listener.onQueryInventoryFinished(result, inventory);
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        Log.i(TAG, "launchPurchaseFlow " + sku + " " + itemType + " " + oldSkus + " " + requestCode + " " + extraData);
        startAsync("launchPurchaseFlow");
        purchaseRequestCode = requestCode;
        purchaseSku = sku;
        purchasePayload = extraData;
        purchaseListener = listener;
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("productId", sku).putExtra("type", itemType),
            requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "handleActivityResult " + requestCode + " " + resultCode + " paid=" + storePaysForTests);
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        asyncOperation = null;
        // A cancel reports response 1 here; the real helper reports its own
        // IABHELPER_USER_CANCELLED code instead.
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_USER_CANCELED, "User canceled."), null);
        }
        else if (!storePaysForTests) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_ERROR, "Payment declined."), null);
        }
        else {
            JSONObject purchase = new JSONObject(Map.<String, Object>of(
                "orderId", "GPA." + UUID.randomUUID(),
                "packageName", context.getPackageName(),
                "productId", purchaseSku,
                "purchaseTime", System.currentTimeMillis(),
                "purchaseState", 0,
                "purchaseToken", UUID.randomUUID().toString(),
                "developerPayload", purchasePayload));
            owned.edit().putString(purchaseSku, purchase.toString()).apply();
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_OK, "Success"), new Purchase(purchase));
        }
        return true;
    }

    /**
     * Any owned purchase, subscriptions included, is consumed here; the real helper refuses to
     * consume a subscription.
     */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        Log.i(TAG, "consumeAsync " + purchase.getSku() + " " + purchase.getToken());
        startAsync("consume");
        main.post(() -> {
            boolean wasOwned = owned.contains(purchase.getSku());
            owned.edit().remove(purchase.getSku()).apply();
            asyncOperation = null;
            listener.onConsumeFinished(purchase, wasOwned
                ? new IabResult(BILLING_RESPONSE_OK, "Consumed " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_ITEM_NOT_OWNED, "Not owned: " + purchase.getSku()));
        });
    }

    private void startAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException(operation + " must wait: " + asyncOperation + " is in progress");
        }
        asyncOperation = operation;
    }
}
