/*
 * Stand-in for omrecorder.AbstractRecorder of the OmRecorder library (no registry here serves
 * it): records on a background thread from the PullTransport into the file. A subclass such as
 * util.CustomWav finishes the file in stopRecording.
 */
package omrecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class AbstractRecorder {

    protected final PullTransport pullTransport;
    protected final File file;

    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private Future<Void> recording;

    protected AbstractRecorder(PullTransport pullTransport, File file) {
        this.pullTransport = pullTransport;
        this.file = file;
    }

    public void startRecording() {
        recording = executorService.submit((Callable<Void>) () -> {
            try (OutputStream outputStream = new FileOutputStream(file)) {
                pullTransport.start(outputStream);
            }
            return null;
        });
    }

    /** Stops the recording and returns once the file is complete and closed. */
    public void stopRecording() throws IOException {
        pullTransport.stop();
        try {
            if (recording != null) {
                recording.get();
            }
        } catch (InterruptedException | ExecutionException e) {
            throw new IOException(e);
        } finally {
            executorService.shutdown();
        }
    }
}
