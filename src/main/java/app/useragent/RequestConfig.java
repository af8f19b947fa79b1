/*
 * Declares a request configuration: a user agent, read directly or delivered to a consumer, plus
 * readiness, a timeout, identity and several on/off states.
 */
package app.useragent;

import com.vungle.warren.model.e_2;

public interface RequestConfig {

    String getUserAgent();

    void fetchUserAgent(androidx.core.util.Consumer<String> consumer);

    boolean isReady();

    double getTimeout();

    e_2 getInfo();

    String getId();

    boolean isEnabled();

    void setFlag(boolean value);

    String getName();

    boolean isAvailable();

    boolean isSupported();

    boolean isActive();
}
