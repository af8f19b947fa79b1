// Stand-in for the MoPub SDK (stubs/: ad services are not rebuilt here); its R comes from aapt's
// --extra-packages.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner slot in a layout; the stand-in loads nothing into it. */
public class MoPubView extends FrameLayout {

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
