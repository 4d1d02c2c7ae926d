/*
 * Maps a volume step and its maximum to a ratio clamped to 0..1; for example, 7 of 15 gives about
 * 0.467.
 */
package app.volume;

public class VolumeCalculator {

    public float getVolumeRatio(int current, int max) {
        if (max <= 0 || current <= 0) return 0f;
        float ratio = (float) current / max;
        return ratio > 1f ? 1f : ratio;
    }

}
