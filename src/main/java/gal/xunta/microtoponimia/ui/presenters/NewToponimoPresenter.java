/*
 * Drives the form that creates or edits a toponimo: it checks a new request, sends it to
 * ToponimoService, and once the server answers it uploads the recording and the chosen images as
 * multipart documents, then tells the view to finish and close. takeView and dropView bracket each
 * form, resetting the image list, the reported-document ids and the upload-failure flag, so a view
 * must be attached before anything is sent. Every Rx subscription goes into one
 * CompositeDisposable that dropView and removeNetCalls clear, while the audio download in getAudio
 * is a plain Retrofit call kept apart and cancelled by removeNetCalls. Both submit methods first
 * copy the session token into the interceptor.
 */
package gal.xunta.microtoponimia.ui.presenters;

import android.content.Context;
import android.location.Address;
import android.util.Log;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;
import gal.xunta.microtoponimia.di.ActivityScoped;
import gal.xunta.microtoponimia.model.internal.Tipoloxia;
import gal.xunta.microtoponimia.model.internal.TipoloxiaMaster;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubSubtipo;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubtipo;
import gal.xunta.microtoponimia.model.network.CallbackWrapper;
import gal.xunta.microtoponimia.model.network.request.ModificarToponimoRequest;
import gal.xunta.microtoponimia.model.network.request.NewToponimoRequest;
import gal.xunta.microtoponimia.model.network.response.Documento;
import gal.xunta.microtoponimia.model.network.response.NewToponimoResponse;
import gal.xunta.microtoponimia.model.network.response.UploadDocumentResponse;
import gal.xunta.microtoponimia.ui.contracts.NewToponimoContract;
import gal.xunta.microtoponimia.util.Util;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ActivityScoped
public class NewToponimoPresenter implements NewToponimoContract.Presenter {

    private static final String TAG = "NEW_TOPONIMO_PRESENTER_";
    @Inject
    UserRepository mRepository;
    @Inject
    TokenRenewInterceptor mTokenRenewInterceptor;
    @Inject
    SharedPreferencesHelper mHelper;
    @Inject
    ToponimoService mToponimoService;
    /**
     * Holds only the latest audio download, so removeNetCalls can cancel just that one.
     */
    private Call<ResponseBody> responseBodyCall;
    private TipoloxiaMaster mData;
    /**
     * Paths of images to upload after a save; setImages appends to it, and takeView and dropView
     * replace it with an empty list.
     */
    private List<String> mImageList;
    /**
     * Recording to upload; setNewFoneticaAudio and setSpelling both write this one field, so
     * whichever is called later wins.
     */
    private File mAudioFile;
    /**
     * The mp3 file derived from mAudioFile by addAudio, kept here so the upload success handler
     * can delete it.
     */
    File audioMp3 = null;
    private NewToponimoContract.View mView;
    private Address mAddress;
    /**
     * Edit request shared with the view through getRequest and setRequest; it is null between
     * dropView and the next takeView.
     */
    public ModificarToponimoRequest mRequest = new ModificarToponimoRequest();
    /**
     * Ids of existing documents toggled by deleteFile; modifyToponimo sends them for removal when
     * any are present.
     */
    List<Long> mDocumentosReportados = new ArrayList<>();
    /**
     * Id of the toponimo whose document upload last failed.
     */
    private Long modifyToponimoId;
    private boolean shouldModify = false;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Cache file of the latest download started by getAudio; clearTempFile deletes it.
     */
    File temp;

    @Inject
    public NewToponimoPresenter() {
    }

