/*
 * Resizes a crop box view with a drag, keeping its shape tied to MainView's aspect ratios, and
 * records the box's size and position in CustomCropper's upper or bottom state. Listeners share
 * the static pointerIds slots: ACTION_DOWN registers this listener's id and takes the starting
 * layout and the box centre, ACTION_MOVE acts only for the most recently registered id, and
 * ACTION_UP or ACTION_CANCEL removes the id. The box scales by the finger's current distance from
 * the centre over its starting distance and is clamped to the screen. Once no slot is occupied,
 * the border and drag handle are redrawn, and every event returns false.
 */
package app.filters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calroren.diana4.CustomCropper;
import com.calroren.diana4.MainView;
import com.calroren.diana4.SingleFingerView;

import calc.Geometry;

public class CropTouchListener implements View.OnTouchListener {
    // ids of the listeners currently touched, -1 marks a free slot
    public static int[] pointerIds = new int[] {-1, -1, -1, -1};
    /**
     * The resized view's layout params, edited in place on each handled move and passed back
     * through setLayoutParams.
     */
    public FrameLayout.LayoutParams initialParams;
    /**
     * Starting size and margins, taken at ACTION_DOWN after clamping into the allowed ranges; each
     * move scales and recentres from these, not from the previous move.
     */
    public int initialHeight;
    public int initialLeft;
    public int initialTop;
    public int initialWidth;
    /**
     * Centre of the resized view in parent coordinates at ACTION_DOWN; scaling is measured as
     * distance from this point.
     */
    public FloatPoint coord;
    /**
     * Layout params of the touched view, whose margins turn event coordinates into parent
     * coordinates in pointAt.
     */
    public FrameLayout.LayoutParams dims;
    public FloatPoint initialNode;
    /**
     * Raw screen position of the last handled event; -1 means none, which skips the 5 pixel move
     * threshold.
     */
    public float lastX = -1;
    public float lastY = -1;

    public View view;
    public boolean displayAlternative;
    public SingleFingerView singleFingerView;
    /**
     * Value written into the shared slots; ACTION_UP drops every slot holding an equal value.
     */
    public int pointer_id;

    public CropTouchListener(View btn, boolean alternative, SingleFingerView singleFingerView_, int pointerId) {
        view = btn;
        displayAlternative = alternative;
        singleFingerView = singleFingerView_;
        pointer_id = pointerId;
    }

    /**
     * Event coordinates are relative to the touched view, so adding its margins gives parent
     * coordinates, e.g. leftMargin 100 and getX 20.7 give 120 after the cast.
     */
    public final FloatPoint pointAt(FrameLayout.LayoutParams lp, MotionEvent event) {
        return new FloatPoint(lp.leftMargin + (int)event.getX(), lp.topMargin + (int)event.getY());
    }

    /**
     * When min exceeds max the result is min, e.g. clamp(5, 10, 3) gives 10, so a negative free
     * range, such as widthPixels minus a wider box, collapses to 0.
     */
    public final float clamp(float val, float min, float max) {
        return Math.max(min, Math.min(max, val));
    }

    /**
     * Maps val to its place within [min, max] as 0..1, e.g. val 50, min 0, max 200 gives 0.25. A
     * negative max, where the view is larger than its free range, or an empty range gives the
     * centre 0.5.
     */
    public final float ratio(float val, float min, float max) {
        if(max < 0 || max == min) return 0.5f;
        return clamp((val-min) / (max-min), 0f, 1f);
    }

    /**
     * Slots fill from the front, so the first free index also counts the occupied slots. Returns
     * 4 when all four are taken.
     */
    public final int findOffset(int[] ids) {
        for(int i=0; i< ids.length; i++) {
            if (ids[i] == -1) {
                return i;
            }
        }
        return ids.length;
    }

