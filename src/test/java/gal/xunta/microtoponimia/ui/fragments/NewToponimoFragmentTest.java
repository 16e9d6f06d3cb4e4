package gal.xunta.microtoponimia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import androidx.recyclerview.widget.RecyclerView;

import es.quatanix.picturepicker.PicturePicker;
import es.quatanix.picturepicker.PicturePickerTest;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.stubs.gms.ShadowGoogleMap;
import gal.xunta.microtoponimia.stubs.gms.ShadowMapView;
import gal.xunta.microtoponimia.stubs.gms.StandInLocation;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.customviews.RecordDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewToponimoFragmentTest extends StandInTest {

    private HomeActivity mHome;
    private GoogleMap mMap;
    private PicturePickerTest.MediaProvider mStore;

    /** Spinners tell their listener of a selection after layout, as on a device. */
    @BeforeClass
    public static void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private void logIn() {
        StandInLocation.set(42.8782, -8.5489);
        MainActivity main = AppLauncher.launch(MainActivity.class);
        assertTrue(AppLauncher.settle(() -> main.findViewById(R.id.login_login_button) != null, 5_000));
        AppLauncher.settle(() -> false, 600);
        ((EditText) main.findViewById(R.id.user_input_text)).setText("proba");
        ((EditText) main.findViewById(R.id.pass_input_text)).setText("Proba.1234");
        main.findViewById(R.id.login_login_button).performClick();
        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof HomeActivity, 10_000));
        mHome = (HomeActivity) AppLauncher.current();
        HomeMapFragment map = mHome.findHomeMap();
        assertTrue(AppLauncher.settle(() -> ShadowMapView.mapOf(map.mMapView) != null, 10_000));
        AppLauncher.settle(() -> false, 1500);
        mMap = ShadowMapView.mapOf(map.mMapView);
    }

    private void tapNextAt(double lat, double lon, float zoom) {
        ShadowGoogleMap.shadowOf(mMap).moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
        AppLauncher.settle(() -> false, 600);
        FloatingActionMenu menu = mHome.findViewById(R.id.floating_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof FloatingActionButton && child.getId() != R.id.floating_button_next) {
                child.performClick();
            }
        }
        AppLauncher.settle(() -> false, 600);
        mHome.findViewById(R.id.floating_button_next).performClick();
    }

    private Uri addPhoto(String name) throws IOException {
        File photo = new File(mHome.getCacheDir(), name);
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_ADDED, 1);
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        return mStore.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void pickFirstPhoto() {
        PicturePicker picker = (PicturePicker) mHome.getSupportFragmentManager().findFragmentByTag("PicturePicker");
        RecyclerView grid = picker.requireView().findViewById(es.quatanix.picturepicker.R.id.picker_grid);
        int size = View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY);
        grid.measure(size, size);
        grid.layout(0, 0, 900, 900);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.requireView().findViewById(es.quatanix.picturepicker.R.id.picker_done).performClick();
    }

    private void send() {
        AppLauncher.settle(() -> false, 600);
        mHome.toolbar.getMenu().performIdentifierAction(R.id.send_new_toponimo, 0);
    }

    @Test
    public void explore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        mStore = Robolectric.setupContentProvider(PicturePickerTest.MediaProvider.class, MediaStore.AUTHORITY);
        logIn();
        addPhoto("pena.png");
        tapNextAt(42.87, -8.55, 16);
        assertTrue(AppLauncher.settle(() -> mHome.getCurrentFragment() instanceof NewToponimoFragment, 10_000));
        NewToponimoFragment form = (NewToponimoFragment) mHome.getCurrentFragment();
        AppLauncher.settle(() -> false, 1000);
        ((TextView) form.requireView().findViewById(R.id.new_toponimo_input_name_edittext)).setText("Pena Grande");
        ((Spinner) form.requireView().findViewById(R.id.categorySpinner)).setSelection(2, false);
        AppLauncher.settle(() -> false, 600);
        ((Spinner) form.requireView().findViewById(R.id.subcategorySpinner)).setSelection(1, false);
        AppLauncher.settle(() -> false, 600);
        ((Spinner) form.requireView().findViewById(R.id.subsubcategorySpinner)).setSelection(1, false);
        for (int id : new int[]{R.id.categorySpinner, R.id.subcategorySpinner, R.id.subsubcategorySpinner}) {
            Spinner sp = form.requireView().findViewById(id);
            System.out.println("SPINNER " + sp.getSelectedItemPosition() + " " + sp.getCount() + " " + sp.getItemAtPosition(sp.getSelectedItemPosition() - 1));
        }
        ((TextView) form.requireView().findViewById(R.id.new_toponimo_input_description)).setText("Penedo no alto");
        AppLauncher.settle(() -> false, 600);
        form.requireView().findViewById(R.id.new_toponimo_new_image).performClick();
        AppLauncher.settle(() -> false, 600);
        pickFirstPhoto();
        AppLauncher.settle(() -> false, 600);
        form.requireView().findViewById(R.id.new_toponimo_material_text_button).performClick();
        AppLauncher.settle(() -> false, 600);
        RecordDialog dialog = (RecordDialog) mHome.getSupportFragmentManager().findFragmentByTag("TAG");
        dialog.requireView().findViewById(R.id.record_dialog_record).performClick();
        AppLauncher.settle(() -> false, 600);
        dialog.requireView().findViewById(R.id.record_dialog_record).performClick();
        dialog.requireView().findViewById(R.id.record_dialog_save).performClick();
        AppLauncher.settle(() -> false, 600);
        System.out.println("TEXTS " + AppLauncher.visibleTexts(mHome));
        send();
        AppLauncher.settle(() -> false, 3000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("CONTRIB " + mServer.contributions("proba"));
        System.out.println("FICHA " + mServer.ficha(16));
        System.out.println("TEXTS " + AppLauncher.visibleTexts(mHome));
    }
}
