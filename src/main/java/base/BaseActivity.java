package base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.Locale;

/**
 * Base of the app's screens: applies the language the user chose, which is kept for later starts.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String KEY_LANGUAGE = "language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Null until the user picks a language; the system locale then stays.
        String code = PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_LANGUAGE, null);
        // The locale is applied before super.onCreate so resources read while the screen is
        // created use it.
        if (code != null) {
            applyLocale(new Locale(code));
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the language code and applies it to this screen and the ones started after it.
     */
    public void setLanguage(String code) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(KEY_LANGUAGE, code).apply();
        applyLocale(new Locale(code));
    }

    public Locale getCurrentLocale() {
        return getResources().getConfiguration().getLocales().get(0);
    }

    private void applyLocale(Locale locale) {
        Locale.setDefault(locale);
        // The application's resources are updated too, so strings read through the application
        // context use the same language.
        for (Resources resources : new Resources[]{getResources(), getApplicationContext().getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
