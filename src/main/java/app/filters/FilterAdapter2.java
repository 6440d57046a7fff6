/*
 * Adapter that shows one image per Integer in items, each loaded into the row's ImageView by Coil
 * with a 100 ms crossfade. The position equal to MainView.selectedFilter gets a white background
 * tint and black image tint, and every other position a transparent background and white image
 * tint. Rows reuse convertView when it is given, and each bind attaches a click listener carrying
 * the row's position.
 */
package app.filters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calroren.diana4.MainView;
import com.calroren.diana4.R;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transition.CrossfadeTransition;
import intrinsics.Checks;

public final class FilterAdapter2 extends BaseAdapter {
    public final Context context;
    public final Integer[] items;

    @Override
    public int getCount() {
        return this.items.length;
    }

    @Override
    public Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public long getItemId(int strId) {
        // The position itself serves as the id.
        return (long) strId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.filter_selection, parent, false);
        }

        ImageView img = (ImageView) view.findViewById(R.id.text);

        boolean isSelected = MainView.selectedFilter == position;

        Checks.requireNonNullValue(img, "img");

        // -1 and -16777216 are opaque white and black as ARGB ints; both tints are set on every
        // bind, so a reused row loses any earlier highlight.
        img.setBackgroundTintList(isSelected ? ColorStateList.valueOf(-1) : ColorStateList.valueOf(Color.TRANSPARENT));
        img.setImageTintList(isSelected ? ColorStateList.valueOf(-16777216) : ColorStateList.valueOf(-1));

        int n = this.items[position];

        Context context = img.getContext();
        Checks.requireNonNullValue(context, "context");
        ImageLoader loader = Coil.imageLoader(context);
        Integer resource = n;

        Context builderContext = img.getContext();
        Checks.requireNonNullValue(builderContext, "context");
        ImageRequest.Builder builder = new ImageRequest.Builder(builderContext);
        builder.data(resource);
        builder.target(img);

        CrossfadeTransition fade = new CrossfadeTransition(100, false);
        Checks.requireParameter(fade, "transition");
        builder.transition(fade);
        loader.enqueue(builder.build());
        // A new listener replaces the old one on each bind, so a reused row reports its current
        // position.
        view.setOnClickListener(new FilterClickListener.FromSelector(position));
        return view;
    }

    public FilterAdapter2(Context context, Integer[] items) {
        this.context = context;
        this.items = items;
    }
}
