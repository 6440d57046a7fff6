package app.filters;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import base.BaseActivity;

/**
 * The page count is fixed by the itemCount passed to the constructor, and getItemCount returns it.
 */
public final class SlidesAdapter extends FragmentStateAdapter {
    public int itemCount;

    public SlidesAdapter(BaseActivity activity, int i) {
        super(activity);
        this.itemCount = i;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public int getItemCount() {
        return this.itemCount;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public Fragment createFragment(int position) {
        return new SlideFragment();
    }
}
