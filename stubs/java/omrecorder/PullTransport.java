/*
 * Stand-in for omrecorder.PullTransport of the OmRecorder library (no registry here serves it):
 * pulls the raw PCM of a PullableSource into a stream until it is stopped.
 */
package omrecorder;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

public interface PullTransport {

    PullableSource pullableSource();

    /** Blocks, writing the audio to the stream, until stop() is called from another thread. */
    void start(OutputStream outputStream) throws IOException;

    void stop();

    class Default implements PullTransport {
        private final PullableSource pullableSource;
        private volatile boolean stopped;

        public Default(PullableSource pullableSource) {
            this.pullableSource = pullableSource;
        }

        @Override public PullableSource pullableSource() {
            return pullableSource;
        }

        @Override public void start(OutputStream outputStream) throws IOException {
            AudioRecord audioRecord = pullableSource.preparedToBePulled();
            byte[] buffer = new byte[pullableSource.pullSizeInBytes()];
            try {
                while (!stopped) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        throw new IOException("AudioRecord read error " + read);
                    }
                    outputStream.write(buffer, 0, read);
                }
            } finally {
                audioRecord.stop();
                audioRecord.release();
            }
        }

        @Override public void stop() {
            stopped = true;
        }
    }
}
