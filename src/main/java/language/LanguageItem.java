package language;

/**
 * One language the app offers: its native name and its ISO 639-1 code.
 */
public class LanguageItem {

    public final String title;
    public final String code;

    /**
     * An example pair is title "Deutsch" with code "de".
     */
    public LanguageItem(String title, String code) {
        this.title = title;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }
}
