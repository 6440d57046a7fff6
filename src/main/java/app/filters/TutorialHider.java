/*
 * A Runnable that hides the gallery's tutorial overlay when it is run, for example when posted to
 * a view.
 */
package app.filters;

import android.widget.FrameLayout;

import com.calroren.diana4.GalleryView;
import com.calroren.diana4.R;

public final class TutorialHider implements Runnable {
    public final GalleryView galleryView;

    public TutorialHider(GalleryView galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public final void run() {
        FrameLayout frameLayout = (FrameLayout) this.galleryView._$_findCachedViewById(R.id.tutorialView);
        // 4 is View.INVISIBLE: the overlay stops drawing but keeps its space in the layout, unlike
        // GONE.
        frameLayout.setVisibility(4);
    }
}
