// Stand-in for the AdMob SDK (stubs/: ad services are not rebuilt here). Initialising succeeds; a
// load with a non-empty unit id delivers a placeholder ad, an empty one reports a load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public String getResponseInfo() {
        return null;
    }
}
