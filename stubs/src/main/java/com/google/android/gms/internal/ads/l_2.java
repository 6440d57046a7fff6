// Stand-in for a shrunk play-services-ads internal: the native ad attribution view.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.AttributionInfo;

public class l_2 extends RelativeLayout {
    public l_2(Context context, AttributionInfo info, RelativeLayout.LayoutParams params) {
        super(context);
        setLayoutParams(params);
        TextView label = new TextView(context);
        label.setText(info.text);
        addView(label);
    }
}
