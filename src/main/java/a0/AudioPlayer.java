package a0;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * A plain player for one audio URL at a time (the audio list and detail pages). play() starts a
 * new source, stopping the one before; release() frees the MediaPlayer, and a later play() makes
 * a new one. Positions are in milliseconds.
 */
public class AudioPlayer {

    /** Told when the source plays to its end. */
    public interface OnCompletionListener {
        void onCompletion();
    }

    private static final String TAG = "AudioPlayer";

    private MediaPlayer mediaPlayer;
    private OnCompletionListener completionListener;
    /** True once the source is ready to start; false while it is being prepared or after stop(). */
    private boolean prepared;
    /** True from play() until the source is prepared; a pause in between keeps it from starting. */
    private boolean startWhenPrepared;

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /** Prepares the URL and starts it as soon as it is ready; a source that can't be read throws. */
    public void play(String url) throws IOException {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build());
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.w(TAG, "cannot play, error " + what + "/" + extra);
                prepared = false;
                startWhenPrepared = false;
                return true;
            });
        }
        prepared = false;
        mediaPlayer.reset();
        mediaPlayer.setDataSource(url);
        startWhenPrepared = true;
        mediaPlayer.prepareAsync();
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Goes on from where pause() stopped; a source still being prepared starts once it is ready. */
    public void resume() {
        if (mediaPlayer == null) {
            return;
        }
        if (!prepared) {
            startWhenPrepared = true;
        } else if (!isPlaying()) {
            mediaPlayer.start();
        }
    }

    /** Stops playback; only a new play() starts again. */
    public void stop() {
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared) {
            prepared = false;
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "nothing to stop", e);
            }
        }
    }

    public void seekTo(int positionMs) {
        if (mediaPlayer != null && prepared) {
            try {
                mediaPlayer.seekTo(positionMs);
            } catch (IllegalStateException e) {
                Log.w(TAG, "cannot seek now", e);
            }
        }
    }

    /** The play position in milliseconds; 0 when nothing is loaded. */
    public int getCurrentPosition() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void release() {
        prepared = false;
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
