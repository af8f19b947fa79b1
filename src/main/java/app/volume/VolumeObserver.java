/*
 * Tracks the music stream volume as a ratio from 0 to 1 and reports it to a listener. register
 * reads the current level and notifies at once, then watches Settings.System and its descendants.
 * Each change there rereads the level through VolumeRatio and notifies only when the ratio differs
 * from the one stored in volume. unregister stops the callbacks.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {

    private final Context context;

    private final AudioManager audioManager;

    private final VolumeListener listener;

    private final VolumeRatio ratio;

    private float volume;

    /**
     * The handler goes to ContentObserver, which uses it to choose the thread that onChange runs
     * on.
     */
    public VolumeObserver(Handler handler, Context context, VolumeRatio ratio, VolumeListener listener) {
        super(handler);

        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        this.ratio = ratio;
        this.listener = listener;
    }

    private boolean isChanged(float value) {
        return value != volume;
    }

    private float readVolume() {
        int progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return ratio.calculateRatio(progress, maxVolume);
    }

    private void notifyListener() {
        listener.onVolumeChanged(volume);
    }

    public void register() {
        volume = readVolume();
        notifyListener();
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float value = readVolume();
        // Any Settings.System write triggers onChange, so this check drops unrelated events; for
        // example, level 7 of 15 yields the same 0.4667 each time and is not reported again.
        if (isChanged(value)) {
            volume = value;
            notifyListener();
        }
    }
}
