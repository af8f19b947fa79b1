package strings;

/**
 * The release build hid its own strings (settings keys, endpoint URLs, markers, the cipher's name,
 * key and IV) behind numeric ids. By the owner's rule they are not decoded here: each id stands
 * for itself as text, a stable name that decodes nothing. Settings keys work as names; endpoint
 * URLs are whatever the settings table holds under their key.
 */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    /**
     * Any id gives its plain decimal text with the sign kept, so -42 gives "-42". The result is
     * never null.
     */
    public static String decrypt(long id) {
        return Long.toString(id);
    }
}
