// Stand-in for Play Billing's BillingClientImpl (com.android.billingclient:billing is not served
// here). There is no store: it is ready once connected, answers unpaid (no purchases, and a purchase
// flow that ends without one) and runs queries on the main looper. Only a test's own call
// (givePurchaseForTest) gives it a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.task.TaskRunnable;
import billing.BillingResponses;
import billing.BillingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class BillingClientImpl extends BillingClient {
    private final Handler mainHandler;
    private final PurchasesUpdatedListener purchasesListener;
    private final List<Purchase> owned = new ArrayList<>();
    private boolean ready;

    BillingClientImpl(Context context, PurchasesUpdatedListener purchasesListener) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.purchasesListener = purchasesListener;
    }

    /** For tests only: the store holds this purchase from now on. Nothing in the app calls it. */
    public void givePurchaseForTest(Purchase purchase) {
        owned.add(purchase);
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // The connection always succeeds at once, with no service bound; Play Billing binds to the
        // store service and can report a failed setup or a disconnection.
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(BillingResponses.OK));
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    /** Ends with the store's purchases of the SKU, or, having none, without a purchase. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponses.SERVICE_DISCONNECTED;
        }
        String sku = params.skuDetails.getSku();
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.getSku().equals(sku)) {
                bought.add(purchase);
            }
        }
        Log.i("BillingClient", "Purchase flow for " + sku + (bought.isEmpty() ? " ended without a purchase" : " ended with a purchase"));
        // No purchase screen opens here; the outcome comes only from purchases given through
        // givePurchaseForTest, unlike Play Billing, which starts the store's purchase flow.
        mainHandler.post(() -> purchasesListener.onPurchasesUpdated(
                bought.isEmpty() ? BillingResponses.USER_CANCELED : BillingResponses.OK, bought.isEmpty() ? null : bought));
        return BillingResponses.OK;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(ready ? new ArrayList<>(owned) : null);
    }

    /** Runs the query on the main looper; past the timeout, if it has not finished, the timeout task. */
    public Future<?> f(Callable<?> callable, long timeout, Runnable onTimeout) {
        FutureTask<?> task = new FutureTask<>(callable);
        if (!mainHandler.post(task)) {
            return null;
        }
        mainHandler.postDelayed(new TaskRunnable(task, onTimeout), timeout);
        return task;
    }

    /** The result for a query that could not be started. */
    public BillingResult c() {
        return BillingResponses.SERVICE_DISCONNECTED;
    }
}
