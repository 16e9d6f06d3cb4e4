package gal.xunta.microtoponimia.ui.customviews.CustomAudioView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gal.xunta.microtoponimia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioViewTest {

    @Test
    public void playsAndRoutesDeleteFlagAndUndo() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String path = activity.getCacheDir() + "/rec.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AudioView audioView = new AudioView(activity, null);
        audioView.setDataSource(path);
        audioView.setUpControls();
        assertEquals(5000, audioView.getService().getTotalDuration());

        audioView.findViewById(R.id.audio_view_play).performClick();
        assertTrue(audioView.getService().isPlaying());

        List<String> events = new ArrayList<>();
        audioView.mAudioViewListener = new AudioViewListener() {
            @Override public void onPrepared() { }
            @Override public void onCompletion() { }
            @Override public void onFlagged() { events.add("flag"); }
            @Override public void onUndo() { events.add("undo"); }
            @Override public void onDelete() { events.add("delete"); }
        };
        audioView.switchState(true);
        audioView.findViewById(R.id.audio_view_action).performClick();
        audioView.switchState(false);
        audioView.findViewById(R.id.audio_view_action).performClick();
        audioView.switchVisibility(false);
        assertEquals(View.GONE, audioView.findViewById(R.id.audio_view_play).getVisibility());
        audioView.findViewById(R.id.audio_view_undo).performClick();
        assertEquals(Arrays.asList("delete", "flag", "undo"), events);
    }
}
