package gal.xunta.microtoponimia.util;

import android.media.AudioFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import omrecorder.AudioRecordConfig;
import omrecorder.PullableSource;

/**
 * The 44-byte header of a PCM WAV file, from the recording's audio settings. totalAudioLength is
 * the length of the whole file, whose first 44 bytes the header takes.
 */
public class CustomWavHeader {

    private static final int HEADER_SIZE = 44;

    private final PullableSource mSource;
    private final long mTotalAudioLength;

    public CustomWavHeader(PullableSource source, long totalAudioLength) {
        this.mSource = source;
        this.mTotalAudioLength = totalAudioLength;
    }

    public byte[] toBytes() {
        AudioRecordConfig config = mSource.config();
        int channels = config.channelPositionMask() == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
        int sampleRate = config.frequency();
        int bitsPerSample = config.bitsPerSample();
        int blockAlign = channels * bitsPerSample / 8;
        long dataLength = Math.max(0, mTotalAudioLength - HEADER_SIZE);

        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'});
        header.putInt((int) (dataLength + HEADER_SIZE - 8));
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        header.putInt(16);                          // size of the fmt chunk
        header.putShort((short) 1);                 // PCM
        header.putShort((short) channels);
        header.putInt(sampleRate);
        header.putInt(sampleRate * blockAlign);     // byte rate
        header.putShort((short) blockAlign);
        header.putShort((short) bitsPerSample);
        header.put(new byte[]{'d', 'a', 't', 'a'});
        header.putInt((int) dataLength);
        return header.array();
    }
}
