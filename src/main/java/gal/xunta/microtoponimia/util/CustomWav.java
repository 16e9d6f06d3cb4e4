/*
 * Records audio through an omrecorder transport into a file and, once recording stops, writes a
 * WAV header at the start of that file. The header is built from the pull source and the file's
 * final length, so it can only be written after super.stopRecording has finished writing samples.
 */
package gal.xunta.microtoponimia.util;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import omrecorder.AbstractRecorder;
import omrecorder.PullTransport;

import timber.log.Timber;

public final class CustomWav extends AbstractRecorder {

	private final Context mContext;

	public CustomWav(final PullTransport pullTransport, final File file,  Context context) {
		super(pullTransport, file);
		this.mContext = context;
	}

	@Override public void stopRecording() {
		try {
			super.stopRecording();
			writeWavHeader();
		} catch (IOException e) {
			Timber.e(e);
			// An I/O failure while writing the header is rethrown unchecked, so the caller of
			// stopRecording sees a RuntimeException.
			throw new RuntimeException("Error in applying wav header", e);
		}
	}

	private void writeWavHeader() throws IOException {
		final RandomAccessFile wavFile = randomAccessFile(file);
		wavFile.seek(0);
		wavFile.write(new CustomWavHeader(pullTransport.pullableSource(),
				file.length()).toBytes()); // Write wav header
		wavFile.close();
	}

	private RandomAccessFile randomAccessFile(File file) {
		try {
			return new RandomAccessFile(file, "rw");
		} catch (FileNotFoundException e) {
			Timber.e(e);
			throw new RuntimeException(e);
		}
	}
}
