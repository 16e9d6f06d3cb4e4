/*
 * Stand-in for omrecorder.AudioRecordConfig of the OmRecorder library (no registry here serves
 * it): the audio settings of a recording, as util.CustomWavHeader reads them.
 */
package omrecorder;

import android.media.AudioFormat;

public interface AudioRecordConfig {

    int audioSource();

    int audioEncoding();

    int channelPositionMask();

    int frequency();

    int bitsPerSample();

    class Default implements AudioRecordConfig {
        private final int audioSource;
        private final int audioEncoding;
        private final int channelPositionMask;
        private final int frequency;

        /**
         * audioSource from MediaRecorder.AudioSource, audioEncoding and channelPositionMask from
         * AudioFormat (ENCODING_PCM_8BIT or _16BIT, CHANNEL_IN_MONO or _STEREO), frequency in Hz.
         */
        public Default(int audioSource, int audioEncoding, int channelPositionMask, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelPositionMask = channelPositionMask;
            this.frequency = frequency;
        }

        @Override public int audioSource() {
            return audioSource;
        }

        @Override public int audioEncoding() {
            return audioEncoding;
        }

        @Override public int channelPositionMask() {
            return channelPositionMask;
        }

        @Override public int frequency() {
            return frequency;
        }

        @Override public int bitsPerSample() {
            return audioEncoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        }
    }
}
