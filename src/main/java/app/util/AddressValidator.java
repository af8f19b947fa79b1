package app.util;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import java.util.Locale;

public class AddressValidator {

    /**
     * True for an IP address or a host name.
     */
    public boolean isValid(String host) {
        // Null is invalid, and matches() needs the whole string to fit, so surrounding spaces
        // fail.
        return host != null && (Patterns.IP_ADDRESS.matcher(host).matches() || Patterns.DOMAIN_NAME.matcher(host).matches());
    }

    /**
     * True when the current language is written right to left.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
