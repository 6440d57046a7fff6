// Stand-in for Play Billing's BillingClientStateListener (com.android.billingclient:billing is not
// served here).
package com.android.billingclient.api;

import billing.BillingResult;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
