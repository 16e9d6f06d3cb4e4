/*
 * Runs PicturePicker under Robolectric against MediaProvider, an in-memory media store registered
 * under the MediaStore authority, so the picker's image queries reach a table the test fills. Each
 * test adds rows with addImage, shows the picker in a plain activity and idles the main looper so
 * the fragment and its grid exist. tap lays the grid out before each click, because view holders
 * exist only after layout. The first test checks ordering and selection toggling; the second
 * checks cell sizing and the empty view.
 */
package es.quatanix.picturepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import es.quatanix.picturepicker.view.TedEmptyRecyclerView;
import es.quatanix.picturepicker.view.TedSquareFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicturePickerTest {

    /** The device's media store: one table of images, with the file behind each (_data). */
    public static class MediaProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives a memory-only database that is lost with the provider.
         */
        private SQLiteDatabase mDb;

        @Override public boolean onCreate() {
            mDb = SQLiteDatabase.create(null);
            // _id is the row id, so each insert's id becomes the last segment of the returned Uri.
            mDb.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, date_added INTEGER, _data TEXT)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A Uri ending in a number is read as a single-row lookup; for example, a Uri ending
            // in /2 replaces any selection with _id = 2.
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id = ?";
                args = new String[]{uri.getLastPathSegment()};
            }
            // Other Uris pass the caller's projection, selection and sort order straight to
            // SQLite, so the order the picker asks for is the order it gets.
            return mDb.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the table Uri; in a fresh table the first insert gives an
            // id of 1.
            return ContentUris.withAppendedId(uri, mDb.insert("images", null, values));
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void showsNewestFirstAndHandsBackTheTappedImages() {
        // Registering under MediaStore.AUTHORITY sends queries on the external images Uri to this
        // provider.
        MediaProvider store = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri oldest = addImage(store, images, 100);
        Uri newest = addImage(store, images, 300);
        // Date values 100, 300 and 200 give a newest-first grid of newest, the 200 image, and
        // oldest at positions 0, 1 and 2.
        addImage(store, images, 200);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Uri> picked = new ArrayList<>();

        PicturePicker.show(activity, picked::addAll);
        // Idling the main looper lets the fragment transaction and the picker's loading run before
        // the grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PicturePicker picker = (PicturePicker) activity.getSupportFragmentManager().findFragmentByTag("PicturePicker");
        RecyclerView grid = picker.requireView().findViewById(R.id.picker_grid);
        // Trace: position 2 selects oldest, position 1 selects the 200 image, tapping 1 again
        // deselects it, and position 0 selects newest.
        tap(grid, 2);
        tap(grid, 1);
        tap(grid, 1);
        tap(grid, 0);
        picker.requireView().findViewById(R.id.picker_done).performClick();

        // The listener receives only the images still selected, in tap order: oldest, then newest.
        assertEquals(Arrays.asList(oldest, newest), picked);
    }

    /** A square cell keeps its own attributes when a plain one is made later; an empty view may come before the adapter. */
    @Test
    public void pickerViewsKeepTheirOwnSettings() {
        MediaProvider store = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        addImage(store, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 100);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PicturePicker.show(activity, uris -> { });
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = ((PicturePicker) activity.getSupportFragmentManager().findFragmentByTag("PicturePicker"))
                .requireView().findViewById(R.id.picker_grid);

        // A square cell is built from an empty attribute set after the grid's cells already exist.
        new TedSquareFrameLayout(activity, Robolectric.buildAttributeSet().build());
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        grid.measure(size, size);
        grid.layout(0, 0, 600, 600);
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        // In a 600-pixel grid a cell is a third of the width, and its height equals its width.
        assertEquals(200, cell.getWidth());
        assertEquals(200, cell.getHeight());

        TedEmptyRecyclerView list = new TedEmptyRecyclerView(activity);
        View empty = new View(activity);
        // The empty view is set before any adapter exists and must still end up visible.
        list.setEmptyView(empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private static Uri addImage(MediaProvider store, Uri images, long dateAdded) {
        ContentValues values = new ContentValues();
        // Only DATE_ADDED is set; _data stays null.
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        return store.insert(images, values);
    }

    private static void tap(RecyclerView grid, int position) {
        // Without measure and layout the grid has bound no view holders, and
        // findViewHolderForAdapterPosition would return null.
        int size = View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY);
        grid.measure(size, size);
        grid.layout(0, 0, 900, 900);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
