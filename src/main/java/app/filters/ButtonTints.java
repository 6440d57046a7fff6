/*
 * Applies press feedback and tints that follow the app-wide accent color, read from the static
 * MainView.accentColor. The two touch binders switch a button's text color or an image button's
 * tint to the accent on press and back to opaque white on release or cancel. tintSwitch colors a
 * switch thumb with the accent and its track with a darker shade. Both listeners return false, so
 * the view still handles the touch itself and its clicks still fire.
 */
package app.filters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;

import com.calroren.diana4.MainView;

import intrinsics.Checks;
import pixels.PixelUtils;

public final class ButtonTints {
    public static final void bindTextColorTouch(final Button button) {
        button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                int i;
                Button button2;
                Checks.checkNotNull(motionEvent);
                // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. The value -1 is
                // opaque white, 0xFFFFFFFF.
                int action = motionEvent.getAction();
                if (action == 0) {
                    MainView mainView = MainView.instance;
                    button2 = button;
                    // The accent is read on each press, so a changed accent color takes effect
                    // without binding again.
                    i = MainView.accentColor;
                } else {
                    // Only down, up and cancel change the text color. Every other action leaves
                    // it as it is.
                    if (action != 1 && action != 3) {
                        return false;
                    }
                    button2 = button;
                    i = -1;
                }
                button2.setTextColor(i);
                return false;
            }
        });
    }

    public static final void bindTintTouch(final ImageButton imageButton) {
        imageButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                ColorStateList colorStateList;
                ImageButton imageButton2;
                Checks.checkNotNull(motionEvent);
                int action = motionEvent.getAction();
                // Uses the same action codes as bindTextColorTouch; a single-color ColorStateList
                // applies the tint in every state of the view.
                if (action != 0) {
                    if (action != 1 && action != 3) {
                        return false;
                    }
                    imageButton2 = imageButton;
                    colorStateList = ColorStateList.valueOf(-1);
                } else {
                    MainView mainView = MainView.instance;
                    imageButton2 = imageButton;
                    colorStateList = ColorStateList.valueOf(MainView.accentColor);
                }
                imageButton2.setImageTintList(colorStateList);
                return false;
            }
        });
    }

    public static final void tintSwitch(SwitchCompat switchCompat) {
        MainView mainView = MainView.instance;
        int i = MainView.accentColor;
        // Track is the accent color darkened to 60%
        switchCompat.setTrackTintList(ColorStateList.valueOf(Color.rgb(PixelUtils.clampChannel(((i >> 16) & 255) * 0.6d), PixelUtils.clampChannel(((i >> 8) & 255) * 0.6d), PixelUtils.clampChannel(((i >> 0) & 255) * 0.6d))));
        // The thumb keeps the full accent, so it stands out against the darker track.
        switchCompat.setThumbTintList(ColorStateList.valueOf(MainView.accentColor));
    }
}
