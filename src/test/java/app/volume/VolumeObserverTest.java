/*
 * Runs VolumeObserver against Robolectric's AudioManager and content resolver. The first test
 * checks that the music level is reported as a share of its maximum: once on register, then after
 * each change notification only if the level moved, and never after unregister. The second test
 * checks that VolumeCalculator keeps ratios between 0 and 1.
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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {
    @Test
    public void reportsTheMusicLevelAtOnceThenOnlyWhenItChangesUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = context.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        List<Float> heard = new ArrayList<>();
        VolumeObserver observer = new VolumeObserverFactory().createObserver(new Handler(Looper.getMainLooper()),
                context, new VolumeCalculatorFactory().create(), heard::add);
        // Each volume change is followed by notifying this settings URI by hand, which is what
        // wakes the observer.
        Uri uri = Settings.System.getUriFor("volume_music_speaker");

        observer.register();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        context.getContentResolver().notifyChange(uri, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A second notification with the level still at max must add nothing.
        context.getContentResolver().notifyChange(uri, null);
        shadowOf(Looper.getMainLooper()).idle();
        observer.unregister();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        context.getContentResolver().notifyChange(uri, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Worked: level 3 at register gives 3/max, and raising it to max gives 1; the repeated
        // notice and the drop to 1 after unregister add nothing.
        assertEquals(List.of(3f / max, 1f), heard);
    }

    @Test
    public void ratioIsClampedToZeroToOne() {
        VolumeCalculator calculator = new VolumeCalculatorFactory().create();
        // 20 over a maximum of 15 is clamped down to 1, and -1 is clamped up to 0.
        assertEquals(1f, calculator.getVolumeRatio(20, 15), 0f);
        assertEquals(0f, calculator.getVolumeRatio(-1, 15), 0f);
        // A maximum of 0 gives 0 rather than a division by zero.
        assertEquals(0f, calculator.getVolumeRatio(5, 0), 0f);
    }
}
