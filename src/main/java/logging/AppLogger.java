/*
 * Thin wrappers over android.util.Log that send every message under the "VpnApp" tag, at verbose,
 * debug, info or error level.
 */
package logging;

import android.util.Log;

/**
 * The app's debug log, under one tag.
 */
public class AppLogger {

    private static final String TAG = "VpnApp";

    public static void log(String format, Object... args) {
        // The text is formatted only when arguments are given. log("50%") prints as it is, where
        // String.format would throw on the lone %; log("%d ms", 12) prints "12 ms".
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void print(String message) {
        Log.v(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
