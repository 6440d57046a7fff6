// Stand-in for Play Billing's ready-made results (com.android.billingclient:billing is not served
// here), with the library's response codes.
package billing;

public final class BillingResponses {
    public static final BillingResult OK = new BillingResult(0, "");
    public static final BillingResult USER_CANCELED = new BillingResult(1, "The purchase flow ended without a purchase.");
    public static final BillingResult SERVICE_TIMEOUT = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult SERVICE_DISCONNECTED = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult INVALID_INPUT = new BillingResult(5, "SKU type can't be empty.");

    private BillingResponses() {
    }
}
