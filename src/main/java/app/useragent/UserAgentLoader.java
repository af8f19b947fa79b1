/*
 * Reads the platform's default WebView user agent, hands it to the caller's consumer, and then
 * stores it through the repository as a k_2 keyed userAgent. If reading or storing throws, the
 * consumer is given null.
 */
package app.useragent;

import android.content.Context;
import android.util.AndroidRuntimeException;
import android.webkit.WebSettings;

import com.vungle.warren.VungleLogger;
import com.vungle.warren.model.k_2;

import n8.d_2;
import n8.j_2;

public class UserAgentLoader {
    private final Context context;
    private final j_2 repository;
    private final String tag = UserAgentLoader.class.getSimpleName();


    public UserAgentLoader(Context context, j_2 repository) {
        this.context = context;
        this.repository = repository;
    }

    private void saveUserAgent(final String userAgent) {
        k_2 userAgentModel = new k_2("userAgent");
        userAgentModel.e("userAgent", userAgent);
        repository.h0(userAgentModel);
    }

    public void loadUserAgent(final androidx.core.util.Consumer<String> consumer) {
        try {
            String userAgent = WebSettings.getDefaultUserAgent(context);
            // The consumer is called before storing, so the caller gets the value without waiting
            // on the repository write.
            consumer.accept(userAgent);
            saveUserAgent(userAgent);
        } catch (Exception ex) {
            // These type checks only add a message for the two known cases; the consumer receives
            // null for every exception type, so consumers must accept null.
            if (ex instanceof d_2.a_2) {
                VungleLogger.c(tag, "Ran into database issue");
            }
            if (ex instanceof AndroidRuntimeException) {
                VungleLogger.c(tag, "WebView could be missing here");
            }
            consumer.accept(null);
        }
    }
}
