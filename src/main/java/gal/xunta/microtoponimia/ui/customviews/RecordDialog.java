/*
 * Records microphone audio (16-bit PCM, mono, 44100 Hz) through CustomWav into a file in the app
 * cache, showing the elapsed time while it runs. The record button either stops the current
 * recording or, once RECORD_AUDIO is granted, starts a new one. Each stop copies the take to a
 * file with an mp3 extension beside it. Starting again deletes the previous take and its copy.
 * Save stops any recording and reports the take to the listeners. Cancelling, or destroying the
 * view mid-recording, deletes the take. A non-null mRecorder is what marks a recording in
 * progress.
 */
package gal.xunta.microtoponimia.ui.customviews;

import android.Manifest;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import es.dmoral.toasty.Toasty;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.util.CustomWav;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import omrecorder.AudioRecordConfig;
import omrecorder.PullTransport;
import omrecorder.PullableSource;
import timber.log.Timber;

/**
 * Records the pronunciation of a toponym as a WAV file in the cache dir. One button starts and
 * stops the recording, which can be repeated; the positive button hands the last take back.
 */
public class RecordDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final int SAMPLE_RATE = 44100;
    /**
     * Refresh period of the timer label. The label shows whole seconds, so it lags the real time
     * by at most about half a second.
     */
    private static final long TIMER_INTERVAL_MS = 500;

    /**
     * Gets the path of the recording on save, or null when nothing was recorded.
     */
    public interface OnPositiveListener {
        void onClick(String path);
    }

    /**
     * Gets the recording handed back on save.
     */
    public interface OnFileListener {
        void onFile(File file);
    }

    /**
     * Told false when a recording is handed back on save, true when a take is thrown away.
     */
    public interface AudioListener {
        void onAudioChanged(Boolean deleted);
    }

    /**
     * Public and set directly by callers. It receives the file on save only when a take exists.
     */
    public OnFileListener mCallback;
    /**
     * The last take, or null.
     */
    public File file;

    private String mPositiveText;
    private OnPositiveListener mPositiveListener;
    private AudioListener mAudioListener;

    /**
     * Non-null exactly while recording. onRecordClicked, onSaveClicked, discard, onDestroyView and
     * mTimer all test it.
     */
    private CustomWav mRecorder;
    /**
     * elapsedRealtime when recording started. That clock is monotonic, so changes to the wall
     * clock do not affect the shown time.
     */
    private long mStartTime;
    private Button mRecordButton;
    private TextView mStatusText;

    private final Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once stopRecording clears mRecorder, and stopRecording
            // also removes the pending callback.
            if (mRecorder != null) {
                showTime(SystemClock.elapsedRealtime() - mStartTime);
                mStatusText.postDelayed(this, TIMER_INTERVAL_MS);
            }
        }
    };

    /**
     * The title travels in the arguments bundle, so it survives recreation. The button text and
     * listeners are plain fields set afterwards, so they do not.
     */
    public static RecordDialog newInstance(String title) {
        RecordDialog dialog = new RecordDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    public void setPositiveButton(String text, OnPositiveListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
    }

    public void set_audioListener(AudioListener listener) {
        mAudioListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_dialog, container, false);
        TextView title = view.findViewById(R.id.record_dialog_title);
        // requireArguments throws if the dialog was not given arguments, as newInstance does.
        title.setText(requireArguments().getString(ARG_TITLE));
        mStatusText = view.findViewById(R.id.record_dialog_status);
        showTime(0);
        mRecordButton = view.findViewById(R.id.record_dialog_record);
        mRecordButton.setOnClickListener(v -> onRecordClicked());
        Button save = view.findViewById(R.id.record_dialog_save);
        // mPositiveText stays null unless setPositiveButton was called before the view was
        // created.
        save.setText(mPositiveText);
        save.setOnClickListener(v -> onSaveClicked());
        view.findViewById(R.id.record_dialog_cancel).setOnClickListener(v -> {
            discard();
            dismiss();
        });
        return view;
    }

    private void onRecordClicked() {
        if (mRecorder != null) {
            stopRecording();
            return;
        }
        // The result arrives asynchronously. A refusal only shows an error toast and leaves the
        // dialog idle.
        new RxPermissions(requireActivity()).request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        startRecording();
                    } else {
                        Toasty.error(requireContext(), getString(R.string.record_permission_denied)).show();
                    }
                });
    }

    /**
     * A new take replaces the last one.
     */
    private void startRecording() {
        // Deletes the previous take and its mp3 copy first, which also tells the AudioListener
        // true.
        deleteTake();
        // The millisecond timestamp gives each take its own name, of the form record_<millis>.wav.
        file = new File(requireContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".wav");
        // The microphone config is wrapped in a pullable source and transport, then handed to
        // CustomWav together with the target file and the context.
        mRecorder = new CustomWav(new PullTransport.Default(new PullableSource.Default(
                new AudioRecordConfig.Default(MediaRecorder.AudioSource.MIC,
                        AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO, SAMPLE_RATE))),
                file, requireContext());
        mRecorder.startRecording();
        // Taken after startRecording returns, so the timer counts from then.
        mStartTime = SystemClock.elapsedRealtime();
        mRecordButton.setText(R.string.record_dialog_stop);
        mStatusText.post(mTimer);
        Timber.d("Recording to %s", file);
    }

    private void stopRecording() {
        mRecorder.stopRecording();
        // Clearing mRecorder here is what puts the dialog back into its idle state on every path.
        mRecorder = null;
        mStatusText.removeCallbacks(mTimer);
        // Shows the final length. For example, 65,400 ms becomes 65 s, shown as 1:05.
        showTime(SystemClock.elapsedRealtime() - mStartTime);
        mRecordButton.setText(R.string.record_dialog_record);
        // Done after each stop, so every take gets its own copy.
        writeMp3Sibling();
    }

    /**
     * The uploads send the sibling of the recording whose name has the last three characters
     * replaced by "mp3". No MP3 encoder is at hand, so it holds a copy of the WAV recording.
     */
    private void writeMp3Sibling() {
        // Both streams close on exit. An I/O failure is only logged.
        try (Source source = Okio.source(file);
             BufferedSink sink = Okio.buffer(Okio.sink(mp3Sibling(file)))) {
            sink.writeAll(source);
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    private static File mp3Sibling(File recording) {
        String path = recording.getAbsolutePath();
        // Replaces the last three characters, so /cache/record_5.wav becomes /cache/record_5.mp3.
        // It relies on the name ending in a three-letter extension.
        return new File(path.substring(0, path.length() - 3) + "mp3");
    }

    private void onSaveClicked() {
        if (mRecorder != null) {
            stopRecording();
        }
        if (mPositiveListener != null) {
            // The positive listener is called even with no take and then gets null. The other two
            // listeners are called only when a take exists.
            mPositiveListener.onClick(file != null ? file.getAbsolutePath() : null);
        }
        if (file != null) {
            if (mCallback != null) {
                mCallback.onFile(file);
            }
            if (mAudioListener != null) {
                mAudioListener.onAudioChanged(false);
            }
        }
    }

    /**
     * Stops any recording and deletes the take that was not saved.
     */
    private void discard() {
        if (mRecorder != null) {
            stopRecording();
        }
        deleteTake();
    }

    private void deleteTake() {
        if (file != null) {
            // The copy is deleted before file is cleared, because its path is derived from file.
            // The results of delete are ignored.
            mp3Sibling(file).delete();
            file.delete();
            file = null;
            if (mAudioListener != null) {
                // Told true only when there was a take to delete. When file is null, nobody is
                // notified.
                mAudioListener.onAudioChanged(true);
            }
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Cancelling by back or by a touch outside the dialog discards the take, as the cancel
        // button does.
        discard();
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView() {
        // Closing the dialog in any other way while recording throws the take away.
        if (mRecorder != null) {
            discard();
        }
        super.onDestroyView();
    }

    private void showTime(long millis) {
        // Splits whole seconds into m:ss, so 125,000 ms is shown as 2:05.
        long seconds = millis / 1000;
        mStatusText.setText(String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60));
    }
}
