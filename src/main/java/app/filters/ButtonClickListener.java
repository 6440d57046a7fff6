/*
 * Click handler that forwards the item's offsetX and offsetY, with its button and label, to
 * MainView.selectLabel, but only while the main view's enabled flag is set; clicks at other times
 * do nothing.
 */
package app.filters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calroren.diana4.MainView;

public final class ButtonClickListener implements View.OnClickListener {
    public final MainView mainView;
    public final LabelInfo item;
    public final ImageButton button;
    public final TextView label;

    public final void onClick(View it) {
        if(mainView.enabled) {
            MainView.selectLabel(mainView, item.offsetX, item.offsetY, button, label);
        }
    }

    public ButtonClickListener(MainView mainView, LabelInfo item, ImageButton button, TextView label) {
        this.mainView = mainView;
        this.item = item;
        this.button = button;
        this.label = label;
    }
}
