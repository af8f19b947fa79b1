// Stand-in for the MoPub SDK (stubs/: ad services are not rebuilt here); its R comes from aapt's
// --extra-packages.
package com.mopub.common;

import android.app.Activity;

/** The SDK's lifecycle hooks; the stand-in has no ads in flight to pause or resume. */
public class MoPub {

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}
