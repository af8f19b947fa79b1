package core;

/**
 * Told the outcome of an update and promo check, and when the app may go on past its dialog.
 */
public interface PromoListener {

    /**
     * success: the check got an answer; updateAvailable: a newer version exists, whose link and
     * version code follow; error: the error text of a failed check.
     */
    void onResult(boolean success, boolean updateAvailable, String link, int version, String error);

    /**
     * PromoLoader.proceed calls this only when a listener is set.
     */
    void onProceed();
}
