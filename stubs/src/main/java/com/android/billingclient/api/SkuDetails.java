// Stand-in for Play Billing's SkuDetails (com.android.billingclient:billing is not served here).
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
