/*
 * Coroutine body that finishes one filter preview on the UI. Each run lowers the shared
 * FiltersKt.frameCount by one. Only the run that brings it to zero shows the side views, hides the
 * progress graphic, shows the dice button, marks MainView finalized and fixes the alpha of the
 * aspect-ratio animation and of the slides. Every run then puts its bitmap into its image view,
 * but only if a cancellation entry for that filter and view still exists.
 */
package app.filters;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import kotlin.coroutines.Continuation;
import com.calroren.diana4.MainView;
import com.calroren.diana4.MaskedView;
import com.calroren.diana4.R;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import intrinsics.Checks;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

@DebugMetadata(c = "com.calroren.diana4.FiltersKt$finalize$2", f = "Filters.kt", l = {}, m = "invokeSuspend")
public final class FinalizeUiContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int filterId;
    public final ImageView imageView;
    public final Bitmap bitmap;

    @Override
    public final Object invoke(Object obj, Object completion) {
        Continuation continuation = (Continuation) completion;
        Checks.checkNotNullParameter(continuation, "completion");
        // invoke runs the body at once on a fresh copy with the same filter id, view and bitmap,
        // then returns Unit.
        FinalizeUiContinuation finalizeUiContinuation = new FinalizeUiContinuation(this.filterId, this.imageView, this.bitmap, continuation);
        Unit unit = Unit.INSTANCE;
        finalizeUiContinuation.invokeSuspend(unit);
        return unit;
    }

    public FinalizeUiContinuation(int i, ImageView imageView, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.filterId = i;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Checks.checkNotNullParameter(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new FinalizeUiContinuation(this.filterId, this.imageView, this.bitmap, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Counts pending frames down. With frameCount at 3, the third run to reach this line sees
        // 0 and performs the UI reset.
        int i = FiltersKt.frameCount - 1;
        FiltersKt.frameCount = i;
        if (i == 0) {
            MainView mainView = MainView.instance;
            MainView mainView2 = MainView.instance;
            Checks.checkNotNull(mainView2);
            // These calls run inside out: left, middle and right are each made visible (0 is
            // View.VISIBLE), each call returns the next cached view, and the last one returns the
            // graphic.
            Object objFindView = ViewHelper.showAndGetView((MaskedView) ViewHelper.showAndGetView((MaskedView) ViewHelper.showAndGetView((MaskedView) mainView2.findCachedView(R.id.left), "left", 0, mainView2, R.id.middle), "middle", 0, mainView2, R.id.right), "right", 0, mainView2, R.id.graphic);
            Checks.checkNotNullExpressionValue(objFindView, "graphic");
            ((ProgressBar) objFindView).setVisibility(4);
            // Once every frame is done, the dice button is made visible again.
            Object objFindView2 = mainView2.findCachedView(R.id.rollDices);
            Checks.checkNotNullExpressionValue(objFindView2, "rollDices");
            ((ImageButton) objFindView2).setVisibility(0);
            mainView2.finalized = true;
            Object objFindView3 = mainView2.findCachedView(R.id.aspectRatioAnimation);
            Checks.checkNotNullExpressionValue(objFindView3, "aspectRatioAnimation");
            // Hides the aspect-ratio animation only while it is still noticeably visible, with
            // alpha above 0.1.
            if (((ImageView) objFindView3).getAlpha() > 0.1f) {
                Object objFindView4 = mainView2.findCachedView(R.id.aspectRatioAnimation);
                Checks.checkNotNullExpressionValue(objFindView4, "aspectRatioAnimation");
                ((ImageView) objFindView4).setAlpha(0.0f);
            }
            Object objFindView5 = mainView2.findCachedView(R.id.slidesParent);
            Checks.checkNotNullExpressionValue(objFindView5, "slidesParent");
            // Likewise restores the slides to full opacity if they were faded below 0.1 alpha.
            if (((FrameLayout) objFindView5).getAlpha() < 0.1f) {
                Object objFindView6 = mainView2.findCachedView(R.id.slidesParent);
                Checks.checkNotNullExpressionValue(objFindView6, "slidesParent");
                ((FrameLayout) objFindView6).setAlpha(1.0f);
            }
        }
        MainView mainView3 = MainView.instance;
        // Finds the index of the first entry matching both this filter id and this image view, or
        // -1 when none matches. With entries [(2, viewA), (0, viewB)], filter 0 and viewB give
        // index 1.
        ArrayList<FilterCancellation> arrayList = MainView.cancellations;
        Iterator<FilterCancellation> it = arrayList.iterator();
        int i2 = 0;
        while (true) {
            if (!it.hasNext()) {
                i2 = -1;
                break;
            }
            FilterCancellation next = it.next();
            if (Boolean.valueOf(next.filter == this.filterId && Checks.areEqual(next.image, this.imageView)).booleanValue()) {
                break;
            }
            i2++;
        }
        // With no matching entry the bitmap is not applied. A match is marked loaded, and its view
        // gets the bitmap at full opacity.
        if (i2 != -1) {
            MainView mainView4 = MainView.instance;
            MainView.cancellations.get(i2).loaded = true;
            this.imageView.setImageBitmap(this.bitmap);
            this.imageView.setAlpha(1.0f);
        }
        // Only filter 0 clears newAiMix.
        if (this.filterId == 0) {
            FiltersKt.newAiMix = false;
        }
        return Unit.INSTANCE;
    }
}
