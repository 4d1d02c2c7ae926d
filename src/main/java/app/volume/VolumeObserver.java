/*
 * Watches system settings and reports the music stream volume as a 0..1 ratio computed by
 * VolumeCalculator. register sends the current ratio at once and then subscribes. Each later
 * onChange re-reads the level and calls the listener only when the ratio differs from the last one
 * sent. Updates continue until unregister is called.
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
    private final VolumeCalculator calculator;
    private final VolumeListener listener;
    /**
     * Last ratio passed to the listener; onChange compares each new reading against it.
     */
    private float lastVolume;

    public VolumeObserver(Handler handler, Context context, VolumeCalculator calculator, VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.calculator = calculator;
        this.listener = listener;
    }

    private float readVolume() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return calculator.getVolumeRatio(current, max);
    }

    private boolean isVolumeChanged(float currentVolume) {
        return currentVolume != lastVolume;
    }

    private void notifyListener() {
        listener.onVolumeChanged(lastVolume);
    }

    public void register() {
        // Seeded before subscribing so that later changes are compared against a real reading.
        lastVolume = readVolume();
        notifyListener();
        // Passing true also covers descendant URIs, so a change to any single setting triggers
        // onChange.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float volume = readVolume();
        // Settings changes that leave the volume alone give an equal ratio and are dropped here.
        if (isVolumeChanged(volume)) {
            lastVolume = volume;
            notifyListener();
        }
    }
}
