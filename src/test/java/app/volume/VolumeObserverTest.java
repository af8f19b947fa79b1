/*
 * Tests VolumeObserver, built by its factory with a VolumeRatio, by sending change notifications
 * for the music speaker volume setting and draining the main looper after each one. It also tests
 * VolumeRatio, which turns a level and a maximum into a value clamped to 0 through 1.
 */
package app.volume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {

    @Test
    public void reportsTheRatioAtRegisterAndOnlyWhenItChanges() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting at half of max means register reports max/2 over max. The first notify, with no
        // change, adds nothing, the raise to max adds 1, and the drop to 0 after unregister is not
        // heard.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
        List<Float> seen = new ArrayList<>();
        VolumeObserver observer = new VolumeObserverFactory().createObserver(new Handler(Looper.getMainLooper()),
                context, new VolumeRatioFactory().createVolumeRatio(), seen::add);
        observer.register();
        Uri volume = Uri.withAppendedPath(Settings.System.CONTENT_URI, "volume_music_speaker");
        context.getContentResolver().notifyChange(volume, null);
        shadowOf(Looper.getMainLooper()).idle();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        context.getContentResolver().notifyChange(volume, null);
        shadowOf(Looper.getMainLooper()).idle();
        observer.unregister();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        context.getContentResolver().notifyChange(volume, null);
        shadowOf(Looper.getMainLooper()).idle();
        // max / 2 is integer division, so with a max of 15 the first value is 7/15, not 0.5.
        assertEquals(Arrays.asList((float) (max / 2) / max, 1f), seen);
    }

    @Test
    public void ratioIsClampedToZeroAndOne() {
        VolumeRatio ratio = new VolumeRatio();
        assertEquals(0f, ratio.calculateRatio(-3, 15), 0f);
        // A zero max gives 0 instead of dividing by zero, a negative level gives 0 and a level
        // over max gives 1.
        assertEquals(0f, ratio.calculateRatio(5, 0), 0f);
        assertEquals(1f, ratio.calculateRatio(20, 15), 0f);
        assertEquals(7f / 15f, ratio.calculateRatio(7, 15), 0f);
    }
}
