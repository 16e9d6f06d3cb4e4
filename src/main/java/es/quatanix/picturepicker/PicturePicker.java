/*
 * Shows a bottom sheet listing every image that MediaStore reports on external storage, newest
 * first, in a three-column grid, and returns the images the user picks. show builds the fragment
 * and stores the listener straight on it. onCreateView queries the images and builds a
 * GalleryAdapter whose selection callback enables the done button only while something is
 * selected. It also wires the done button to pass the adapter's selection to the listener and then
 * dismiss. picker_empty is given to the grid as its empty view.
 */
package es.quatanix.picturepicker;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import es.quatanix.picturepicker.view.TedEmptyRecyclerView;
import timber.log.Timber;

/**
 * Bottom sheet with a grid of the device's images, newest first. Images are selected and
 * unselected by tapping them; the done button hands the selected ones back in the order they
 * were tapped.
 */
public class PicturePicker extends BottomSheetDialogFragment {

    private static final String TAG = "PicturePicker";
    private static final int SPAN_COUNT = 3;

    public interface OnMultiImageSelectedListener {
        void onImagesSelected(List<Uri> uriList);
    }

    /**
     * Set only by show and not kept in the arguments, so an instance built any other way has it
     * null, and done then only dismisses.
     */
    private OnMultiImageSelectedListener mListener;
    private GalleryAdapter mAdapter;
    private Button mDoneButton;

    public static void show(FragmentActivity activity, OnMultiImageSelectedListener listener) {
        PicturePicker picker = new PicturePicker();
        picker.mListener = listener;
        picker.show(activity.getSupportFragmentManager(), TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picture_picker, container, false);
        mDoneButton = view.findViewById(R.id.picker_done);
        mDoneButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onImagesSelected(mAdapter.getSelected());
            }
            dismiss();
        });
        // The callback reads mAdapter when a tap fires, by which time the field is assigned. It
        // copies the selection only to test whether it is empty.
        mAdapter = new GalleryAdapter(loadImages(), () -> mDoneButton.setEnabled(!mAdapter.getSelected().isEmpty()));
        TedEmptyRecyclerView grid = view.findViewById(R.id.picker_grid);
        grid.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        grid.setAdapter(mAdapter);
        grid.setEmptyView(view.findViewById(R.id.picker_empty));
        // Starts disabled because the selection is empty at first. The adapter callback updates it
        // after each tap.
        mDoneButton.setEnabled(false);
        return view;
    }

    /**
     * Runs the query on the calling thread, here the main thread during onCreateView.
     */
    private List<Uri> loadImages() {
        List<Uri> uris = new ArrayList<>();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Asks only for the _ID column, and each content URI is built from it: id 42 gives
        // EXTERNAL_CONTENT_URI with /42 appended. try-with-resources closes the cursor even if
        // reading throws.
        try (Cursor cursor = requireContext().getContentResolver().query(images,
                new String[]{MediaStore.Images.Media._ID}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // ContentResolver.query may return null, and the result is then an empty list.
            if (cursor != null) {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                while (cursor.moveToNext()) {
                    uris.add(ContentUris.withAppendedId(images, cursor.getLong(idColumn)));
                }
            }
        }
        Timber.d("%d images", uris.size());
        return uris;
    }
}
