package unnamed;

import android.os.VibrationEffect;

public final class VibrationHelper {
    /**
     * The pattern as a waveform that repeats from index 0.
     */
    public static VibrationEffect repeatingWaveform(long[] pattern) {
        return VibrationEffect.createWaveform(pattern, 0);
    }
}
