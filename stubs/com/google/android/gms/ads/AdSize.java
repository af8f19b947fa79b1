// Stand-in for the AdMob SDK (stubs/: ad services are not rebuilt here). Initialising succeeds; a
// load with a non-empty unit id delivers a placeholder ad, an empty one reports a load error.
package com.google.android.gms.ads;

/** A size in dp; a width of -1 is the screen's width, a height of -2 a phone banner's 50 dp. */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