    /**
     * Geometry.distanceSquared gets the y values, their difference and the squared x difference,
     * and the root of its result is cut to two decimals, e.g. 12.3456 becomes 1234.56, then 1234,
     * then 12.34.
     */
    public final float length(FloatPoint p1, FloatPoint p2) {
        float dx = p1.xCoord - p2.xCoord;
        float y1 = p1.yCoord;
        float y2 = p2.yCoord;
        // distance truncated to two decimals
        return (int) (Math.sqrt(Geometry.distanceSquared(y1, y2, y1 - y2, dx * dx)) * 100.0) / 100.0F;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // h is half the display height (MainView.contentHeight) minus 50dp, e.g. (2000 - 50*3)/2 = 925 at density 3.
        // screenH is that value clamped to [0, screen width].
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        float h = (MainView.contentHeight - Resources.getSystem().getDisplayMetrics().density * 50.0F) / 2.0F;
        float screenW = widthPixels;
        int screenH = Math.round(clamp(h, 0.0F, screenW));
        // Masking drops the pointer index bits, so secondary-finger actions such as
        // ACTION_POINTER_DOWN match no branch and just return false.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if(action == MotionEvent.ACTION_DOWN) {
            // Registers this listener's id in the first free shared slot, if one is free.
            int id = findOffset(pointerIds);
            // With all four slots taken, the id is not stored, so this listener's later moves are
            // ignored.
            if (id < pointerIds.length) pointerIds[id] = this.pointer_id;

            dims = (FrameLayout.LayoutParams) view.getLayoutParams();

            // initialParams comes from the resized view and dims from the touched view passed in;
            // the two may differ.
            initialParams = (FrameLayout.LayoutParams) (this.view.getLayoutParams());
            initialNode = pointAt(dims, event);


            // The width limit is the screen width when aspectRatioMainX is below aspectRatioMainY
            // and screenH otherwise, and the minimum is a third of it, e.g. 1080 gives 360.
            float max_width = screenW;
            if(!(MainView.aspectRatioMainX < MainView.aspectRatioMainY)) {
                max_width = screenH;
            }
            float min_size = max_width/3.0F;
            this.initialWidth = Math.round(clamp(initialParams.width, min_size, max_width));
            // Height bounds are the width bounds times aspectRatioMainX, e.g. 1.5 turns 360..1080
            // into 540..1620.
            this.initialHeight = Math.round(clamp(initialParams.height, min_size * MainView.aspectRatioMainX, max_width * MainView.aspectRatioMainX));
            // Margins keep the starting box inside the screen width and screenH; a box larger than
            // that gives a negative bound, and clamp then yields 0.
            this.initialLeft = Math.round(clamp(initialParams.leftMargin, 0.0F, widthPixels - initialParams.width));
            this.initialTop = Math.round(clamp(initialParams.topMargin, 0.0F, screenH - initialParams.height));

            int oldXPos = dims.leftMargin;
            int oldYPos = dims.topMargin;
            int oldWidth = dims.width;
            int oldHeight = dims.height;
            lastX = event.getRawX();
            lastY = event.getRawY();
            float x_pos = (this.view.getLeft() + this.view.getWidth() / 2);
            float y_pos = (this.view.getTop() + this.view.getHeight() / 2);
            coord = new FloatPoint(x_pos, y_pos);

        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)  {
            // A lifted or cancelled touch copies every id except this one, packed to the front, so
            // findOffset still returns both the first free slot and the count.
            int[] newIds = {-1, -1, -1, -1};
            for (int pointerId : pointerIds) {
                if (pointerId != this.pointer_id) {
                    int id1 = findOffset(newIds);
                    newIds[id1] = pointerId;
                }
            }
            pointerIds = newIds;
            if(findOffset(newIds) == 0) {
                singleFingerView.drawBorder(singleFingerView.cropView, singleFingerView.cropView.getWidth(), singleFingerView.cropView.getHeight());
                singleFingerView.drawDragHandle(singleFingerView.dragHandle);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The last occupied slot holds the most recently registered pointer, and only its
            // listener reacts. With no slot occupied, none does.
            int ndx = findOffset(pointerIds);
            int id = ndx == 0 ? -1 : pointerIds[ndx-1];

            if(id == this.pointer_id) {
                float evX = event.getRawX();
                float evY = event.getRawY();

                float minMove = 5;
                if(lastX != -1) {
                    // Moves under 5 pixels on both axes are dropped without updating lastX and
                    // lastY, so a slow drag builds up until one axis reaches 5.
                    if(Math.abs(evX-lastX) < minMove && Math.abs(evY-lastY) < minMove) {
                        return false;
                    }
                }
                lastX = evX;
                lastY = evY;
                FloatPoint coordPointer3 = pointAt(dims, event);
                float finalDist = length(coord, coordPointer3);
                float initialDist = length(coord, initialNode);
                // Width scales by current over initial distance, e.g. 300 / 200 * 400 gives 600;
                // an initialDist of 0 yields Infinity or NaN, which the int cast turns into
                // Integer.MAX_VALUE or 0 before clamping.
                int newWInitial = (int) (finalDist / initialDist * initialWidth);
                float screenHeight = screenH;
                float minSize = screenHeight / 3.0F;
                // Minimum is a third of screenH; maximum is widthPixels times aspectRatioMainY
                // while aspectRatioMainX times the new width fits in screenH, and screenH times
                // aspectRatioMainY otherwise.
                int finalWidth = Math.round(clamp(newWInitial, minSize, (screenHeight - MainView.aspectRatioMainX * newWInitial >= 0.0F ? widthPixels : screenH) * MainView.aspectRatioMainY));
                float widthValue = finalWidth;
                int finalHeight = Math.round(clamp(MainView.aspectRatioMainX * widthValue, MainView.aspectRatioMainX * minSize, screenHeight));
                // Here height comes from width divided by aspectRatioMainY, and width is then
                // capped at height times aspectRatioMainY; its lower bound, a third of itself,
                // never applies to a non-negative width.
                if (MainView.aspectRatioMainX > MainView.aspectRatioMainY) {
                    finalHeight = Math.round(clamp(widthValue / MainView.aspectRatioMainY, minSize / MainView.aspectRatioMainY, screenHeight));
                    finalWidth = Math.round(clamp(widthValue, widthValue / 3.0F, finalHeight * MainView.aspectRatioMainY));
                }
                // Subtracting half the size change keeps the box centred where it started, e.g.
                // left 100 with width 400 growing to 600 gives 0; these margins are computed again
                // below once width and height hold the new size, and those are kept.
                this.initialParams.leftMargin = Math.round(clamp(initialLeft - (finalWidth - initialWidth)/2.0F, 0.0F, widthPixels - initialParams.width));
                this.initialParams.topMargin = Math.round(clamp(initialTop - (finalHeight - initialHeight)/2.0F, 0.0F, screenH - initialParams.height));
                this.initialParams.width = finalWidth;
                this.initialParams.height = finalHeight;
                float top = clamp(initialTop - (finalHeight - initialHeight)/2.0F, 0.0F, screenH - finalHeight);
                float left = clamp(initialLeft - (finalWidth - initialWidth)/2.0F, 0.0F, widthPixels - initialParams.width);
                this.initialParams.topMargin = Math.round(top);
                this.initialParams.leftMargin = Math.round(left);
                CropParams state;
                if(displayAlternative) {
                    state = CustomCropper.upperState;
                } else {
                    state = CustomCropper.bottomState;
                }
                // Pivots store the box's place in its free range as 0..1, e.g. top 100 with
                // screenH 925 and height 525 gives 100 / 400 = 0.25.
                state.pivotY = ratio(this.initialParams.topMargin, 0.0F, screenH-this.initialParams.height);
                state.pivotX = ratio(this.initialParams.leftMargin, 0.0F, widthPixels-this.initialParams.width);
                state.boxHeight = initialParams.height;
                state.boxWidth = initialParams.width;
                if(displayAlternative) CustomCropper.setUpperState(state); else CustomCropper.setBottomState(state);
                this.view.setLayoutParams(this.initialParams);
                singleFingerView.showControls();
                FrameLayout.LayoutParams finalDims = this.initialParams;
                singleFingerView.layoutShades(finalDims);
                // Gives the drag handle a new ARGB_8888 bitmap at its measured size;
                // Bitmap.createBitmap throws IllegalArgumentException if either measured dimension
                // is 0.
                singleFingerView.dragHandle.setImageBitmap(Bitmap.createBitmap(singleFingerView.dragHandle.getMeasuredWidth(), singleFingerView.dragHandle.getMeasuredHeight(), Bitmap.Config.ARGB_8888));
                singleFingerView.drawGrid(singleFingerView.cropView, singleFingerView.cropView.getWidth(), singleFingerView.cropView.getHeight());
            }
        }
        return false;
    }
}
