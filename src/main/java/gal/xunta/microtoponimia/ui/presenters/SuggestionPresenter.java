/*
 * Drives the form for suggesting corrections to an existing place name. It gathers the view's
 * edits into one SuxerenciaRequest, then sends it and uploads any recorded audio and images.
 * takeView must run first, because it creates the request and the CompositeDisposable that the
 * other methods use; dropView clears the view and the request, and most methods return early when
 * there is no view. Type choices flow top-down: setTipoloxia fills the subtype list,
 * setSubTipoloxia fills the sub-subtype list, and the adapter reads titles, counts and ids from
 * those lists. On send, isValidRequest compares the request with the view's original record, nulls
 * the fields that did not change, and decides whether the suggestion is sent or only the files are
 * uploaded.
 */
package gal.xunta.microtoponimia.ui.presenters;

import android.annotation.SuppressLint;

import com.google.android.gms.maps.model.LatLng;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.ResourcesHelper;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.model.internal.Tipoloxia;
import gal.xunta.microtoponimia.model.internal.TipoloxiaMaster;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubSubtipo;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubtipo;
import gal.xunta.microtoponimia.model.network.request.SuxerenciaRequest;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.model.network.response.TipoloxiaResponse;
import gal.xunta.microtoponimia.model.network.response.UploadDocumentResponse;
import gal.xunta.microtoponimia.ui.adapters.TipoloxiaAdapter;
import gal.xunta.microtoponimia.ui.contracts.SuggestionContract;
import gal.xunta.microtoponimia.util.Util;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SuggestionPresenter implements SuggestionContract.Presenter {

    public enum TipoCategoria {
        TIPOLOXIA,
        SUBTIPOLOXIA,
        SUBSUBTIPOLOXIA
    }

    /**
     * Ids of the current selection at each level, looked up by name through mResources;
     * findPosition reads mActualTipoloxia and mActualSubTipoloxia to pick the child list to
     * search.
     */
    private Integer mActualTipoloxia;
    private Integer mActualSubTipoloxia;
    private Integer mActualSubSubTipoloxia;
    List<Tipoloxia> mBaseTipoloxia;
    List<TipoloxiaSubtipo> mBaseSubTipoloxia;
    List<TipoloxiaSubSubtipo> mBaseSubSubtipoloxia;
    /**
     * Lists the adapter shows: mTipoloxia is a separate list filled from the base in initData,
     * while the two child lists start empty and are refilled for each parent chosen.
     */
    List<TipoloxiaSubtipo> mSubTipoloxia;
    List<TipoloxiaSubSubtipo> mSubSubtipoloxia;
    List<Tipoloxia> mTipoloxia;
    /**
     * mSubSubTipoloxiaDone is set by setSubSubTipoloxia once a sub-subtype has been chosen.
     */
    public boolean mSubSubTipoloxiaDone = false;
    public boolean mSubTipoloxiaDone  = false;
    public boolean mTipoloxiaDone  = false;
    private TipoloxiaMaster mSuperBase;


    SuggestionContract.View mView;
    @Inject
    ResourcesHelper mResources;
    @Inject
    ToponimoService mService;
    public CompositeDisposable compositeDisposable;
    /**
     * Temporary file for downloaded audio, deleted when a download fails and again when a
     * suggestion is sent.
     */
    private File mTemporalFile;
    /**
     * The suggestion built up by the setters; takeView replaces it with a new one and dropView
     * nulls it.
     */
    SuxerenciaRequest request;
    public List<String> mImageList;
    /**
     * Recorded audio to upload; addAudio and both send paths skip it unless the file exists.
     */
    public File mAudioFile;
    private FichaToponimoResponse mPreviousToponimo;
    public TipoloxiaResponse mCurrentStateTipoloxia;
    public TipoloxiaResponse mCurrentStateSubTipoloxia;
    public TipoloxiaResponse mCurrentStateSubSubTipoloxia;
    @Inject
    SharedPreferencesHelper mSharedPreferences;
    /**
     * Copy of the recorded audio's path with an mp3 extension, made in addAudio and deleted
     * together with mAudioFile after a successful upload.
     */
    private File audioMp3;
    private boolean mTipoloxiaHasBeenModified = false;

    @Inject
    public SuggestionPresenter() {
    }

    @Override
    public void dropView() {
        // Only references are dropped; running subscriptions stay in compositeDisposable, and
        // their callbacks check mView before touching the view.
        mView = null;
        mAudioFile = null;
        request = null;
        mImageList = null;
    }

    @Override
    public void takeView(SuggestionContract.View v) {
        mView = v;
        // Each attached view gets a fresh container and an empty request, so edits made with an
        // earlier view are not carried over.
        compositeDisposable = new CompositeDisposable();
        request = new SuxerenciaRequest();
    }

    @Override
    public void clearSession() {

    }

    /**
     * Toggles fileName in the request's reported-documents list: the first call creates the list,
     * a name already there is removed, and any other name is added. For example, marking a, then
     * b, then a again leaves [b] and shows count 1. A non-null list, even an empty one, still
     * counts as a change in isValidRequest.
     */
    @Override
    public void deleteFile(String fileName){
        // Without a view the request has also been nulled by dropView, so nothing can be recorded.
        if(mView == null){
            return;
        }
        if (request.getDocumentosreportados() == null) {
            request.setDocumentosreportados(new ArrayList<>());
            request.getDocumentosreportados().add(fileName);
        } else if (request.getDocumentosreportados().contains(fileName)) {
            request.getDocumentosreportados().remove(fileName);
        } else {
            request.getDocumentosreportados().add(fileName);
        }
        mView.setTitleDocumentos(request.getDocumentosreportados().size());
    }

    /**
     * Returns the index of id in the list for the category by counting up until a match. If no id
     * matches, the result is the last index, and it is -1 for an empty list or a null category.
     * Requires initData to have set mSuperBase; the child categories search the list under the
     * current parent id.
     */
    @Override
    public int findPosition(TipoCategoria categoria, Integer id) {
        int counter = -1;
        if (categoria == TipoCategoria.TIPOLOXIA) {
            for (Tipoloxia tipo : mSuperBase.getTipoloxia()) {
                counter++;
                if (tipo.getId().equals(id)) {
                    break;
                }
            }
        } else if (categoria == TipoCategoria.SUBTIPOLOXIA) {
            for (TipoloxiaSubtipo tipo : mSuperBase.getSubtipoByTipoloxia(mActualTipoloxia)) {
                counter++;
                if (tipo.getId().equals(id)) {
                    break;
                }
            }
        } else if (categoria == TipoCategoria.SUBSUBTIPOLOXIA) {
            for (TipoloxiaSubSubtipo tipo : mSuperBase.getSubSubtipoBySubTipoloxia(mActualSubTipoloxia)) {
                counter++;
                if (tipo.getId().equals(id)) {
                    break;
                }
            }
        }
        return counter;
    }

    /**
     * Counts come from the filtered lists, so the child levels report 0 until a parent has been
     * chosen, and every level reports 0 before initData.
     */
    @Override
    public int getActualSize(TipoCategoria categoria) {
        int size = 0;
        switch (categoria) {
            case TIPOLOXIA:
                size = getTipoloxiaCount();
                break;
            case SUBTIPOLOXIA:
                size = getSubTipoloxiaCount();
                break;
            case SUBSUBTIPOLOXIA:
                size = getSubSubTipoloxiaCount();
                break;
            default:
                break;
        }
        return size;

    }

    /**
     * Downloads url into temporal asynchronously, then either hands the file to the view or
     * reports audioError.
     */
    @Override
    public void getAudio(File temporal, String url){
        if(mView==null){
            return;
        }
        // Kept in a field so the callback and sendSuxerencia can delete it later.
        mTemporalFile = temporal;

        mService.downloadFile(url).enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The file is written before the view is checked, so a view dropped during the
                // download still leaves no temp file behind. A view still there is told the
                // download failed.
                if (response.body() == null || !Util.writeResponseBodyToDisk(response.body(), mTemporalFile)
                || mView == null) {
                    mTemporalFile.delete();
                    if (mView != null) {
                        mView.audioError();
                    }
                    return;
                } else {
                    mView.updateAudioView(mTemporalFile);
                }
            }

            // Only the view is told of a network failure; the temp file is not touched here.
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mView != null) {
                    mView.audioError();
                }
            }
        });
    }

    @Override
    public void onBindRepositoryRowViewAtPosition(int position, TipoloxiaAdapter.Viewholder viewholder, TipoCategoria categoria){
        if(mView==null){
            return;
        }
        viewholder.setTitle(getActualTitle(position, categoria));
    }

    /**
     * Disposes all pending send and upload subscriptions so their callbacks never run; it needs
     * takeView to have created the container.
     */
    @Override
    public void removeNetCalls(){
        compositeDisposable.clear();
    }

    /**
     * Returns true only when the request passes isValidRequest and is sent; files may still be
     * uploaded when it returns false. The view learns the outcome later through showConfirmation
     * or showError.
     */
    @SuppressLint("CheckResult")
    @Override
    public Boolean sendSuxerencia(){

        if(mView == null){
            return false;
        }
        mView.hideKeyboard();

        // The downloaded temp audio is not uploaded by this method and is removed before sending.
        if (mTemporalFile != null) {
            mTemporalFile.delete();
        }
        request.setNonexiste(null);

        // Read before isValidRequest, which drops a name that is empty or unchanged.
        boolean emptyName = request.getNome() != null && request.getNome().isEmpty();
        Boolean validRequest = isValidRequest(request);

        // Files are uploaded only after the suggestion call completes; if that call errors, the
        // uploads are skipped and code -1 is shown.
        if (validRequest) {
            mView.setLoadingIndicator(true);
            // tras enviar la sugerencia se suben el audio y las imágenes, si los hay
            Disposable d = mService.sendSuxerencia(request).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        if (mView == null) {
                            return;
                        }
                        // The counts below follow this check: audio adds one upload and each image
                        // path adds one, so audio plus two images gives three Singles.
                        if (mAudioFile != null && mAudioFile.exists() || (mImageList != null && !mImageList.isEmpty())) {
                            List<Single<UploadDocumentResponse>> uploads = new ArrayList<>();
                            addAudio(uploads, request.getToponimo());
                            addImagesSingle(uploads, request.getToponimo());
                            int counts = 0;
                            counts += (mImageList == null ? 0 : mImageList.size());
                            counts += (mAudioFile == null ? 0 : 1);
                            if (counts > 0) {
                                // zip waits for every upload and fails as a whole if any one
                                // fails, so the batch ends in one confirmation or one error with
                                // code 2.
                                Disposable disposable = Single.zip(uploads, objects -> {
                                    List<UploadDocumentResponse> result = new ArrayList<>();
                                    for (Object object : objects) {
                                        if (object instanceof UploadDocumentResponse) {
                                            result.add((UploadDocumentResponse) object);
                                        }
                                    }
                                    return result;
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe((List<UploadDocumentResponse> resultSingle) -> {
                                            // Recorded files are deleted before the view check, so
                                            // they are removed even if the view was dropped during
                                            // the upload.
                                            if (mAudioFile != null && mAudioFile.exists()) {
                                                audioMp3.delete();
                                                mAudioFile.delete();
                                            }
                                            if (mView == null) {
                                                return;
                                            }
                                            mView.showConfirmation();
                                            mView.setLoadingIndicator(false);
                                        }, e -> {
                                            if (mView == null) {
                                                return;
                                            }
                                            mView.setLoadingIndicator(false);
                                            mView.showError(2, e.getMessage());
                                        });
                                compositeDisposable.add(disposable);
                            }
                        } else {
                            mView.showConfirmation();
                            mView.setLoadingIndicator(false);
                        }
                    }, e -> {
                        if (mView == null) {
                            return;
                        }
                        mView.setLoadingIndicator(false);
                        mView.showError(-1, e.getMessage());
                    });
            compositeDisposable.add(d);
            return true;
        } else {

            // An invalid request that has files still uploads them to the current toponimo id,
            // without sending the suggestion itself.
            if (mAudioFile != null && mAudioFile.exists() || (mImageList != null && !mImageList.isEmpty())) {
                mView.setLoadingIndicator(true);
                List<Single<UploadDocumentResponse>> uploads = new ArrayList<>();
                addAudio(uploads, request.getToponimo());
                addImagesSingle(uploads, request.getToponimo());
                int counts = 0;
                counts += (mImageList == null ? 0 : mImageList.size());
                counts += (mAudioFile == null ? 0 : 1);
                if (counts > 0) {
                    Disposable disposable = Single.zip(uploads, objects -> {
                        List<UploadDocumentResponse> result = new ArrayList<>();
                        for (Object object : objects) {
                            if (object instanceof UploadDocumentResponse) {
                                result.add((UploadDocumentResponse) object);
                            }
                        }
                        return result;
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((List<UploadDocumentResponse> resultSingle) -> {
                                if (mAudioFile != null && mAudioFile.exists()) {
                                    audioMp3.delete();
                                    mAudioFile.delete();
                                }
                                if (mView == null) {
                                    return;
                                }
                                mView.showConfirmation();
                                mView.setLoadingIndicator(false);
                            }, e -> {
                                if (mView == null) {
                                    return;
                                }
                                mView.setLoadingIndicator(false);
                                mView.showError(2, e.getMessage());
                            });
                    compositeDisposable.add(disposable);
                }
            } else {
                // Nothing to send: code 3 when the name was emptied, code 2 otherwise.
                if (emptyName) {
                    mView.showError(SuggestionContract.EMPTY_NAME, "");
                } else {
                    mView.showError(SuggestionContract.NO_CHANGES, "No hay modificaciones que realizar");
                }
            }
            return false;
        }
    }

    /**
     * Counts differences between the request and the view's original record, and clears the fields
     * that should not be sent. The toponimo id adds a base of 1 and the result must be greater
     * than 1, so with an id set a single real change is enough: id 7 plus a new name gives 2 and
     * passes, while id 7 alone gives 1 and fails. Parent types are kept only when a child type
     * changed.
     */
    private boolean isValidRequest(SuxerenciaRequest request) {
        Long toponimoId = request.getToponimo();
        int hasChanges = toponimoId != null ? 1 : 0;
        boolean sub;
        boolean subsub;
        // The original's sub-subtype may be the -1 placeholder set by setSubSubTipoloxia, and then
        // any chosen id counts as a change. When the original has no id, the request value is left
        // as it is and not counted.
        if(mView.getOriginalToponimo().getSubsubtipoloxia()!= null && mView.getOriginalToponimo().getSubsubtipoloxia().getId() !=null) {
            if (request.getSubsubtipoloxia() != null && !mView.getOriginalToponimo().getSubsubtipoloxia().getId().equals(request.getSubsubtipoloxia())) {
                hasChanges++;
                subsub = true;
            } else {
                request.setSubsubtipoloxia(null);
                subsub = false;
            }
        }else{
            subsub = false;
        }
        if (mView.getOriginalToponimo().getSubtipoloxia()!= null && mView.getOriginalToponimo().getSubtipoloxia().getId()!=null) {
            if (request.getSubtipoloxia() != null && !mView.getOriginalToponimo().getSubtipoloxia().getId().equals(request.getSubtipoloxia())) {
                hasChanges++;
                sub = true;
            } else {
                // la subtipoloxia no cambia: solo se envía si cambia la subsubtipoloxia
                if (!subsub) {
                    request.setSubtipoloxia(null);
                }
                sub = false;
            }
        }else{
            sub = false;
        }

        // Requires the original record to have a tipoloxia, because its id is read with no null
        // check.
        if (request.getTipoloxia() != null) {
            if (!request.getTipoloxia().equals(mView.getOriginalToponimo().getTipoloxia().getId())) {
                hasChanges++;
            } else {
                // la tipoloxia no cambia: solo se envía si cambia la subtipoloxia o la subsubtipoloxia
                if (!sub && !subsub) {
                    request.setTipoloxia(null);
                }
            }
        }

        // A new name counts only when the original has a name to compare against.
        if ((request.getNome() != null) && !(request.getNome().isEmpty()) && mView.getOriginalToponimo().getNome() != null && !mView.getOriginalToponimo().getNome().equals(request.getNome())) {
            hasChanges++;
        }
        if((request.getNome() != null && request.getNome().isEmpty()) || (request.getNome() != null && request.getNome().equals(mView.getOriginalToponimo().getNome()))){
            request.setNome(null);
        }
        // Each coordinate that differs adds one, so moving the point usually adds 2.
        if((request.getLatitude() != null) && (mView.getOriginalToponimo().getLatitude()!=null) && !(mView.getOriginalToponimo().getLatitude().equals(request.getLatitude()))){
            hasChanges++;
        }
        if((request.getLonxitude() != null) && (mView.getOriginalToponimo().getLonxitude()!=null) && !(mView.getOriginalToponimo().getLonxitude().equals(request.getLonxitude()))){
            hasChanges++;
        }
        // A reported audio value or a reported-documents list, even one emptied by toggling back,
        // counts as one change.
        if (request.getAudiofoneticareportado() != null || request.getDocumentosreportados() != null) {
            hasChanges++;
        }
        return hasChanges > 1;
    }

    /**
     * Drops the recorded audio so that addAudio and the send checks skip it.
     */
    @Override
    public void setDeleteDocumentToSend(){
        if (mAudioFile != null) {
            mAudioFile.delete();
            mAudioFile = null;
        }
    }

    @Override
    public void setName(String name){
        if(mView==null){
            return;
        }
        // A changed name is sent at once; an unchanged one leaves the request's previous name in
        // place. name must not be null.
        if (!name.equals(mView.getOriginalToponimo().getNome())) {
            request.setNome(name);
            Timber.tag("Sugerencia").d("Cambiando el nombre del toponimo a -> %s", name);
            sendSuxerencia();
        } else {
            Timber.tag("Sugerencia").d("Los nombres son iguales se ignora este campo");
        }
    }

    @Override
    public void setNewFoneticaAudio(File newAudio){
        mAudioFile = newAudio;
    }

    @Override
    public void setPosition(LatLng position){
        if(mView==null){
            return;
        }
        // If either coordinate differs, both are stored; if both match, both are cleared so
        // isValidRequest does not count them. Requires the original record to have both
        // coordinates.
        if (!mView.getOriginalToponimo().getLatitude().equals(position.latitude) || !mView.getOriginalToponimo().getLonxitude().equals(position.longitude)){
            request.setLatitude(position.latitude);
            request.setLonxitude(position.longitude);
        }else{
            request.setLatitude(null);
            request.setLonxitude(null);
        }
    }

    @Override
    public void setSubSubTipoloxia(String subSubTipoloxiaName, Boolean modifyCurrentTipoloxia){
        if (mView == null) {
            return;
        }
        mActualSubSubTipoloxia = mResources.findSubSubTipoloxia(subSubTipoloxiaName);
        // A missing original gets a -1 placeholder id, so isValidRequest can compare against it
        // and count any choice as a change.
        if(mView.getOriginalToponimo().getSubsubtipoloxia() == null){
            mView.getOriginalToponimo().setSubsubtipoloxia(new TipoloxiaResponse());
            mView.getOriginalToponimo().setSubsubtipoloxia(new TipoloxiaResponse());
            mView.getOriginalToponimo().getSubsubtipoloxia().setId(-1);
        }
        // With false, only the local selection changes and the request keeps its previous value.
        if(modifyCurrentTipoloxia) {
            request.setSubsubtipoloxia(mActualSubSubTipoloxia);
        }
        mSubSubTipoloxiaDone = true;
    }

    @Override
    public void setSubTipoloxia(String subTipoloxiaName, Boolean modifyCurrentTipoloxia){
        if (mView == null) {
            return;
        }
        mActualSubTipoloxia = mResources.findSubTipoloxia(subTipoloxiaName);
        if(mView.getOriginalToponimo().getSubtipoloxia() == null){
            mView.getOriginalToponimo().setSubtipoloxia(new TipoloxiaResponse());
            mView.getOriginalToponimo().getSubtipoloxia().setId(-1);
        }
        if(modifyCurrentTipoloxia) {
            request.setSubtipoloxia(mActualSubTipoloxia);
        }
        // Refills the child list for the chosen subtype; the adapter is refreshed only when the
        // list has entries, and whether it is empty is passed to shouldShowSubSub.
        mSubSubtipoloxia = mResources.findRelatedSubSubtipo(subTipoloxiaName);
        if (!mSubSubtipoloxia.isEmpty()) {
            mView.updateSubSubTipoloxiaAdapter();
        }
        mView.shouldShowSubSub(mSubSubtipoloxia.isEmpty());
    }

    /**
     * Without a view (before takeView or after dropView) there is no request either, so only the
     * local selection changes; the request and the adapter refresh need the form.
     */
    @Override
    public void setTipoloxia(String tipoName, Boolean modifyCurrentSelected){
        mSubTipoloxia = mResources.findRelatedSubtipo(tipoName);
        mTipoloxiaHasBeenModified = true;
        mActualTipoloxia = mResources.findTipoloxia(tipoName);
        if (modifyCurrentSelected && request != null) {
            Timber.tag("Sugerencia").d("Cambiando la tipología");
            request.setTipoloxia(mActualTipoloxia);
        }
        if(mView == null){
            return;
        }
        mView.shouldShowSub(mSubTipoloxia.isEmpty());
        if (!mSubTipoloxia.isEmpty()) {
            mView.updateSubTipoloxiaAdapter();
        }
    }

    /**
     * Sets the id that isValidRequest counts as its base of 1 and that every upload sends as
     * toponimoid; it needs takeView to have run first.
     */
    @Override
    public void setToponimo(Long id){
        request.setToponimo(id);
    }

    @Override
    public void setPrevious(FichaToponimoResponse previous){
        mPreviousToponimo = previous;
    }

    @Override
    public void parseError(Throwable e){

    }

    /**
     * Adds one upload Single for the recorded audio when the file exists. The name sent swaps the
     * last three characters of the path for mp3, so /data/rec.3gp becomes rec.mp3, while the bytes
     * come from mAudioFile unchanged. The Content-Type header carries the multipart boundary so
     * the body's parts can be split.
     */
    private void addAudio(List<Single<UploadDocumentResponse>> uploads, Long toponimoID){
        if (mAudioFile != null && mAudioFile.exists()) {
            //nombre con extensión mp3 para el fichero enviado
            audioMp3 = new File(mAudioFile.getAbsolutePath().substring(0, (mAudioFile.getAbsolutePath().length() - 3)) + "mp3");
            //crear el request
            RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), mAudioFile);
            MultipartBody multipartBody = new MultipartBody.Builder().addFormDataPart("toponimoid", String.valueOf(toponimoID))
                    .addFormDataPart("ficheiro", audioMp3.getName(), file)
                    .build();


            uploads.add(mService.uploadFonetica("multipart/form-data;  boundary=" + multipartBody.boundary(), "audio/mpeg", multipartBody));
        }
    }

    /**
     * Adds one upload Single per image path, each a multipart body with the toponimo id and the
     * file under its own name; a null list adds none.
     */
    private void addImagesSingle(List<Single<UploadDocumentResponse>> uploads, Long toponimoID){

        if (mImageList != null) {
            for (String documento : mImageList) {
                File file = new File(documento);
                RequestBody uriRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody multipartBody = new MultipartBody.Builder().addFormDataPart("toponimoid", String.valueOf(toponimoID))
                        .addFormDataPart("ficheiro", file.getName(), uriRequestBody)
                        .build();

                uploads.add(mService.uploadDocument("multipart/form-data;  boundary=" + multipartBody.boundary(), multipartBody));

            }
        }
    }

    /**
     * Title for a row: a null or empty list gives Not Found, and otherwise position must be a
     * valid index in the category's list.
     */
    public String getActualTitle(int position, TipoCategoria categoria) {
        String title = "";
        switch (categoria) {
            case TIPOLOXIA:
                if (mTipoloxia != null && !mTipoloxia.isEmpty()) {
                    title = mTipoloxia.get(position).getNome();
                } else {
                    title = "Not Found";
                }
                break;
            case SUBTIPOLOXIA:
                if (mSubTipoloxia != null && !mSubTipoloxia.isEmpty()) {
                    title = mSubTipoloxia.get(position).getNome();
                } else {
                    title = "Not Found";
                }
                break;
            case SUBSUBTIPOLOXIA:
                if (mSubSubtipoloxia != null && !mSubSubtipoloxia.isEmpty()) {
                    title = mSubSubtipoloxia.get(position).getNome();
                } else {
                    title = "Not Found";
                }
                break;
            default:
                title = "Not found";
                break;
        }
        return title;
    }

    /**
     * Returns 0 while the list is null, that is, before initData.
     */
    public Integer getSubSubTipoloxiaCount() {
        if (mSubSubtipoloxia == null) {
            return 0;
        }
        return mSubSubtipoloxia.size();
    }

    public Integer getSubTipoloxiaCount() {
        if (mSubTipoloxia == null) {
            return 0;
        }
        return mSubTipoloxia.size();
    }


    public Integer getTipoloxiaCount() {
        if (mTipoloxia == null) {
            return 0;
        }
        return mTipoloxia.size();
    }

    /**
     * Unlike getActualTitle it has no fallback, so initData must have run and position must be a
     * valid index in the list for the category.
     */
    public Integer getActualId(int position, TipoCategoria categoria) {
        Integer id = -1;
        switch (categoria) {
            case TIPOLOXIA:
                id = mTipoloxia.get(position).getId();
                break;
            case SUBTIPOLOXIA:
                id = mSubTipoloxia.get(position).getId();
                break;
            case SUBSUBTIPOLOXIA:
                id = mSubSubtipoloxia.get(position).getId();
                break;
            default:
                break;
        }
        return id;
    }


    public SuxerenciaRequest getRequest() {
        return request;
    }

    public void setRequest(SuxerenciaRequest request) {
        this.request = request;
    }

    public SuggestionContract.View getmView() {
        return mView;
    }

    /**
     * Loads the full hierarchy from mResources. The top list is a separate list holding the same
     * items as the base, and the child lists start empty until a parent is chosen. Must run before
     * findPosition, which reads mSuperBase.
     */
    public void initData(){
          mSuperBase = mResources.getTipoloxias();
          mBaseTipoloxia = mResources.getTipoloxias().getTipoloxia();
          mTipoloxia = new ArrayList<>();
          mTipoloxia.addAll(mBaseTipoloxia);
          mBaseSubTipoloxia = mResources.getTipoloxias().getTipoloxiaSubtipo();
          mSubTipoloxia = new ArrayList<>();
          mBaseSubSubtipoloxia = mResources.getTipoloxias().getTipoloxiaSubSubtipo();
          mSubSubtipoloxia = new ArrayList<>();
      }
}
