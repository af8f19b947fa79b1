// Stand-in for the AdMob SDK (stubs/: ad services are not rebuilt here). Initialising succeeds; a
// load with a non-empty unit id delivers a placeholder ad, an empty one reports a load error.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Always null here; the SDK's AdError gives the underlying error when there is one.
     */
    public AdError getCause() {
        return null;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
