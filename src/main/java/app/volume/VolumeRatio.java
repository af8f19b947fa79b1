/*
 * Turns a level and its maximum into a ratio from 0 to 1: 7 of 15 gives about 0.467, 20 of 15 is
 * clamped to 1, and zero or negative input gives 0.
 */
package app.volume;

public class VolumeRatio {
    public float calculateRatio(int progress, int parentProgress) {
        float ratio = 0;
        if (progress > 0 && parentProgress > 0) {
            ratio = (float) progress / (float) parentProgress;
            if(ratio > 1)
                ratio = 1;
        }
        return ratio;
    }
}
