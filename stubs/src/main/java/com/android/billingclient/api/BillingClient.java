// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing is not served here):
// the calls the app makes; BillingClientImpl answers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import billing.BillingResult;

public abstract class BillingClient {
    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Nothing is checked here, and enablePendingPurchases sets nothing; Play Billing's build
         * throws when no listener was set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClientImpl(context, listener);
        }
    }
}
