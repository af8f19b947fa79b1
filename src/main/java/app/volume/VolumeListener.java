package app.volume;

/**
 * Listeners get the volume already scaled to a ratio, not a raw volume step.
 */
public interface VolumeListener {
    /**
     * The music volume as a ratio from 0 to 1.
     */
    void onVolumeChanged(float volume);
}
