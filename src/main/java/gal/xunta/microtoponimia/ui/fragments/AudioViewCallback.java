/*
 * Serves as the listener for the player that holds a newly recorded audio in the suggestion form.
 * When that recording is deleted, it removes the recorded file and a same-named mp3 from disk. It
 * then points the existing-audio player back at the previously downloaded file and swaps the
 * player for the record button again. The other callbacks do nothing.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;

import gal.xunta.microtoponimia.ui.customviews.CustomAudioView.AudioViewListener;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

class AudioViewCallback implements AudioViewListener {
    final SuggestionFragment fragment;

    AudioViewCallback(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete() {
        if (fragment.mAudioFIle != null && fragment.mAudioFIle.exists()) {
            // Drops the last three characters of the path so a same-named mp3 can be built; for
            // example, /cache/rec.ogg becomes /cache/rec. and then /cache/rec.mp3.
            String pathWithoutExtension = fragment.mAudioFIle.getAbsolutePath().substring(0, fragment.mAudioFIle.getAbsolutePath().length() - 3);
            File parsedFile = new File(pathWithoutExtension.concat("mp3"));
            parsedFile.delete();
            fragment.mAudioFIle.delete();
        }
        // Reloads the earlier downloaded audio so the existing-audio player shows it and its
        // duration again; an IOException here is only logged.
        if (fragment.PreviousUriFile != null) {
            try {
                fragment.isAudioValidPlayer.setDataSource(fragment.PreviousUriFile);
                fragment.isAudioValidPlayer.setDuration(fragment.isAudioValidPlayer.getService().getTotalDuration());
            } catch (IOException e) {
                Timber.e(e);

            }
        }
        // Hides the new-audio player and brings back the record button, so another recording can
        // be made.
        fragment.mNewToponiomoPlayer.setVisibility(View.GONE);
        fragment.mMaterialTextButton.setVisibility(View.VISIBLE);


    }

    @Override
    public void onUndo() {

        //currently not used
    }

    @Override
    public void onFlagged() {
        //Currently not used for a new audio.
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPrepared() {

    }
}
