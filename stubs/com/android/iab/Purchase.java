// Stand-in for a paid purchase: its order id, token and original JSON.
package com.android.iab;

import org.json.JSONObject;

public class Purchase {
    private final JSONObject json;

    Purchase(JSONObject json) {
        this.json = json;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    String getToken() {
        return json.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return json.toString();
    }

    @Override
    public String toString() {
        return getOriginalJson();
    }
}
