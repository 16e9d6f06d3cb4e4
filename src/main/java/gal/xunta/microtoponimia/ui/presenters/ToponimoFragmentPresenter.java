/*
 * Downloads an audio file for the fragment view and reports the outcome back to it. A view is
 * attached with takeView and detached with dropView. getAudio starts an asynchronous request
 * through the injected service and writes the body into the given file with
 * Util.writeResponseBodyToDisk. It then calls updateAudioView on success or audioError on failure.
 */
package gal.xunta.microtoponimia.ui.presenters;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.ui.contracts.ToponimoFragmentContract;
import gal.xunta.microtoponimia.util.Util;

import java.io.File;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ToponimoFragmentPresenter implements ToponimoFragmentContract.Presenter {

    //OBJECTS
    @Inject
    ToponimoService mService;

    ToponimoFragmentContract.View mView;

    @Inject()
    public ToponimoFragmentPresenter() {

    }

    @Override
    public void clearSession() {

    }

    @Override
    public void parseError(Throwable t) {

    }

    @Override
    public void dropView() {
        mView = null;
    }

    @Override
    public void takeView(ToponimoFragmentContract.View view) {
        this.mView = view;
    }

    @Override
    public void getAudio(final File temp, String url) {
        // Without an attached view no request is sent at all, so a call made before takeView or
        // after dropView has no effect.
        if(mView == null){
            return;
        }

        mService.downloadFile(url).enqueue(new Callback<ResponseBody>() {

            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                boolean completed = response.body() != null && Util.writeResponseBodyToDisk(response.body(), temp);

                if(completed){
                    // The view is checked again inside the callbacks because dropView may run
                    // while the request is still in flight.
                    if(mView == null){
                        return;
                    }
                    mView.updateAudioView(temp);
                } else if(mView != null){
                    // An error status, an empty body or a failed write is a failed download too.
                    mView.audioError();
                }
            }

            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(mView == null){
                    return;
                }
                mView.audioError();
            }
        });
    }
}
