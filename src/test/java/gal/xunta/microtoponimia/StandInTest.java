package gal.xunta.microtoponimia;

import gal.xunta.microtoponimia.stubs.server.StandInServer;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Base of the tests that run the app against the server stand-in: the app is pointed at a port of
 * this machine before it starts, and each test gets a stand-in on that port, fresh from its seed.
 */
public abstract class StandInTest {

    private static int sPort;

    protected StandInServer mServer;

    @BeforeClass
    public static void pointTheAppAtTheStandIn() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            sPort = socket.getLocalPort();
        }
        System.setProperty("microtoponimia.server", "http://127.0.0.1:" + sPort + "/");
    }

    @Before
    public void startTheStandIn() throws Exception {
        mServer = StandInServer.start(sPort);
        // The app's tap guards are static: a tap at the end of an earlier test must not swallow this
        // test's first taps. ButterKnife re-arms its guard by a message to an earlier test's looper.
        MainApplication.lastTimeClicked = 0;
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The host's microphone answers each read at once; a device's, once that much audio has come.
        // Paced as a device's, a take holds as much silence as the time it was recorded for.
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                long nanos = sizeInBytes * 1_000_000_000L / (audioRecord.getSampleRate() * audioRecord.getChannelCount() * 2);
                try {
                    Thread.sleep(nanos / 1_000_000, (int) (nanos % 1_000_000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
                return sizeInBytes;
            }
        });
    }

    @After
    public void stopTheStandIn() {
        mServer.stop();
    }
}
