/*
 * Checks the main screen's SKU query, its filter locks and their purchase, and its review prompt
 * under Robolectric. Setup seeds two filter items with filter 1 locked, builds the main screen and
 * drains the looper so the start-up query has run, then clears started activities. Tests drive
 * querySkuDetails, handlePurchase, the filter click listener and the rate button, then read the
 * selected SKU, the locks and started intents. Purchases are handed in through the billing
 * client's test hook.
 */
package com.calroren.diana4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.filters.FlagState;
import app.filters.GalleryClickListener;
import billing.SkuQueryParams;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/** The SKU query, locked filters and their purchase, and the review prompt. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReviewTest {
    private ActivityController<MainView> controller;
    private MainView main;

    @Before
    public void start() {
        MainView.selectedFilter = 0;
        MainView.items.clear();
        MainView.items.add(new FlagState(0, 1, true));
        MainView.items.add(new FlagState(0, 2, false));
        controller = Robolectric.buildActivity(MainView.class).setup();
        main = controller.get();
        idle();
        // Clearing intents started during setup lets the review tests see only what the rate click
        // starts.
        shadowOf(main).clearNextStartedActivities();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void query(String type, String... skus) {
        main.querySkuDetails(new SkuQueryParams(type, Arrays.asList(skus)));
        // The query result arrives on the main looper, so it is drained before any check.
        idle();
    }

    private void givePurchase(int state) {
        ((BillingClientImpl) MainView.billingClientOf(main)).givePurchaseForTest(new Purchase(MainView.UNLOCK_SKU, state));
    }

    @Test
    public void startUpQueryKeepsTheFirstSkuAndReplaysOwnedPurchases() {
        assertEquals(MainView.UNLOCK_SKU, main.selectedSkuDetails.getSku());
        assertTrue(main.isLocked(1));

        givePurchase(Purchase.PurchaseState.PURCHASED);
        // The query keeps the first SKU returned, "other", and replays the owned purchase, which
        // unlocks filter 1.
        query("inapp", "other", MainView.UNLOCK_SKU);

        assertEquals("other", main.selectedSkuDetails.getSku());
        assertFalse(main.isLocked(1));
    }

    @Test
    public void emptyTypeOrDisconnectedClientKeepsTheSelectionAndAnEmptyResultClearsIt() {
        SkuDetails kept = main.selectedSkuDetails;
        // An empty type leaves the selection alone, a query with no SKUs clears it, and after
        // destroy the disconnected client leaves it alone again.
        query("", "other");
        assertSame(kept, main.selectedSkuDetails);

        query("inapp");
        assertNull(main.selectedSkuDetails);

        main.selectedSkuDetails = kept;
        controller.pause().stop().destroy();
        query("inapp", "other");
        assertSame(kept, main.selectedSkuDetails);
    }

    @Test
    public void selectingALockedFilterStartsThePurchaseFlowAndItStaysLockedUnpaid() {
        // The purchase flow for locked filter 1 leaves it locked and filter 0 selected; once a
        // purchase is given, the next click unlocks it.
        new GalleryClickListener(1).onClick(null);
        idle();
        assertTrue(main.isLocked(1));
        assertEquals(0, MainView.selectedFilter);

        givePurchase(Purchase.PurchaseState.PURCHASED);
        new GalleryClickListener(1).onClick(null);
        idle();
        assertFalse(main.isLocked(1));
    }

    @Test
    public void pendingPurchaseUnlocksNothing() {
        // Neither a pending purchase nor a purchase of another SKU unlocks anything.
        main.handlePurchase(new Purchase(MainView.UNLOCK_SKU, Purchase.PurchaseState.PENDING));
        main.handlePurchase(new Purchase("other", Purchase.PurchaseState.PURCHASED));
        assertTrue(main.isLocked(1));
    }

    @Test
    public void reviewOpensTheInAppFlowWhenTheRequestSucceeds() {
        ReviewInfo[] launched = new ReviewInfo[1];
        // The fake review manager succeeds and records what reaches the launch, so the test can
        // see the in-app flow ran and that no store intent started.
        main.reviewManager = new FakeReviewManager(main) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                launched[0] = info;
                return super.launchReviewFlow(activity, info);
            }
        };
        main.findViewById(R.id.rateApp).performClick();
        idle();

        assertTrue(launched[0] != null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void reviewOpensTheStorePageWhenTheRequestFails() {
        // With the default manager the request fails here, and the click falls back to opening the
        // app's store page.
        main.findViewById(R.id.rateApp).performClick();
        idle();

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.calroren.diana4", store.getDataString());
    }
}
