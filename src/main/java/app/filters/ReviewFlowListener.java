package app.filters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import tasks.OnCompleteListener;
import tasks.Task;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.calroren.diana4.MainView;
import intrinsics.Checks;
import reviewflow.ReviewLauncher;
import review.ReviewInfo;
import review.ReviewResultReceiver;

import java.util.Objects;

/**
 * Handles the review-info request. On success it opens the in-app review dialog; on any failure it
 * opens the app's store page instead.
 */
public final class ReviewFlowListener<ResultT> implements OnCompleteListener<ReviewInfo> {
    public final MainView mainView;

    public ReviewFlowListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override // tasks.OnCompleteListener
    public final void onComplete(Task<ReviewInfo> task) {
        Checks.checkNotNullParameter(task, "request");
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Checks.checkNotNullExpressionValue(reviewInfo, "request.result");
            MainView mainView = this.mainView;
            // reviewManager is late-initialised, and reading it before it is set throws.
            androidx.appcompat.widget.y_2 reviewManager = mainView.reviewManager;
            if (reviewManager != null) {
                // Launch the in-app review dialog
                Intent intent = new Intent(mainView, PlayCoreDialogWrapperActivity.class);
                // The wrapper activity gets the confirmation intent, plus a receiver built on the
                // manager and the launcher.
                intent.putExtra("confirmation_intent", reviewInfo.confirmationIntent());
                ReviewLauncher launcher = new ReviewLauncher(14);
                intent.putExtra("result_receiver", new ReviewResultReceiver((Handler) reviewManager.g, launcher));
                mainView.startActivity(intent);
                // Only checks that the launcher's task is not null. The review result is not
                // awaited.
                Checks.checkNotNullExpressionValue((Task) launcher.task, "reviewManager.launchReviewFlow(this, reviewInfo)");
                return;
            } else {
                Checks.throwUninitializedPropertyAccessException("reviewManager");
                throw null;
            }
        }
        Activity mainView2 = this.mainView;
        float f = MainView.scaleFactor;
        Objects.requireNonNull(mainView2);
        Intent intent = new Intent("android.intent.action.VIEW");
        StringBuilder builder = android.support.v4.media.a_2.a("market://details?id=");
        builder.append(mainView2.getPackageName());
        intent.setData(Uri.parse(builder.toString()));
        mainView2.startActivity(intent);
    }
}
