/*
 * Stand-in for omrecorder.PullableSource of the OmRecorder library (no registry here serves it):
 * the microphone, an android.media.AudioRecord built from an AudioRecordConfig.
 */
package omrecorder;

import android.media.AudioRecord;

public interface PullableSource {

    AudioRecordConfig config();

    /** Size of each read from the AudioRecord. */
    int pullSizeInBytes();

    /** A new AudioRecord, already recording. */
    AudioRecord preparedToBePulled();

    class Default implements PullableSource {
        private final AudioRecordConfig config;
        private final int pullSizeInBytes;

        public Default(AudioRecordConfig config) {
            this.config = config;
            this.pullSizeInBytes = AudioRecord.getMinBufferSize(config.frequency(),
                    config.channelPositionMask(), config.audioEncoding());
        }

        @Override public AudioRecordConfig config() {
            return config;
        }

        @Override public int pullSizeInBytes() {
            return pullSizeInBytes;
        }

        @Override public AudioRecord preparedToBePulled() {
            AudioRecord audioRecord = new AudioRecord(config.audioSource(), config.frequency(),
                    config.channelPositionMask(), config.audioEncoding(), pullSizeInBytes);
            audioRecord.startRecording();
            return audioRecord;
        }
    }
}
