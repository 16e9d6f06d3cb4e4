/*
 * Receives the combined result of the storage and camera permission request started in
 * SuggestionFragment.onNewImageClicked. When the permissions are granted, it opens the image
 * picker and hands the picked URIs to the fragment's gallery adapter. A denial, an error or
 * completion does nothing.
 */
package gal.xunta.microtoponimia.ui.fragments;

import gal.xunta.microtoponimia.util.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

class ImagePermissionObserver implements Observer<Boolean> {
    final SuggestionFragment fragment;

    ImagePermissionObserver(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean aBoolean) {
        if (aBoolean) {
            Util.initImagePicker(fragment.getActivity(), results -> {
                // Replaces the fragment's list with a new list built from this pick's results,
                // then adds those images to the gallery adapter.
                fragment.mImageList = new ArrayList<>(results);
                fragment.mSuggestionAdapter.addImages(fragment.mImageList);
            });
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
