/*
 * Builds a crop overlay: an inflated layout holds a crop box, four shade views around it, four
 * push handles, four corner marks and a centre drag handle. The constructor registers this view in
 * static CustomCropper fields as the upper or bottom cropper, sizes the handles from the content
 * area and attaches touch listeners to the handles. On the first measure pass, layoutCropView
 * reads the box size from the matching CustomCropper state, places box, shades, handles and
 * corners, and writes the normalized position back to that state. The draw helpers paint bitmaps
 * from measured or laid-out sizes, so they only work after layout.
 */
package com.calroren.diana4;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.filters.CropParams;
import app.filters.CropTouchListener;
import app.filters.DragTouchListener;
import app.filters.IdLists;

public class SingleFingerView extends LinearLayout {
    /**
     * Read from the layout attribute; when false, the box starts at the area's top-left instead of
     * its middle, before clamping and any stored margins apply.
     */
    public boolean centered = true;
    public ImageView pushBottomRight;
    public ImageView pushBottomLeft;
    public ImageView pushTopRight;
    public ImageView pushTopLeft;
    public ImageView cornerTopLeft;
    public ImageView cornerTopRight;
    public ImageView cornerBottomLeft;
    public ImageView cornerBottomRight;
    public ImageView shadeTop;
    public ImageView shadeBottom;
    public ImageView shadeLeft;
    public ImageView shadeRight;

    /**
     * Pixel sizes fixed once in the constructor: push handles are one sixth and corner marks one
     * ninth of the square side.
     */
    public float pushWidth;
    public float pushHeight;
    public float cornerWidth;
    public float cornerHeight;
    public ImageView cropView;
    public ImageView dragHandle;
    /**
     * Overwritten in the constructor; it picks whether size, margins and state come from the upper
     * or the bottom CustomCropper fields.
     */
    public boolean primary = true;
    /**
     * How far push handles stick out past each box corner, the gap between push and corner sizes,
     * e.g. 154.17 - 102.78 = 51.39 px.
     */
    public float offset = 0;

    public SingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        if (attrs != null) {
            // Index 0 of IdLists.singleFingerViewAttrs is the "centered" flag; other attributes are ignored.
            final TypedArray a = context.obtainStyledAttributes(attrs, IdLists.singleFingerViewAttrs);
            if (a != null) {
                final int n = a.getIndexCount();
                for (int i = 0; i < n; i++) {
                    final int attr = a.getIndex(i);
                    switch (attr) {
                        case 0:
                            centered = a.getBoolean(attr, true);
                            break;
                    }
                }
                a.recycle();
            }
        }
        // Inflated without a parent and added with -1, -1, which is MATCH_PARENT on both sides, so
        // the overlay fills this view.
        View inflated = View.inflate(context, R.layout.cropper_image_view, null);
        addView(inflated, -1, -1);
        pushBottomRight = inflated.findViewById(R.id.push_view_BR);
        pushBottomLeft = inflated.findViewById(R.id.push_view_BL);
        pushTopRight = inflated.findViewById(R.id.push_view_UR);
        pushTopLeft = inflated.findViewById(R.id.push_view_UL);
        cropView = inflated.findViewById(R.id.view);
        dragHandle = inflated.findViewById(R.id.drag);

        shadeTop = inflated.findViewById(R.id.blackU);
        shadeBottom = inflated.findViewById(R.id.blackB);
        shadeLeft = inflated.findViewById(R.id.blackL);
        shadeRight = inflated.findViewById(R.id.blackR);

        cornerBottomRight = inflated.findViewById(R.id.corner_BR);
        cornerBottomLeft = inflated.findViewById(R.id.corner_BL);
        cornerTopRight = inflated.findViewById(R.id.corner_UR);
        cornerTopLeft = inflated.findViewById(R.id.corner_UL);

        // The first instance built claims the upper slots and every later one overwrites the
        // bottom slots, so construction order decides which state each view edits.
        if (CustomCropper.upperCropView == null) {
            CustomCropper.upperCropView = cropView;
            CustomCropper.upperFinger = this;
            primary = true;
        } else {
            CustomCropper.bottomCropView = cropView;
            CustomCropper.bottomFinger = this;
            primary = false;
        }
        int screenX = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Side of the square work area: half the content height after taking off 50 dp, kept
        // within 0 and the screen width. E.g. content height 2000, density 3, width 1080: (2000 -
        // 150) / 2 = 925.
        float layoutSize = Math.round(clamp((MainView.contentHeight - Resources.getSystem().getDisplayMetrics().density * 50) / 2, 0, screenX));
        pushWidth = pushHeight = layoutSize / 6;
        cornerWidth = cornerHeight = layoutSize / 9;

