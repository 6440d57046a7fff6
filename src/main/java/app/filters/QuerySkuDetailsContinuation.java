/*
 * Coroutine body that asks the billing client for details of the SKUs in the given query
 * parameters and then goes through in-app purchases. On a response with a list, the callback
 * stores the first SKU detail on MainView.selectedSkuDetails, queries in-app purchases directly,
 * and passes each one to MainView.handlePurchase. The not-ready, empty-type and null-return
 * branches call the same listener with a null list, which it ignores. invoke runs the body at once
 * on a new copy.
 */
package app.filters;

import android.text.TextUtils;

import billing.BillingResponses;
import billing.BillingResult;
import billing.QuerySkuTask;
import billing.QueryTimeoutTask;
import billing.SkuDetailsListener;
import billing.SkuItem;
import billing.SkuQueryParams;

import billing.BillingLog;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import intrinsics.Checks;
import kotlin.Unit;
import kotlin.ResultKt;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.calroren.diana4.MainView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

@DebugMetadata(c = "com.calroren.diana4.MainView$querySkuDetails$1", f = "MainView.kt", l = {}, m = "invokeSuspend")
public final class QuerySkuDetailsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainView mainView;
    public final SkuQueryParams skuParams;

    @Override
    public final Object invoke(Object obj, Object completion) {
        Continuation continuation = (Continuation) completion;
        Checks.checkNotNullParameter(continuation, "completion");
        QuerySkuDetailsContinuation querySkuDetailsContinuation = new QuerySkuDetailsContinuation(this.mainView, this.skuParams, continuation);
        Unit unit = Unit.INSTANCE;
        querySkuDetailsContinuation.invokeSuspend(unit);
        return unit;
    }

    public QuerySkuDetailsContinuation(MainView mainView, SkuQueryParams skuQueryParams, Continuation continuation) {
        super(2, continuation);
        this.mainView = mainView;
        this.skuParams = skuQueryParams;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Checks.checkNotNullParameter(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new QuerySkuDetailsContinuation(this.mainView, this.skuParams, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        BillingClient billingClientOf = MainView.billingClientOf(this.mainView);
        String str = this.skuParams.skuType;
        // A null type or list throws before any billing call is made; an empty but non-null type
        // is answered further down through the listener.
        if (str == null) {
            throw new IllegalArgumentException("SKU type must be set");
        }
        List<String> list = this.skuParams.skuList;
        if (list == null) {
            throw new IllegalArgumentException("SKU list or SkuWithOffer list must be set");
        }
        final SkuDetailsListener skuDetailsListener = new SkuDetailsListener() {
            @Override
            public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list2) {
                // A null list, as every local error branch below passes, ends the callback without
                // touching the selected details or the purchases.
                if (list2 == null) {
                    return;
                }
                // Only the first entry is kept: with two details the second is ignored, and an
                // empty list sets selectedSkuDetails to null.
                SkuDetails skuDetails = list2.size() >= 1 ? list2.get(0) : null;
                QuerySkuDetailsContinuation.this.mainView.selectedSkuDetails = skuDetails;
                // Purchases are queried again on every details response that carries a list, so
                // owned items reach handlePurchase each time.
                Purchase.PurchasesResult purchasesResult = MainView.billingClientOf(QuerySkuDetailsContinuation.this.mainView).queryPurchases("inapp");
                Checks.checkNotNullExpressionValue(purchasesResult, "billingClient.queryPurch\u2026lingClient.SkuType.INAPP)");
                List<Purchase> list3 = purchasesResult.a;
                // A null purchase list ends the callback with nothing handled.
                if (list3 == null) {
                    return;
                }
                for (Purchase purchase : list3) {
                    QuerySkuDetailsContinuation.this.mainView.handlePurchase(purchase);
                }
            }
        };
        // The client is cast to BillingClientImpl; any other implementation would throw
        // ClassCastException here.
        BillingClientImpl billingClientImpl = (BillingClientImpl) billingClientOf;
        // A client that is not ready is answered at once with SERVICE_DISCONNECTED and a null
        // list.
        if (!billingClientImpl.isReady()) {
            BillingResult billingResult = BillingResponses.SERVICE_DISCONNECTED;
            skuDetailsListener.onSkuDetailsResponse(billingResult, null);
        } else if (TextUtils.isEmpty(str)) {
            BillingLog.warn("BillingClient", "Please fix the input params. SKU type can't be empty.");
            BillingResult billingResult2 = BillingResponses.INVALID_INPUT;
            skuDetailsListener.onSkuDetailsResponse(billingResult2, null);
        } else {
            ArrayList arrayList = new ArrayList();
            // Each SKU is wrapped in a SkuItem. One empty or null entry throws and stops the whole
            // query, so ["a", ""] fails on the second entry before any request is sent.
            for (String str2 : list) {
                if (TextUtils.isEmpty(str2)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                arrayList.add(new SkuItem(str2));
            }
            // The query task and the timeout task are given the same listener, with a limit of
            // 30000 ms (30 s).
            Object future = billingClientImpl.f(new QuerySkuTask(billingClientImpl, str, arrayList, skuDetailsListener), 30000L, new QueryTimeoutTask(skuDetailsListener));
            // When the call returns null, the listener is answered with the result of c() and a
            // null list.
            if (((Future) future) == null) {
                BillingResult billingResultC = billingClientImpl.c();
                skuDetailsListener.onSkuDetailsResponse(billingResultC, null);
            }
        }
        return Unit.INSTANCE;
    }
}
