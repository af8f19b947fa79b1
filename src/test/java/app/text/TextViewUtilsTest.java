/*
 * Covers two helpers under Robolectric. TextViewUtils.setTextIfChanged leaves the view's text
 * object in place when the new text has the same characters and spans. BackgroundTask runs its
 * work off the main thread and delivers the result on it once the main looper is drained.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import app.asynctask.BackgroundTask;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextViewUtilsTest {

    @Test
    public void setsTextOnlyWhenItsCharactersOrSpansChange() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        TextViewUtils.setTextIfChanged(view, "abc");
        CharSequence shown = view.getText();
        // A StringBuilder with the same characters must not replace the text, so the view still
        // holds the very object shown before.
        TextViewUtils.setTextIfChanged(view, new StringBuilder("abc"));
        assertSame(shown, view.getText());
        SpannableString styled = new SpannableString("abc");
        // The same characters with a bold span (style 1) over the first character count as a
        // change.
        styled.setSpan(new StyleSpan(1), 0, 1, 0);
        TextViewUtils.setTextIfChanged(view, styled);
        assertNotEquals(shown, view.getText());
        TextViewUtils.setTextIfChanged(view, "abd");
        assertEquals("abd", view.getText().toString());
    }

    @Test
    public void backgroundTaskWorksOffTheMainThreadThenPostsOnIt() throws Exception {
        Thread main = Thread.currentThread();
        List<String> seen = new ArrayList<>();
        new BackgroundTask<Integer, Integer>() {
            @Override
            public Integer doInBackground(Integer... input) {
                seen.add(Thread.currentThread() == main ? "work on main" : "work off main");
                return input[0] + input[1];
            }

            @Override
            public void onPostExecute(Integer result) {
                seen.add((Thread.currentThread() == main ? "post on main " : "post off main ") + result);
            }
        }.execute(2, 3);
        // Up to 500 rounds of 10 ms, idling the main looper so the posted onPostExecute can run;
        // inputs 2 and 3 arrive there as 5.
        for (int i = 0; i < 500 && seen.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of("work off main", "post on main 5"), seen);
    }
}
