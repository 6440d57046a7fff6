/*
 * Handles the result of a review-info request. On success it launches the in-app review flow with
 * the MainView activity. On failure it opens the app's own store listing through a VIEW intent
 * whose URI is built from the package name.
 */
package app.filters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.calroren.diana4.MainView;
import intrinsics.Checks;

import java.util.Objects;

public final class ReviewFlowListener<ResultT> implements OnCompleteListener<ReviewInfo> {
    public final MainView mainView;

    public ReviewFlowListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<ReviewInfo> task) {
        Checks.checkNotNullParameter(task, "request");
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Checks.checkNotNullExpressionValue(reviewInfo, "request.result");
            MainView mainView = this.mainView;
            ReviewManager reviewManager = mainView.reviewManager;
            // reviewManager is a late-initialized property; if it was never set, this throws
            // instead of falling back to the store page.
            if (reviewManager != null) {
                // Launch the in-app review dialog
                Task<Void> flow = reviewManager.launchReviewFlow(mainView, reviewInfo);
                // Only checks that the flow's task is not null. The review result is not awaited.
                Checks.checkNotNullExpressionValue(flow, "reviewManager.launchReviewFlow(this, reviewInfo)");
                // Returning here means a successful request never also opens the store page.
                return;
            } else {
                Checks.throwUninitializedPropertyAccessException("reviewManager");
                throw null;
            }
        }
        Activity mainView2 = this.mainView;
        Objects.requireNonNull(mainView2);
        // The URI is the market details scheme followed by this app's package name. startActivity
        // throws ActivityNotFoundException if nothing on the device handles that URI.
        Intent intent = new Intent("android.intent.action.VIEW");
        StringBuilder builder = new StringBuilder("market://details?id=");
        builder.append(mainView2.getPackageName());
        intent.setData(Uri.parse(builder.toString()));
        mainView2.startActivity(intent);
    }
}
