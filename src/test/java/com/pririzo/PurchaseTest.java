/*
 * Checks in-app purchases against the IabHelper stub: product ids synced from Unity yield an
 * inventory that is sent back to Unity, and purchases are answered through the shadow activity.
 * Outcomes are read from the Unity callbacks, the Adjust revenue events and the helper's log.
 * IabHelper.storePaysForTests decides whether a RESULT_OK answer is paid, and the base class
 * resets it after each test.
 */
package com.pririzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.iab.IabHelper;
import com.elletix.smg.gyg.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PurchaseTest extends AppActivityTestBase {
    /**
     * Only the first two ids are expected in the inventory, so unknown_pack has no catalog entry.
     */
    static final String PRODUCTS = "[\"coins_pack\",\"vip_monthly\",\"unknown_pack\"]";

    /**
     * Idling lets the posted inventory query answer; the last callback is taken because each sync
     * may send one more, and get throws when none was sent.
     */
    JSONObject syncInventory(String productsJson) throws Exception {
        activity.SyncNetIapProducts(productsJson);
        idle();
        List<String> inventories = sent("callback_updateProductIdentifiers");
        return new JSONObject(inventories.get(inventories.size() - 1));
    }

    void buy(String productId, int resultCode) {
        activity.RequestBuy(productId);
        ShadowActivity.IntentForResult screen = nextScreen();
        assertEquals(AppActivity.RC_REQUEST_BUY, screen.requestCode);
        // The answer carries no data intent; the stub decides the outcome from the result code and
        // storePaysForTests alone.
        shadowOf(activity).receiveResult(screen.intent, resultCode, null);
        idle();
    }

    void launchAndBuyPaid(String productId) throws Exception {
        launch();
        syncInventory(PRODUCTS);
        // Set after the sync so that only the purchase depends on it.
        IabHelper.storePaysForTests = true;
        buy(productId, Activity.RESULT_OK);
    }

    @Test
    public void inventoryHoldsEachKnownProductWithItsDetails() throws Exception {
        launch();
        JSONObject inventory = syncInventory(PRODUCTS);

        assertEquals(2, inventory.length());
        JSONObject coins = inventory.getJSONObject("coins_pack");
        assertEquals("inapp", coins.getString("type"));
        assertEquals("$0.99", coins.getString("price"));
        // Micros are the price times 1,000,000: 0.99 gives 990000.
        assertEquals(990000, coins.getLong("price_amount_micros"));
        assertEquals("USD", coins.getString("price_currency_code"));
        assertEquals("subs", inventory.getJSONObject("vip_monthly").getString("type"));
    }

    @Test
    public void paidInAppProductIsConsumedThenCompletedAndTracked() throws Exception {
        launchAndBuyPaid("coins_pack");

        JSONObject purchase = new JSONObject(sent("callback_completeTransaction").get(0));
        assertEquals("coins_pack", purchase.getString("productId"));
        assertTrue(logs("IabHelper").stream().anyMatch(msg -> msg.startsWith("consumeAsync coins_pack ")));
        // A purchase event has empty params, the catalog price as revenue and the order id of the
        // purchase sent to Unity.
        assertEquals(List.of("token=" + activity.getString(R.string.adjust_eventtoken_purchase)
            + " params={} revenue=0.99 currency=USD orderId=" + purchase.getString("orderId")), adjustEvents());
        // Consuming removed the purchase from the stub's owned store, so a new sync shows no
        // purchased entry for it.
        assertFalse(syncInventory(PRODUCTS).getJSONObject("coins_pack").has("purchased"));
    }

    @Test
    public void paidSubscriptionCompletesUnconsumedAndStaysOwned() throws Exception {
        launchAndBuyPaid("vip_monthly");

        String purchase = sent("callback_completeTransaction").get(0);
        assertFalse(logs("IabHelper").stream().anyMatch(msg -> msg.startsWith("consumeAsync")));
        assertTrue(adjustEvents().get(0).contains(" revenue=4.99 currency=USD orderId="));
        JSONObject owned = syncInventory(PRODUCTS).getJSONObject("vip_monthly").getJSONObject("purchased");
        // Both sides are parsed and printed again, so the strings compare the same JSON content.
        assertEquals(new JSONObject(purchase).toString(), owned.toString());
    }

    @Test
    public void everyFailedPurchaseReachesUnity() throws Exception {
        launch();
        // Before any sync the product list is empty, so this buy must fail with the id as the
        // message.
        activity.RequestBuy("coins_pack");
        // "coins_pack" is not a JSON array: the parse error is logged, the list stays empty and
        // the inventory comes back as "{}".
        assertEquals("{}", syncInventory("coins_pack").toString());
        assertTrue(logs("BaseActivity").get(0).endsWith("not a JSON array of ids: coins_pack"));
        activity.RequestBuy("coins_pack");
        syncInventory(PRODUCTS);
        activity.RequestBuy("unknown_pack");
        // A canceled answer and an unpaid RESULT_OK must both fail, each with an empty message.
        buy("coins_pack", Activity.RESULT_CANCELED);
        buy("coins_pack", Activity.RESULT_OK);

        assertEquals(List.of("coins_pack", "coins_pack", "unknown_pack", "", ""), sent("callback_failedTransaction"));
        assertEquals(List.of(), sent("callback_completeTransaction"));
    }
}