        offset = pushWidth - cornerWidth;

        // The drag handle gets the corner size, e.g. round(102.78) = 103 px, until layoutCropView
        // runs, where positionPushHandle resizes it to the push size.
        dragHandle.getLayoutParams().width = Math.round(cornerWidth);
        dragHandle.getLayoutParams().height = Math.round(cornerWidth);
        dragHandle.requestLayout();

        // Corner indices: 0 bottom-right, 1 bottom-left, 2 top-right, 3 top-left, 4 drag handle
        DragTouchListener dragTouchListener = new DragTouchListener(cropView, dragHandle, primary, this);
        pushBottomRight.setOnTouchListener(new CropTouchListener(cropView, primary, this, 0));
        pushBottomLeft.setOnTouchListener(new CropTouchListener(cropView, primary, this, 1));
        pushTopRight.setOnTouchListener(new CropTouchListener(cropView, primary, this, 2));
        pushTopLeft.setOnTouchListener(new CropTouchListener(cropView, primary, this, 3));
        dragHandle.setOnTouchListener(dragTouchListener);
    }

    /**
     * Handles and corners read the box params, so the box must be set first; the state is written
     * last, from the final rounded values.
     */
    public void layoutCropView() {
        //Set crop view parameters
        FrameLayout.LayoutParams cropViewParams = (FrameLayout.LayoutParams) cropView.getLayoutParams();
        float newWidth, newHeight;
        if (primary) {
            newHeight = CustomCropper.upperState.boxHeight;
            newWidth = CustomCropper.upperState.boxWidth;
        } else {
            newHeight = CustomCropper.bottomState.boxHeight;
            newWidth = CustomCropper.bottomState.boxWidth;
        }
        // Sizes are rounded to whole pixels here, and these rounded values are what end up written
        // back into the state.
        cropViewParams.height = Math.round(newHeight);
        cropViewParams.width = Math.round(newWidth);

        //Get bounds
        int screenX = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Same square side as in the constructor, used as the area height; the area width is the
        // full screen width.
        int screenY = Math.round(clamp((MainView.contentHeight - Resources.getSystem().getDisplayMetrics().density * 50) / 2, 0, screenX));

        float left = 0;
        float top = 0;
        // Example: area 1080 x 925, box 600 x 400 gives left 240 and top round(262.5) = 263.
        if (centered) {
            left = Math.round((screenX - cropViewParams.width) / 2.0F);
            top = Math.round((screenY - cropViewParams.height) / 2.0F);
        }
        // Clamping keeps the box inside the area; if the box is larger than the area, the upper
        // bound goes negative and clamp returns the lower bound, so the margin is 0.
        cropViewParams.leftMargin = Math.round(clamp(left, 0, screenX - cropViewParams.width));
        cropViewParams.topMargin = Math.round(clamp(top, 0, screenY - cropViewParams.height));

        // Stored margins, when present, replace the computed ones without clamping; x becomes the
        // top margin and y the left margin.
        if (primary) {
            if (CustomCropper.upperMargins != null) {
                cropViewParams.topMargin = Math.round(CustomCropper.upperMargins.x);
                cropViewParams.leftMargin = Math.round(CustomCropper.upperMargins.y);
            }
        } else {
            if (CustomCropper.bottomMargins != null) {
                cropViewParams.topMargin = Math.round(CustomCropper.bottomMargins.x);
                cropViewParams.leftMargin = Math.round(CustomCropper.bottomMargins.y);
            }
        }
        cropView.setLayoutParams(cropViewParams);

        // The copy goes through the ViewGroup.LayoutParams constructor, so it keeps width and
        // height but starts with zero margins; the top shade thus spans from the area top down to
        // the box.
        FrameLayout.LayoutParams shadeParamsU = new FrameLayout.LayoutParams(shadeTop.getLayoutParams());
        shadeParamsU.width = screenX;
        shadeParamsU.height = cropViewParams.topMargin;
        shadeTop.setLayoutParams(shadeParamsU);

        FrameLayout.LayoutParams shadeParamsB = new FrameLayout.LayoutParams(shadeBottom.getLayoutParams());
        shadeParamsB.width = screenX;
        // Bottom shade fills from the box bottom to the area bottom, e.g. 925 - (263 + 400) = 262
        // px.
        shadeParamsB.height = screenY - (cropViewParams.topMargin + cropViewParams.height);
        shadeParamsB.topMargin = cropViewParams.topMargin + cropViewParams.height;
        shadeBottom.setLayoutParams(shadeParamsB);

        // Left and right shades cover only the box's rows, leaving the strips above and below to
        // the top and bottom shades.
        FrameLayout.LayoutParams shadeParamsL = new FrameLayout.LayoutParams(shadeLeft.getLayoutParams());
        shadeParamsL.width = cropViewParams.leftMargin;
        shadeParamsL.height = cropViewParams.height;
        shadeParamsL.topMargin = cropViewParams.topMargin;
        shadeLeft.setLayoutParams(shadeParamsL);

        FrameLayout.LayoutParams shadeParamsR = new FrameLayout.LayoutParams(shadeRight.getLayoutParams());
        shadeParamsR.width = screenX - (cropViewParams.leftMargin + cropViewParams.width);
        shadeParamsR.height = cropViewParams.height;
        shadeParamsR.topMargin = cropViewParams.topMargin;
        shadeParamsR.leftMargin = cropViewParams.leftMargin + cropViewParams.width;
        shadeRight.setLayoutParams(shadeParamsR);

        positionPushHandle(pushBottomRight, 0);
        positionPushHandle(pushBottomLeft, 1);
        positionPushHandle(pushTopRight, 2);
        positionPushHandle(pushTopLeft, 3);
        positionPushHandle(dragHandle, 4);

        positionCorner(cornerBottomRight, 0);
        positionCorner(cornerBottomLeft, 1);
        positionCorner(cornerTopRight, 2);
        positionCorner(cornerTopLeft, 3);

        //update state
        CropParams state;
        if (primary)
            state = CustomCropper.upperState;
        else
            state = CustomCropper.bottomState;

        // Position is stored as 0..1 within the free range, e.g. pivotY = 263 / (925 - 400) ≈
        // 0.501 and pivotX = 240 / 480 = 0.5; a box that fills or exceeds the area gives 0.5.
        state.pivotY = normalize(cropViewParams.topMargin,0,screenY - cropViewParams.height);
        state.pivotX = normalize(cropViewParams.leftMargin,0, screenX - cropViewParams.width);
        state.boxWidth = cropViewParams.width;
        state.boxHeight = cropViewParams.height;
        // The state object was edited in place and is then handed back to the matching setter.
        if (primary)
            CustomCropper.setUpperState(state);
        else
            CustomCropper.setBottomState(state);
    }

    /**
     * Only the first call across all instances sets the shared reversed flag and shows the reverse
     * button; every call then re-places handles and corners around the box's current params,
     * leaving the shades alone.
     */
    public void showControls() {
        if (!CustomCropper.reversed) {
            CustomCropper.reversed = true;
            ImageButton flip = (ImageButton) CustomCropper.instance.findViewById(R.id.reverse);
            flip.setVisibility(View.VISIBLE);
        }
        positionPushHandle(pushBottomRight, 0);
        positionPushHandle(pushBottomLeft, 1);
        positionPushHandle(pushTopRight, 2);
        positionPushHandle(pushTopLeft, 3);
        positionPushHandle(dragHandle, 4);

        positionCorner(cornerBottomRight, 0);
        positionCorner(cornerBottomLeft, 1);
        positionCorner(cornerTopRight, 2);
        positionCorner(cornerTopLeft, 3);
    }

    /**
     * Refits the four shades around the given box params. Unlike layoutCropView, the area height
     * here is the full MainView.contentHeight, and the top and bottom shades keep their old width.
     */
    public void layoutShades(FrameLayout.LayoutParams cropViewParams) {
        int screenY = MainView.contentHeight;
        int screenX = Resources.getSystem().getDisplayMetrics().widthPixels;

        FrameLayout.LayoutParams shadeParamsU = new FrameLayout.LayoutParams(shadeTop.getLayoutParams());
        shadeParamsU.height = cropViewParams.topMargin;
        shadeTop.setLayoutParams(shadeParamsU);

        FrameLayout.LayoutParams shadeParamsB = new FrameLayout.LayoutParams(shadeBottom.getLayoutParams());
        shadeParamsB.height = screenY - (cropViewParams.topMargin + cropViewParams.height);
        shadeParamsB.topMargin = cropViewParams.topMargin + cropViewParams.height;
        shadeBottom.setLayoutParams(shadeParamsB);

        FrameLayout.LayoutParams shadeParamsL = new FrameLayout.LayoutParams(shadeLeft.getLayoutParams());
        shadeParamsL.height = cropViewParams.height;
        shadeParamsL.topMargin = cropViewParams.topMargin;
        shadeParamsL.width = cropViewParams.leftMargin;
        shadeLeft.setLayoutParams(shadeParamsL);

        FrameLayout.LayoutParams shadeParamsR = new FrameLayout.LayoutParams(shadeRight.getLayoutParams());
        shadeParamsR.width = screenX - (cropViewParams.leftMargin + cropViewParams.width);
        shadeParamsR.leftMargin = cropViewParams.leftMargin + cropViewParams.width;
        shadeParamsR.height = cropViewParams.height;
        shadeParamsR.topMargin = cropViewParams.topMargin;
        shadeRight.setLayoutParams(shadeParamsR);
    }


    /**
     * Set on the first measure pass that has layout params, so layoutCropView runs once per
     * instance and later passes do not redo the layout.
     */
    public boolean measured = false;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLayoutParams() != null) {
            if (measured) return;
            measured = true;

            int _w, _h;
            if (getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT)
                _w = MeasureSpec.getSize(widthMeasureSpec);
            else
                _w = getLayoutParams().width;
            if (getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT)
                _h = MeasureSpec.getSize(heightMeasureSpec);
            else
                _h = getLayoutParams().height;
            layoutCropView();
        }
    }

    /**
     * When min exceeds max the result is min: clamp(5, 0, -20) gives max(0, -20) = 0.
     */
    public final float clamp(float mag, float min, float max) {
        return Math.max(min, Math.min(max, mag));
    }

    /**
     * Only loop steps 1 and 2 draw, so w 600 gives thirds lines at 200 and 400 at alpha 150, then
     * an opaque outline; w and h must be positive, as Bitmap.createBitmap rejects zero or negative
     * sizes.
     */
    public final void drawGrid(ImageView i, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        float xInterval = w / 3.0F;
        for (int x = 0; x < 4; x++) {
            if (x > 0 && x < 3) {
                paint.setAlpha(150);
                canvas.drawLine(xInterval * x, 0, xInterval * x, h, paint);
            }
        }
        float yInterval = h / 3.0F;
        for (int y = 0; y < 4; y++) {
            if (y > 0 && y < 3) {
                paint.setAlpha(150);
                canvas.drawLine(0, yInterval * y, w, yInterval * y, paint);
            }
        }
        paint.setAlpha(255);
        // The outline lies on the bitmap edge, so half of the 3 px stroke falls outside and is
        // clipped.
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        i.setImageBitmap(bitmap);
    }

    /**
     * Callers pass the box's layout params size, so it must run after layoutCropView has set a
     * positive pixel width and height.
     */
    public final void drawBorder(ImageView i, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        i.setImageBitmap(bitmap);
    }

    /**
     * Reads measured size, so it needs a finished layout pass; the ring keeps a fixed 15 px radius
     * whatever the handle size.
     */
    public final void drawDragHandle(ImageView handle) {
        int w = handle.getMeasuredWidth();
        int h = handle.getMeasuredHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(7);
        float radius = 15;
        canvas.drawCircle((float) w / 2, (float) h / 2, radius, paint);
        handle.setImageBitmap(bitmap);
    }

    /**
     * Needs measured sizes for the drag handle and corners and laid-out params for the box, so
     * call it after layoutCropView and a layout pass.
     */
    public void updateHandleImages() {
        drawDragHandle(dragHandle);
        drawBorder(cropView, cropView.getLayoutParams().width, cropView.getLayoutParams().height);

        drawCorner(cornerBottomRight, 0);
        drawCorner(cornerBottomLeft, 1);
        drawCorner(cornerTopRight, 2);
        drawCorner(cornerTopLeft, 3);
    }

    /**
     * Draws an L of two 10 px bars along the two bitmap edges that meet at the given corner, with
     * the handle indices; e.g. 0 fills the bottom and right edges. Any other index leaves the
     * bitmap blank.
     */
    public final void drawCorner(ImageView i, int corner) {
        int w = i.getMeasuredWidth();
        int h = i.getMeasuredHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
        switch (corner) {
            case 3:
                canvas.drawRect(0, 0, 10, i.getMeasuredHeight(), paint);
                canvas.drawRect(0, 0, i.getMeasuredWidth(), 10, paint);
                break;
            case 2:
                canvas.drawRect(0, 0, i.getMeasuredWidth(), 10, paint);
                canvas.drawRect(i.getMeasuredWidth() - 10, 0, i.getMeasuredWidth(), i.getMeasuredHeight(), paint);
                break;
            case 1:
                canvas.drawRect(0, 0, 10, i.getMeasuredHeight(), paint);
                canvas.drawRect(0, i.getMeasuredHeight() - 10, i.getMeasuredWidth(), i.getMeasuredHeight(), paint);
                break;
            case 0:
                canvas.drawRect(0, i.getMeasuredHeight() - 10, i.getMeasuredWidth(), i.getMeasuredHeight(), paint);
                canvas.drawRect(i.getMeasuredWidth() - 10, 0, i.getMeasuredWidth(), i.getMeasuredHeight(), paint);
                break;
        }
        i.setImageBitmap(bitmap);
    }

    /**
     * Maps x into 0..1 over [min, max]. If max is negative, meaning the crop is bigger than the
     * area, or the range is empty, meaning the crop fills it, it returns 0.5.
     */
    public final float normalize(float x, float min, float max) {
        float scale = max - min;
        // scale is computed before this guard but only divided by after it, so an empty range
        // never reaches the division.
        if (max < 0 || max == min) return .5f;
        float z = (x - min) / scale;
        return clamp(z, 0, 1);
    }

    /**
     * Returns the crop view's own params object, so editing its fields changes the box on its next
     * layout.
     */
    public FrameLayout.LayoutParams getLocalParams() {
        return (FrameLayout.LayoutParams) cropView.getLayoutParams();

    }

    /**
     * Sizes a handle to the truncated push size and puts it on a box corner pushed outward by
     * offset, or centres it for id 4. E.g. box at 240, 263 sized 600 x 400, push 154, offset 51:
     * top-left lands at 189, 212; bottom-right at 240 + 600 - 154 + 51 = 737, its right edge 51 px
     * past the box.
     */
    public final void positionPushHandle(ImageView push, int id) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) push.getLayoutParams();
        FrameLayout.LayoutParams cropViewParams = (FrameLayout.LayoutParams) cropView.getLayoutParams();

        params.width = (int) pushWidth;
        params.height = (int) pushHeight;

        switch (id) {
            case 3:
                params.leftMargin = cropViewParams.leftMargin - Math.round(offset);
                params.topMargin = cropViewParams.topMargin - Math.round(offset);
                break;
            case 2:
                params.leftMargin = Math.round(cropViewParams.leftMargin + cropViewParams.width - params.width) + Math.round(offset);
                params.topMargin = cropViewParams.topMargin - Math.round(offset);
                break;
            case 1:
                params.leftMargin = cropViewParams.leftMargin - Math.round(offset);
                params.topMargin = Math.round(cropViewParams.topMargin + cropViewParams.height - params.height) + Math.round(offset);
                break;
            case 0:
                params.leftMargin = Math.round(cropViewParams.leftMargin + cropViewParams.width - params.width) + Math.round(offset);
                params.topMargin = Math.round(cropViewParams.topMargin + cropViewParams.height - params.height) + Math.round(offset);
                break;
            case 4:
                // Float halves are summed before a single rounding, e.g. 240 + 300 - 77 = 463.
                params.leftMargin = Math.round(cropViewParams.leftMargin + (float) cropViewParams.width / 2 - (float) params.width / 2);
                params.topMargin = Math.round(cropViewParams.topMargin + (float) cropViewParams.height / 2 - (float) params.height / 2);
                break;
        }
        push.setLayoutParams(params);
    }

    /**
     * Places a corner mark flush inside the matching box corner, with no offset, so its outer
     * edges meet the box edges; e.g. bottom-right left margin 240 + 600 - 102 = 738.
     */
    public final void positionCorner(ImageView push, int id) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) push.getLayoutParams();
        FrameLayout.LayoutParams cropViewParams = (FrameLayout.LayoutParams) cropView.getLayoutParams();
        params.width = (int) cornerWidth;
        params.height = (int) cornerHeight;
        switch (id) {
            case 3:
                params.leftMargin = cropViewParams.leftMargin;
                params.topMargin = cropViewParams.topMargin;
                break;
            case 2:
                params.leftMargin = Math.round(cropViewParams.leftMargin + cropViewParams.width - params.width);
                params.topMargin = cropViewParams.topMargin;
                break;
            case 1:
                params.leftMargin = cropViewParams.leftMargin;
                params.topMargin = Math.round(cropViewParams.topMargin + cropViewParams.height - params.height);
                break;
            case 0:
                params.leftMargin = Math.round(cropViewParams.leftMargin + cropViewParams.width - params.width);
                params.topMargin = Math.round(cropViewParams.topMargin + cropViewParams.height - params.height);
                break;
        }
        push.setLayoutParams(params);
    }
}
