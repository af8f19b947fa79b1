package util;

import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * True when both hold the same keys with the same values, whatever the key order; two nulls
     * are the same, a null and an object are not.
     */
    public static boolean isSame(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Equal lengths, plus every key of a being found in b, means b has no extra keys.
        if (a.length() != b.length()) {
            return false;
        }
        for (Iterator<String> keys = a.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // has() keeps a missing key from matching; a stored JSON null is JSONObject.NULL, not
            // a Java null.
            if (!b.has(key) || !isSameValue(a.opt(key), b.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isSameValue(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            return isSame((JSONObject) a, (JSONObject) b);
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a, y = (JSONArray) b;
            if (x.length() != y.length()) {
                return false;
            }
            // Arrays must match element by element in order, nesting included.
            for (int i = 0; i < x.length(); i++) {
                if (!isSameValue(x.opt(i), y.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        // Mixed kinds, such as an object against an array, fall through to equals. Numbers compare
        // with their boxed type, so Integer 1 and Long 1 differ.
        return a.equals(b);
    }
}
