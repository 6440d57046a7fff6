package app.filters;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calroren.diana4.CustomCropper;
import com.calroren.diana4.MainView;
import com.calroren.diana4.SingleFingerView;

/**
 * A simple drag&drop implementation.
 *
 * <p>Drag&drop movement of a given view on a parent view. The normalized position
 * is stored as the pivot of the upper or the bottom crop state.</p>
 *
 */
public class DragTouchListener implements View.OnTouchListener {

    public SingleFingerView singleFingerView;
    public boolean primary = true;

    public FloatPoint startTouchPoint;

    public ImageView imageView;

    public FrameLayout.LayoutParams layoutParams;

    public int startLeftMargin;
    public int startTopMargin;

    /**
     * Creates an instance.
     *
     * @param source           view to be moved
     * @param view             not used
     * @param primary          {@code true} to update the upper crop state, {@code false} for the bottom one
     * @param singleFingerView view holding the crop frame
     */
    public DragTouchListener(final ImageView source, ImageView view, boolean primary, SingleFingerView singleFingerView) {
        super();

        this.primary = primary;
        this.imageView = source;
        this.singleFingerView = singleFingerView;
    }

    /**
     * onTouch implementation to move a view.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent ev) {
        final int maxRight = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Vertical limit is half the screen height less 50dp, kept within the screen width.
        // Example: height 2000, density 3 and width 1080 give 925.
        final int maxBottom = Math.round(clamp((MainView.contentHeight - (Resources.getSystem().getDisplayMetrics().density) * 50.0f) / 2.0f, 0, maxRight));

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Cached on the first DOWN. MOVE before any DOWN would dereference null
                // layoutParams and startTouchPoint.
                if (layoutParams == null) {
                    layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                }
                this.startTouchPoint = touchPoint(ev);
                // If the view is wider than the range, clamp returns its min, pinning the margin
                // to 0.
                this.startLeftMargin = Math.round(clamp(layoutParams.leftMargin, 0, maxRight - layoutParams.width));
                this.startTopMargin = Math.round(clamp(layoutParams.topMargin, 0, maxBottom - layoutParams.height));
                break;

            case MotionEvent.ACTION_MOVE:

                final FloatPoint current = touchPoint(ev);
                // Offsets are taken from the DOWN point, not the previous event, so rounding does
                // not accumulate.
                float diffX = current.xCoord - startTouchPoint.xCoord;
                float diffY = current.yCoord - startTouchPoint.yCoord;

                layoutParams.leftMargin = Math.round(clamp(startLeftMargin + diffX, 0, maxRight - layoutParams.width));

                layoutParams.topMargin = Math.round(clamp(startTopMargin + diffY, 0, maxBottom - layoutParams.height));

                imageView.setLayoutParams(layoutParams);

                // Redraw the shades
                singleFingerView.layoutShades(layoutParams);

                CropParams cropState;
                // The selected state is changed in place and must already be non-null.
                if (primary) {
                    cropState = CustomCropper.upperState;
                    cropState.pivotY = normalize(layoutParams.topMargin, 0, maxBottom - layoutParams.height);
                    cropState.pivotX = normalize(layoutParams.leftMargin, 0, maxRight - layoutParams.width);
                    CustomCropper.upperState = cropState;
                } else {
                    cropState = CustomCropper.bottomState;
                    cropState.pivotY = normalize(layoutParams.topMargin, 0, maxBottom - layoutParams.height);
                    cropState.pivotX = normalize(layoutParams.leftMargin, 0, maxRight - layoutParams.width);
                    CustomCropper.bottomState = cropState;
                }

                singleFingerView.showControls();

                singleFingerView.drawGrid(singleFingerView.cropView, singleFingerView.cropView.getWidth(), singleFingerView.cropView.getHeight());


                break;

            case MotionEvent.ACTION_UP:
                // ACTION_CANCEL is not handled, so a cancelled drag leaves the grid drawn.
                singleFingerView.drawBorder(singleFingerView.cropView, singleFingerView.cropView.getWidth(), singleFingerView.cropView.getHeight());
                break;
        }
        // Not consuming the event leaves it to the view; MOVE events follow only if the view
        // consumes the DOWN.
        return false;
    }

    public final float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public final FloatPoint touchPoint(final MotionEvent ev) {
        // Raw screen coordinates stay fixed while the view itself moves; they are truncated to
        // whole pixels.
        return new FloatPoint((int) ev.getRawX(), (int) ev.getRawY());
    }

    /**
     * Returns the normalized position for this listener.
     *
     * @param margin    the current margin
     * @param min       the min value of the range
     * @param max       the max value of the range
     * @return  the normalised value, or 0.5 for an empty range
     */
    public final float normalize(float margin, float min, float max) {
        // An empty or negative range gives the centre. Example: margin 300 in 0..725 gives about
        // 0.414.
        if (max < 0.f || max == min)
            return 0.5f;

        return clamp((margin - min) / (max - min), 0, 1);
    }
}
