// Stand-in for a play-services-ads internal: the overlay container laid over the ad frame.
package layout;

import android.content.Context;
import android.widget.FrameLayout;

public class AdContainerLayout extends FrameLayout {
    public AdContainerLayout(Context context) {
        super(context);
    }
}
