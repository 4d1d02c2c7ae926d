/*
 * Receives the music volume as the 0..1 ratio sent by VolumeObserver.
 */
package app.volume;

public interface VolumeListener {
    void onVolumeChanged(float volume);
}
