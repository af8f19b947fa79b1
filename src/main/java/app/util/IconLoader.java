package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import dev.darwinsoft.denavpn.R;

import java.util.Locale;

public class IconLoader {

    /**
     * The flag drawable flag_CODE for a country code, or the placeholder for a country without one.
     */
    public static Drawable load(String countryCode, Context context) {
        // getIdentifier returns 0 for an unknown name, so a null or unknown code gets the
        // placeholder; Locale.ROOT keeps lowercasing independent of the user's language.
        int id = countryCode == null ? 0 : context.getResources().getIdentifier(
                "flag_" + countryCode.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, id != 0 ? id : R.drawable.placeholder);
    }
}
