// Stand-in for the Vungle SDK (stubs/: ad services are not rebuilt here). Initialising succeeds;
// a load with a non-empty placement id delivers a placeholder ad, an empty one reports an error.
// Names that only this SDK answers keep the spelling its callers use.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner or MREC: a plain placeholder with the word "Ad". */
public class VungleBanner extends FrameLayout {

    VungleBanner(Context context, AdConfig.AdSize size) {
        super(context);
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.rgb(0xff, 0xb3, 0x00));
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, size == AdConfig.AdSize.VUNGLE_MREC ? 250 : 50));
    }
}
