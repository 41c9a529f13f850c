/*
 * Holds one shared MediaPlayerHolder, created lazily under a class lock, that wraps a MediaPlayer.
 */
package unnamed;

import android.media.MediaPlayer;

public class MediaPlayerHolder {
    private static MediaPlayerHolder instance;
    private MediaPlayer mediaPlayer;

    private MediaPlayerHolder() {
    }

    public static MediaPlayerHolder getInstance() {
        synchronized (MediaPlayerHolder.class) {
            if (instance == null) {
                synchronized (MediaPlayerHolder.class) {
                    if (instance == null) {
                        instance = new MediaPlayerHolder();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Does nothing while mediaPlayer is null; any exception from pause is printed, not thrown.
     */
    public void pause() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
