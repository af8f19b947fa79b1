/*
 * Runs UserAgentLoader with a stub repository that captures each record passed to h0. It checks
 * that the consumer got exactly one non-empty user agent and that the saved record holds the same
 * string under userAgent in its values map, read by reflection.
 */
package app.useragent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vungle.warren.model.k_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import n8.j_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserAgentLoaderTest {

    @Test
    public void handsTheUserAgentToTheConsumerAndSavesIt() {
        List<String> seen = new ArrayList<>();
        List<k_2> saved = new ArrayList<>();
        j_2 repository = new j_2() {
            @Override
            public void h0(k_2 record) {
                saved.add(record);
            }
        };
        // The asserts follow straight after, with no looper idling, so the consumer call and the
        // save must both have happened within loadUserAgent.
        new UserAgentLoader(RuntimeEnvironment.getApplication(), repository).loadUserAgent(seen::add);
        assertEquals(1, seen.size());
        assertFalse(seen.get(0).isEmpty());
        Map<String, String> values = ReflectionHelpers.getField(saved.get(0), "values");
        assertEquals(seen.get(0), values.get("userAgent"));
    }
}
