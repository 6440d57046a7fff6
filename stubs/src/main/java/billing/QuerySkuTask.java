// Stand-in for Play Billing's internal SKU-details query (com.android.billingclient:billing is not
// served here): there is no store, so each asked SKU is answered with its details.
package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QuerySkuTask implements Callable<Void> {
    private final List<SkuItem> items;
    private final SkuDetailsListener listener;

    public QuerySkuTask(BillingClientImpl client, String skuType, ArrayList<SkuItem> items, SkuDetailsListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Always answers OK with details for every SKU, ignoring client and skuType, while Play
     * Billing asks the store and returns details only for SKUs it knows.
     */
    @Override
    public Void call() {
        List<SkuDetails> details = new ArrayList<>();
        for (SkuItem item : items) {
            details.add(new SkuDetails(item.sku));
        }
        listener.onSkuDetailsResponse(BillingResponses.OK, details);
        return null;
    }
}
