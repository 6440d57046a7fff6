/*
 * Page fragment for the slides. It inflates an empty scrolling layout and puts the shared click
 * and long-click listeners on its root view, so every page reacts the same way.
 */
package app.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calroren.diana4.R;

import intrinsics.Checks;

public final class SlideFragment extends Fragment {

    public final String positionKey = "position";

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Checks.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.empty_scroll, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Checks.checkNotNullParameter(view, "view");
        // Both listeners are single shared instances, so every page uses the same objects and none
        // holds per-page state.
        view.setOnLongClickListener(SlideLongClickListener.INSTANCE);
        view.setOnClickListener(SlideClickListener.INSTANCE);
    }
}
