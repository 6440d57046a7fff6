/*
 * Broadcast receiver with two behaviors, chosen by the constructor. Mode 0 keeps a presence flag
 * on the utility object up to date. Mode 1 calls update on a NetworkStateTracker for every
 * broadcast, whatever its action. The receiver itself only forwards; the registered intent filters
 * decide which broadcasts arrive.
 */
package ads.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ads.internal.NetworkStateTracker;

public final class ScreenStateReceiver extends BroadcastReceiver {

    public int mode;
    /**
     * Its real type depends on mode, and onReceive casts it back to match.
     */
    public final Object target;

    public ScreenStateReceiver(com.google.android.gms.ads.internal.util.h_2 util, androidx.appcompat.widget.l_2 widget) {
        this.mode = 0;

        this.mode = 0;
        this.target = util;
    }

    public ScreenStateReceiver(NetworkStateTracker tracker) {
        this.mode = 1;
        this.target = tracker;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch(this.mode) {
            case 0:
                // USER_PRESENT sets c_4 to true and SCREEN_OFF sets it to false; any other action
                // leaves it unchanged.
                if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                    ((com.google.android.gms.ads.internal.util.h_2)this.target).c_4 = true;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    ((com.google.android.gms.ads.internal.util.h_2)this.target).c_4 = false;
                }
                break;
            // Any mode other than 0 ignores the intent entirely.
            default:
                ((NetworkStateTracker)this.target).update();
        }
    }
}
