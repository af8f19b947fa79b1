/*
 * Sets a TextView's text only when the new value differs, so unchanged text causes no setText
 * call.
 */
package app.text;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewUtils {

    private static boolean textDiffers(CharSequence text1, CharSequence text2) {
        // One null and one non-null differ; both null are equal. Example: "abc" and "abd" have the
        // same length and differ at index 2.
        if (text1 == null != (text2 == null)) return true;
        if (text1 == null) return false;

        int length = text1.length();
        if (length != text2.length()) return true;

        for (int i = 0; i < length; i++) {
            if (text1.charAt(i) != text2.charAt(i)) return true;
        }

        return false;
    }

    public static void setTextIfChanged(TextView textView, CharSequence text) {
        CharSequence oldText = textView.getText();
        // Skips the same reference, and null onto already empty text.
        if (text != oldText && (text != null || oldText.length() != 0)) {
            // Spanned text uses its own equals instead of the character loop.
            if (text instanceof Spanned) {
                if (text.equals(oldText)) return;
            } else if (!textDiffers(text, oldText)) return;
            textView.setText(text);
        }
    }
}