    /**
     * Validates the request, posts it, and on success queues the audio and image uploads against
     * the id the server returned; with nothing to upload it finishes at once. The session token is
     * set before the mView check, so it is copied even when no view is attached.
     */
    @Override
    public void addNewToponimo(NewToponimoRequest request) {
        Log.d(TAG, "addNewToponimo: " + request.toString());
        mTokenRenewInterceptor.setSessionToken(mHelper.getSession().getToken());
        if (mView == null) {
            return;
        }
        if (isValidRequest(request)) {
            // Once a document upload has failed, shouldModify stays true until the form lets the
            // presenter go, and this method sends nothing more for that form.
            if (!shouldModify) {
                Single<NewToponimoResponse> newToponimoResponseSingle = mToponimoService.newNewToponimo(request);
                mView.setLoadingIndicator(true);
                Disposable disposable = newToponimoResponseSingle.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .timeout(60, TimeUnit.SECONDS)
                        .subscribeWith(new CallbackWrapper<NewToponimoResponse>(mView) {
                            @Override
                            public void onSuccess(NewToponimoResponse value) {
                                super.onSuccess(value);
                                mView.showMessageACK();
                                // && binds tighter than ||, so this is true when the recording is
                                // still on disk, or when the image list is non-empty.
                                if (mAudioFile != null && mAudioFile.exists() || mImageList != null && !mImageList.isEmpty()) {
                                    List<Single<UploadDocumentResponse>> uploadDocumentResponses = new ArrayList<>();
                                    if (mAudioFile != null && mAudioFile.exists()) {
                                        // Uploads are only collected here as Singles; nothing is
                                        // sent until getDisposableFromDocuments subscribes to them
                                        // together.
                                        addAudio(uploadDocumentResponses, value.getId());
                                    }

                                    if (mImageList != null) {
                                        addImages(value, uploadDocumentResponses);
                                    }
                                    // The audio counts as 1 whenever mAudioFile is set. For
                                    // example, 2 images plus a set audio file give 3.
                                    int imageCount = mImageList != null ? mImageList.size() : 0;
                                    int audioCount = mAudioFile != null ? 1 : 0;
                                    if (imageCount + audioCount > 0) {
                                        compositeDisposable.add(getDisposableFromDocuments(value.getId(), uploadDocumentResponses, false));
                                    }
                                } else {
                                    finishCall(false);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On failure the form closes without finishing, and nothing is
                                // uploaded.
                                mView.closeNewFragment();
                            }
                        });
                compositeDisposable.add(disposable);
            }
        } else {
            // isValidRequest may already have shown a field-specific message before this general
            // error.
            mView.showError(REQUEST_NOT_VALID, "");
        }
    }

    @Override
    public void clearCategory() {
    }

    /**
     * Deletes only the file of the latest download; files from earlier getAudio calls are not
     * tracked here.
     */
    @Override
    public void clearTempFile() {
        if (temp != null) {
            temp.delete();
        }
    }

    @Override
    public void clearSession() {

    }

    @Override
    public void clearSubCategory() {

    }

    @Override
    public void clearSubSubCategory() {

    }

    /**
     * Toggles an id: a second call with the same id removes it again, so the list never holds
     * duplicates. For example, calls with 5, 7, 5 leave [7]. Because id is a Long, remove picks
     * the remove(Object) overload, not removal by index.
     */
    @Override
    public void deleteFile(Long id) {
        if (mDocumentosReportados == null) {
            mDocumentosReportados = new ArrayList<>();
        }
        if (mDocumentosReportados.contains(id)) {
            mDocumentosReportados.remove(id);
        } else {
            mDocumentosReportados.add(id);
        }

    }

    /**
     * Builds the download URL from the server base, the document id and the file name, downloads
     * it asynchronously into a new cache file, and on a good write hands that file to the view. If
     * creating the temp file throws, the exception is only printed and no request is enqueued.
     */
    @Override
    public void getAudio(Long iddocumento, String nome, Context context) {
        try {
            String url = MainApplication.getServerUrl("https://toponimia.example/sixtop/api/mobil/ficheiro/", "api/") + iddocumento + "/" + nome;
            responseBodyCall = mToponimoService.downloadFile(url);
            temp = File.createTempFile("temp_file_" + iddocumento, "mp3", context.getCacheDir());
            // Each download keeps its own file, even if another one starts before it answers.
            final File download = temp;
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // On a false result the file is deleted so no broken audio stays in the cache.
                    if (Util.writeResponseBodyToDisk(response.body(), download)) {
                        mView.updateAudioView(download);
                    } else {
                        download.delete();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    download.delete();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ModificarToponimoRequest getRequest() {
        return mRequest;
    }

    @Override
    public void setRequest(ModificarToponimoRequest request) {
        mRequest = request;
    }

    /**
     * Sends the edit with the ids marked by deleteFile, then uploads new audio and images against
     * request.getId(); with no new files it finishes at once with modify set to true.
     */
    @Override
    public void modifyToponimo(ModificarToponimoRequest request) {
        mTokenRenewInterceptor.setSessionToken(mHelper.getSession().getToken());
        if (mView == null) {
            return;
        }
        if (mDocumentosReportados.size() > 0) {
            request.setEliminarficheirosids(mDocumentosReportados);
        }

        Completable completable = mToponimoService.modificarToponimo(request);
        mView.setLoadingIndicator(true);
        Disposable disposable = completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(60, TimeUnit.SECONDS)
                .subscribe(() -> {
                    // Same precedence as in addNewToponimo: audio on disk, or a non-empty image list.
                    if (mAudioFile != null && mAudioFile.exists() || mImageList != null && !mImageList.isEmpty()) {
                        mView.setLoadingIndicator(true);
                        List<Single<UploadDocumentResponse>> singles = new ArrayList<>();

                        // addAudioSingle repeats the existence check, so a recording missing from
                        // disk adds no upload.
                        addAudioSingle(request, singles, request.getId());
                        addImagesSingle(request, singles, request.getId());
                        mView.showMessageUpload();
                        int imageCount = mImageList != null ? mImageList.size() : 0;
                        int audioCount = mAudioFile != null ? 1 : 0;
                        if (imageCount + audioCount > 0) {
                            compositeDisposable.add(getDisposableFromDocuments(request.getId(), singles, true));
                        }
                    } else {
                        finishCall(true);
                    }
                }, throwable -> {
                    mView.closeNewFragment();
                    mView.showError(-1, throwable.getMessage());
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void parseError(Throwable throwable) {

    }

    /**
     * clear disposes the Rx calls but leaves the container usable for later subscriptions; the
     * download is cancelled only once it has been enqueued.
     */
    @Override
    public void removeNetCalls() {
        compositeDisposable.clear();
        if (responseBodyCall != null && responseBodyCall.isExecuted()) {
            responseBodyCall.cancel();
        }
    }

    @Override
    public void selectCategory(Tipoloxia tipoloxia) {

    }

    @Override
    public void selectSubCategory(TipoloxiaSubtipo subtipo) {

    }

    @Override
    public void selectSubSubCategory(TipoloxiaSubSubtipo subsubtipo) {

    }

    /**
     * Removes the recording from disk and forgets it, so later submits upload no audio.
     */
    @Override
    public void setDeleteDocumentToSend() {
        if (mAudioFile != null) {
            mAudioFile.delete();
            mAudioFile = null;
        }
    }

    /**
     * Repeated calls accumulate, and duplicates are kept: the same path given twice is uploaded
     * twice. Null paths are skipped.
     */
    @Override
    public void setImages(List<String> imagePaths, List<Documento> documents) {
        if (mImageList == null) {
            mImageList = new ArrayList<>();
        }
        for (String image : imagePaths) {
            if (image != null) {
                mImageList.add(image);
            }
        }
    }

    @Override
    public void setNewFoneticaAudio(File audioFile) {
        mAudioFile = audioFile;
    }

    @Override
    public void setSpelling(File spelling) {
        mAudioFile = spelling;
    }

    @Override
    public void setTipoloxias(TipoloxiaMaster tipoloxias) {
        mData = tipoloxias;
    }

    private void addAudioSingle(ModificarToponimoRequest request, List<Single<UploadDocumentResponse>> uploadDocumentResponses,
                                Long id) {
        if (mAudioFile != null && mAudioFile.exists()) {
            addAudio(uploadDocumentResponses, id);
        }
    }

    /**
     * Builds one multipart upload per image path for an edit; unlike addImages, the body carries
     * no token part.
     */
    private void addImagesSingle(ModificarToponimoRequest request, List<Single<UploadDocumentResponse>> uploadDocumentResponses,
                                 Long id) {
        if (mImageList != null) {
            for (String filePath : mImageList) {
                File imageFile = new File(filePath);

                // The form fields toponimoid and ficheiro name the target toponimo and the file,
                // and the content-type header given to the service repeats the body's boundary so
                // the server can split the parts.
                RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                MultipartBody imageBody = new MultipartBody.Builder()
                        .addFormDataPart("toponimoid", String.valueOf(id))
                        .addFormDataPart("ficheiro", imageFile.getName(), image)
                        .build();
                uploadDocumentResponses.add(mToponimoService.uploadDocument("multipart/form-data; " +
                        " boundary=" + imageBody.boundary(), imageBody));
            }
        }
    }

    /**
     * Requires a non-empty name and a chosen tipoloxia, stopping at the first failure with its own
     * view message. getNome() must not return null, since isEmpty is called on it.
     */
    private boolean isValidRequest(NewToponimoRequest request) {
        if (mView == null) {
            return false;
        }
        if (request.getNome().isEmpty()) {
            mView.showToponimoErrorMissing();
            return false;
        }

        if (request.getTipoloxia() == null) {
            mView.showToponimoTipoloxiaMissing();
            return false;
        }
        return true;
    }

    /**
     * mView must be attached; this is called from upload callbacks as well as directly. modify
     * tells an edit of an existing toponimo from a new one.
     */
    private void finishCall(boolean modify) {
        if (modify) {
            mView.finishModify();
        } else {
            mView.finishNew();
        }
        // The user's data is refreshed after each successful save, before the form closes.
        mRepository.refreshUserData();
        mView.setLoadingIndicator(false);
        mView.closeNewFragment();
    }

    /**
     * Requires mAudioFile to be non-null; each caller checks that it exists first.
     */
    private void addAudio(List<Single<UploadDocumentResponse>> uploadDocumentResponses, Long id) {
        // Upload the mp3 version of the recording: same path, extension swapped to "mp3"
        audioMp3 = new File(mAudioFile.getAbsolutePath().substring(0, mAudioFile.getAbsolutePath().length() - 3) + "mp3");
        RequestBody audio = RequestBody.create(MediaType.parse("multipart/form-data"), audioMp3);
        MultipartBody audioBody = new MultipartBody.Builder()
                .addFormDataPart("toponimoid", String.valueOf(id))
                .addFormDataPart("ficheiro", audioMp3.getName(), audio)
                .build();
        // uploadFonetica is given the audio/mpeg type besides the multipart content type.
        uploadDocumentResponses.add(mToponimoService.uploadFonetica("multipart/form-data; " +
                " boundary=" + audioBody.boundary(), "audio/mpeg", audioBody));
    }

    /**
     * Requires mImageList to be non-null. Each body carries the interceptor's current token as a
     * form field besides toponimoid and ficheiro.
     */
    private void addImages(NewToponimoResponse value, List<Single<UploadDocumentResponse>> uploadDocumentResponses) {
        for (String filePath : mImageList) {
            File imageFile = new File(filePath);
            RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            MultipartBody imageBody = new MultipartBody.Builder()
                    .addFormDataPart("token", mTokenRenewInterceptor.getToken())
                    .addFormDataPart("toponimoid", String.valueOf(value.getId()))
                    .addFormDataPart("ficheiro", imageFile.getName(), image)
                    .build();

            uploadDocumentResponses.add(mToponimoService.uploadDocument("multipart/form-data; " +
                    " boundary=" + imageBody.boundary(), imageBody));
        }
    }

    /**
     * Runs all queued uploads together with Single.zip: success needs every upload to succeed, and
     * the first failure fails the whole batch. Responses without a file name are dropped from the
     * list built here. On success the form finishes and the recording and its mp3 copy are
     * deleted.
     */
    @NotNull
    private Disposable getDisposableFromDocuments(Long toponimoId, List<Single<UploadDocumentResponse>> uploadDocumentResponses, boolean modify) {
        return Single.zip(uploadDocumentResponses, objects -> {
            List<UploadDocumentResponse> documentResponses = new ArrayList<>();
            for (Object object : objects) {
                if (object instanceof UploadDocumentResponse) {
                    if (((UploadDocumentResponse) object).getNomeficheiro() != null) {
                        documentResponses.add(((UploadDocumentResponse) object));
                    }
                }
            }

            return documentResponses;
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(uploaded -> {
                    finishCall(modify);
                    if (mAudioFile != null && mAudioFile.exists()) {
                        audioMp3.delete();
                        mAudioFile.delete();
                    }
                }, throwable -> {
                    // Recording the failure blocks further new submissions until dropView, and the
                    // form stays open with the indicator off and error code 2.
                    modifyToponimoId = toponimoId;
                    shouldModify = true;
                    mView.setLoadingIndicator(false);
                    mView.showError(2, throwable.getMessage());
                });
    }

    @Override
    public void dropView() {
        // mRequest is nulled here and recreated in takeView. The audio field is forgotten but the
        // file stays on disk. A block left by a failed upload ends with its form.
        compositeDisposable.clear();
        mDocumentosReportados = new ArrayList<>();
        mImageList = new ArrayList<>();
        mRequest = null;
        mAudioFile = null;
        shouldModify = false;
        mView = null;
    }

    /**
     * Must run before any submit: it attaches the view, makes sure mRequest exists, empties the
     * per-form lists, then asks the view to set its title and fill its fields.
     */
    @Override
    public void takeView(NewToponimoContract.View view) {
        mView = view;
        if (mRequest == null) {
            mRequest = new ModificarToponimoRequest();
        }
        mDocumentosReportados = new ArrayList<>();
        mImageList = new ArrayList<>();
        mView.setTitle(mView.generateTitle());
        mView.fillFields();
    }

    public Address getmAddress() {
        return mAddress;
    }

    @Override
    public void setmAddress(Address mAddress) {
        this.mAddress = mAddress;
    }

    public NewToponimoContract.View getmView() {
        return mView;
    }

    /**
     * Setting the view this way skips takeView, so the lists and mRequest are not reset.
     */
    public void setmView(NewToponimoContract.View mView) {
        this.mView = mView;
    }
}
