// Stand-in for Play Billing's SkuDetailsResponseListener (com.android.billingclient:billing is not
// served here).
package billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list);
}
