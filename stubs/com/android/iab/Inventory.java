// Stand-in for the answer of an inventory query: the products found and the purchases owned.
package com.android.iab;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();

    void add(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    void add(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public Map<String, SkuDetails> getAll() {
        return skuDetails;
    }

    public Map<String, Purchase> getAllPurchase() {
        return purchases;
    }
}
