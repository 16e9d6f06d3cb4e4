/*
 * Records briefly with CustomWav into a temporary file, then reads the finished file back to check
 * its 44-byte little-endian WAV header field by field. The recorder pulls 16-bit mono PCM at 44100
 * Hz from the microphone source. The file is read only after stopRecording, so the header has to
 * be complete once that call returns.
 */
package gal.xunta.microtoponimia.util;

import static org.junit.Assert.assertEquals;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import omrecorder.AudioRecordConfig;
import omrecorder.PullTransport;
import omrecorder.PullableSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A recorded pronunciation ends as a playable PCM WAV file: the header matches the audio settings
 * and the file's length.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomWavTest {

    @Test
    public void stopRecordingWritesTheWavHeader() throws Exception {
        File file = File.createTempFile("record", ".wav");
        CustomWav recorder = new CustomWav(new PullTransport.Default(new PullableSource.Default(
                new AudioRecordConfig.Default(MediaRecorder.AudioSource.MIC,
                        AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO, 44100))),
                file, RuntimeEnvironment.getApplication());

        recorder.startRecording();
        // Lets the recording run for a moment before it is stopped.
        Thread.sleep(100);
        recorder.stopRecording();

        byte[] bytes = Files.readAllBytes(file.toPath());
        ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
        // The RIFF size counts everything after its own first 8 bytes, so it equals the file
        // length minus 8.
        assertEquals(bytes.length - 8, header.getInt(4));
        assertEquals("WAVEfmt ", new String(bytes, 8, 8, StandardCharsets.US_ASCII));
        assertEquals(1, header.getShort(20));           // PCM
        assertEquals(1, header.getShort(22));           // mono
        assertEquals(44100, header.getInt(24));
        // 44100 samples × 1 channel × 2 bytes per 16-bit sample gives 88200.
        assertEquals(88200, header.getInt(28));         // bytes a second
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(bytes, 36, 4, StandardCharsets.US_ASCII));
        // The data size is the file length less the 44 header bytes.
        assertEquals(bytes.length - 44, header.getInt(40));
    }
}
