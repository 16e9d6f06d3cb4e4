package gal.xunta.microtoponimia.ui.customviews.CustomAudioView;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

import gal.xunta.microtoponimia.R;

import timber.log.Timber;

/**
 * Small audio player: a play/pause button, the elapsed and total time, and one action button
 * that deletes the audio (a new recording) or flags it (an audio already on the server), as set
 * by switchState. Once deleted or flagged, switchVisibility(false) leaves only an undo button.
 * Events go to mAudioViewListener, read at the time of each event.
 */
public class AudioView extends LinearLayout {

    private static final long PROGRESS_INTERVAL_MS = 200;

    public AudioViewListener mAudioViewListener;

    private final Button mPlayButton;
    private final TextView mTimeText;
    private final Button mActionButton;
    private final Button mUndoButton;

    private AudioService mService;
    private int mDuration;
    private boolean mDeletable;

    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mService != null && mService.isPlaying()) {
                showTime(mService.getCurrentPosition());
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.custom_audio_view, this);
        mPlayButton = findViewById(R.id.audio_view_play);
        mTimeText = findViewById(R.id.audio_view_time);
        mActionButton = findViewById(R.id.audio_view_action);
        mUndoButton = findViewById(R.id.audio_view_undo);
        switchState(false);
        setDuration(0);
    }

    public void setDataSource(String path) throws IOException {
        MediaPlayer player = newPlayer();
        try {
            player.setDataSource(path);
        } catch (IllegalArgumentException | IllegalStateException e) {
            player.release();
            throw new IOException(e);
        }
        load(player);
    }

    public void setDataSource(Uri uri) throws IOException {
        MediaPlayer player = newPlayer();
        try {
            player.setDataSource(getContext(), uri);
        } catch (IllegalArgumentException | IllegalStateException e) {
            player.release();
            throw new IOException(e);
        }
        load(player);
    }

    /**
     * Releases any earlier audio, so the view always plays the last source set.
     */
    private MediaPlayer newPlayer() {
        release();
        return new MediaPlayer();
    }

    private void load(MediaPlayer player) throws IOException {
        try {
            player.prepare();
        } catch (IllegalStateException e) {
            player.release();
            throw new IOException(e);
        }
        player.setOnCompletionListener(mp -> {
            removeCallbacks(mProgressUpdater);
            mPlayButton.setText(R.string.audio_view_play);
            showTime(0);
            if (mAudioViewListener != null) {
                mAudioViewListener.onCompletion();
            }
        });
        mService = new AudioService(player);
        mPlayButton.setText(R.string.audio_view_play);
        setDuration(mService.getTotalDuration());
        if (mAudioViewListener != null) {
            mAudioViewListener.onPrepared();
        }
    }

    public void setUpControls() {
        mPlayButton.setOnClickListener(view -> {
            if (mService == null) {
                return;
            }
            if (mService.isPlaying()) {
                mService.pause();
                removeCallbacks(mProgressUpdater);
                mPlayButton.setText(R.string.audio_view_play);
            } else {
                mService.play();
                mPlayButton.setText(R.string.audio_view_pause);
                post(mProgressUpdater);
            }
        });
        mActionButton.setOnClickListener(view -> {
            stop();
            if (mAudioViewListener != null) {
                if (mDeletable) {
                    mAudioViewListener.onDelete();
                } else {
                    mAudioViewListener.onFlagged();
                }
            }
        });
        mUndoButton.setOnClickListener(view -> {
            if (mAudioViewListener != null) {
                mAudioViewListener.onUndo();
            }
        });
    }

    /**
     * @param deletable true for an audio the user may delete (a new recording), false for an
     *                  existing audio the user may only flag
     */
    public void switchState(boolean deletable) {
        mDeletable = deletable;
        mActionButton.setText(deletable ? R.string.audio_view_delete : R.string.audio_view_flag);
    }

    /**
     * @param visible false hides the player and shows only the undo button; true shows the
     *                player again
     */
    public void switchVisibility(boolean visible) {
        if (!visible) {
            stop();
        }
        int playerVisibility = visible ? VISIBLE : GONE;
        mPlayButton.setVisibility(playerVisibility);
        mTimeText.setVisibility(playerVisibility);
        mActionButton.setVisibility(playerVisibility);
        mUndoButton.setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * @param duration total length in milliseconds
     */
    public void setDuration(int duration) {
        mDuration = duration;
        showTime(0);
    }

    /**
     * @return the player of the current audio, or null before a source is set
     */
    public AudioService getService() {
        return mService;
    }

    /**
     * Stops playback and goes back to the start.
     */
    public void stop() {
        removeCallbacks(mProgressUpdater);
        if (mService != null) {
            mService.stop();
        }
        mPlayButton.setText(R.string.audio_view_play);
        showTime(0);
    }

    private void release() {
        removeCallbacks(mProgressUpdater);
        if (mService != null) {
            mService.release();
            mService = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    private void showTime(int position) {
        mTimeText.setText(String.format(Locale.getDefault(), "%s / %s", format(position), format(mDuration)));
    }

    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Plays one prepared audio source.
     */
    public static class AudioService {

        private final MediaPlayer mPlayer;

        AudioService(MediaPlayer player) {
            mPlayer = player;
        }

        /**
         * @return the length of the audio in milliseconds
         */
        public int getTotalDuration() {
            return mPlayer.getDuration();
        }

        int getCurrentPosition() {
            return mPlayer.getCurrentPosition();
        }

        boolean isPlaying() {
            return mPlayer.isPlaying();
        }

        void play() {
            mPlayer.start();
        }

        void pause() {
            mPlayer.pause();
        }

        void stop() {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            mPlayer.seekTo(0);
        }

        void release() {
            Timber.d("release");
            mPlayer.release();
        }
    }
}
