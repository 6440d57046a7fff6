// Stand-in for Play Billing's internal query timeout (com.android.billingclient:billing is not
// served here): reports the timeout with no details.
package billing;

public final class QueryTimeoutTask implements Runnable {
    private final SkuDetailsListener listener;

    public QueryTimeoutTask(SkuDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSkuDetailsResponse(BillingResponses.SERVICE_TIMEOUT, null);
    }
}
