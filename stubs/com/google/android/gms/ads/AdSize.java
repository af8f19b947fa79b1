// Stand-in for the AdMob SDK (stubs/: ad services are not rebuilt here). Initialising succeeds; a
// load with a non-empty unit id delivers a placeholder ad, an empty one reports a load error.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
