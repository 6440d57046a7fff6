// Stand-in for Play Billing's internal entry of a SKU query (com.android.billingclient:billing is
// not served here).
package billing;

public final class SkuItem {
    public final String sku;

    public SkuItem(String sku) {
        this.sku = sku;
    }
}
