/*
 * A Runnable that shows or hides the Unsplash credit line on MainView. The line is shown when
 * sourceMode is 0 and the photographers list is not empty. For one or two photographers it sets
 * the text and attaches click handlers for each name and for the word Unsplash, each opening a
 * referral URL through openUrl. With three or more photographers neither branch runs, so the
 * earlier text stays but the view is still shown. A NullPointerException during this work falls
 * through to hiding the view; other exceptions are not caught.
 */
package app.filters;

import android.view.View;
import android.widget.TextView;

import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import kotlin.Pair;

public final class UnsplashCredit implements Runnable {
    public final MainView mainView;

    public UnsplashCredit(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public final void run() {
        try {
            // Both conditions are needed to show the credit; if either fails, control skips to the
            // hiding code at the end.
            if (MainView.sourceMode == 0 && FiltersKt.photographers.size() > 0) {
                if (FiltersKt.photographers.size() == 1) {
                    // For a single photographer named X, the text becomes " Photo used by X on
                    // Unsplash. ", with a space at each end.
                    String text = " Photo used by " + FiltersKt.photographers.get(0).name + " on Unsplash. ";
                    TextView creditView = (TextView) mainView._$_findCachedViewById(R.id.unsplash);
                    creditView.setText(text);
                    TextView creditView1 = (TextView) mainView._$_findCachedViewById(R.id.unsplash);
                    PhotoUtils.makeLinks(creditView1, new Pair<>(FiltersKt.photographers.get(0).name, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // The item is read from photographers at click time, not when the
                            // listener is built, so a later change to the list changes the opened
                            // profile.
                            UnsplashCredit.this.mainView.openUrl(FiltersKt.photographers.get(0).links.html + "?utm_source=DianaPhoto4&utm_medium=referral");
                        }
                    }), new Pair<>("Unsplash", new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Opens the Unsplash home page with the same referral query used for
                            // the photographer links.
                            UnsplashCredit.this.mainView.openUrl("https://unsplash.com/?utm_source=DianaPhoto4&utm_medium=referral");
                        }
                    }));
                } else if (FiltersKt.photographers.size() == 2) {
                    // For two photographers X and Y, the text becomes " Photos used by X and Y on
                    // Unsplash. "; the name order follows list order.
                    String text = " Photos used by " + FiltersKt.photographers.get(0).name + " and " + FiltersKt.photographers.get(1).name + " on Unsplash. ";
                    TextView creditView = (TextView) mainView._$_findCachedViewById(R.id.unsplash);
                    creditView.setText(text);
                    TextView creditView1 = (TextView) mainView._$_findCachedViewById(R.id.unsplash);
                    PhotoUtils.makeLinks(creditView1, new Pair<>(FiltersKt.photographers.get(0).name, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Opens the first photographer's page at links.html with the referral
                            // query appended. The entry is read at click time, as in the
                            // single-photographer case.
                            UnsplashCredit.this.mainView.openUrl(FiltersKt.photographers.get(0).links.html + "?utm_source=DianaPhoto4&utm_medium=referral");
                        }
                    }), new Pair<>(FiltersKt.photographers.get(1).name, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // The same as the link above, but for the second entry in the list.
                            UnsplashCredit.this.mainView.openUrl(FiltersKt.photographers.get(1).links.html + "?utm_source=DianaPhoto4&utm_medium=referral");
                        }
                    }), new Pair<>("Unsplash", new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            UnsplashCredit.this.mainView.openUrl("https://unsplash.com/?utm_source=DianaPhoto4&utm_medium=referral");
                        }
                    }));
                }
                // Reached after either branch and also for three or more photographers; 0 is
                // View.VISIBLE.
                TextView creditView = (TextView) mainView._$_findCachedViewById(R.id.unsplash);
                creditView.setVisibility(0);
                // Returning here skips the hiding code below, which runs only when the conditions
                // fail or a NullPointerException was caught.
                return;
            }
        } catch (NullPointerException ignored) {
            // credit data or view not available; the credit is hidden below
        }
        TextView creditView = (TextView) mainView._$_findCachedViewById(R.id.unsplash);
        // 4 is View.INVISIBLE, so the hidden credit keeps its place in the layout.
        creditView.setVisibility(4);
    }
}
