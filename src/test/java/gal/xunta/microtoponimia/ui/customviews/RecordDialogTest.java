package gal.xunta.microtoponimia.ui.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gal.xunta.microtoponimia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordDialogTest {

    @Test
    public void recordsAWavWithItsMp3SiblingAndHandsItBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordDialog dialog = RecordDialog.newInstance("title");
        String[] saved = new String[1];
        List<Boolean> changes = new ArrayList<>();
        dialog.setPositiveButton("save", path -> {
            saved[0] = path;
            dialog.dismiss();
        });
        dialog.set_audioListener(changes::add);
        dialog.show(activity.getSupportFragmentManager(), "TAG");
        shadowOf(Looper.getMainLooper()).idle();

        View view = dialog.requireView();
        view.findViewById(R.id.record_dialog_record).performClick();
        view.findViewById(R.id.record_dialog_record).performClick();
        view.findViewById(R.id.record_dialog_save).performClick();

        File wav = new File(saved[0]);
        assertEquals(activity.getCacheDir(), wav.getParentFile());
        assertTrue(wav.length() >= 44);
        assertTrue(new File(saved[0].substring(0, saved[0].length() - 3) + "mp3").exists());
        assertEquals(Collections.singletonList(false), changes);
    }
}
