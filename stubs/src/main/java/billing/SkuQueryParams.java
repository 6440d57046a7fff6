// Stand-in for Play Billing's SkuDetailsParams (com.android.billingclient:billing is not served here).
package billing;

import java.util.List;

public final class SkuQueryParams {
    public final String skuType;
    public final List<String> skuList;

    public SkuQueryParams(String skuType, List<String> skuList) {
        this.skuType = skuType;
        this.skuList = skuList;
    }
}
