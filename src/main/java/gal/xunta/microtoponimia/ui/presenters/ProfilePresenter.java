/*
 * Drives the profile screen: it loads the signed-in user's profile and contributions, opens a
 * toponym record or a draft by id, and reads or clears the stored session. Each network method
 * first hands the stored session token to the token-renewal interceptor, then subscribes on the io
 * scheduler and delivers the result on the Android main thread through a CallbackWrapper bound to
 * the view. Every subscription goes into compositeDisposable so removeNetCalls can cancel them
 * together. takeView must be called before any loading method, since they all read mView; dropView
 * sets it back to null.
 */
package gal.xunta.microtoponimia.ui.presenters;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;
import gal.xunta.microtoponimia.model.network.CallbackWrapper;
import gal.xunta.microtoponimia.model.network.Token;
import gal.xunta.microtoponimia.model.network.request.ComposedProfileResponse;
import gal.xunta.microtoponimia.model.network.request.FichaToponimoRequest;
import gal.xunta.microtoponimia.model.network.request.RequestContributionsRequest;
import gal.xunta.microtoponimia.model.network.request.RequestProfileRequest;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.ui.contracts.ProfileContract;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class ProfilePresenter implements ProfileContract.Presenter {

    @Inject
    UserRepository mRepository;
    @Inject
    ToponimoService mService;
    @Inject
    SharedPreferencesHelper mSharedPreferences;
    @Inject
    TokenRenewInterceptor mTokenRenewInterceptor;
    private ProfileContract.View mView;
    /**
     * Holds the pending requests of this presenter; created once per presenter instance.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject
    public ProfilePresenter() {

    }

    @Override
    public void clearSession() {
        mSharedPreferences.clearSession();
    }


    @Override
    public void findToponimo(Long id, Long date) {
        // The token is set on the interceptor before the request is built, so getFichaToponimo is
        // sent with the current session token.
        mTokenRenewInterceptor.setSessionToken(mSharedPreferences.getSession().getToken());
        FichaToponimoRequest requestProfile = new FichaToponimoRequest(id);
        Disposable disposable = mService.getFichaToponimo(requestProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<FichaToponimoResponse>(mView) {
                    @Override
                    public void onSuccess(FichaToponimoResponse fichaToponimoResponse) {
                        super.onSuccess(fichaToponimoResponse);
                        // The date is not sent to the server; it is passed unchanged to the view
                        // together with the response.
                        mView.goToNewToponimo(fichaToponimoResponse, date);
                    }
                });
        compositeDisposable.add(disposable);
    }


    @Override
    public String getProfileID() {
        return mSharedPreferences.getUser().getLogin();
    }

    @Override
    public void getProfileBorrador(Long id) {
        mTokenRenewInterceptor.setSessionToken(mSharedPreferences.getSession().getToken());
        FichaToponimoRequest requestProfile = new FichaToponimoRequest(id);
        Disposable disposable = mService.getFichaToponimo(requestProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<FichaToponimoResponse>(mView) {
                    @Override
                    public void onSuccess(FichaToponimoResponse fichaToponimoResponse) {
                        super.onSuccess(fichaToponimoResponse);
                        // Same request as findToponimo, but the view is sent to the draft screen
                        // and no date is passed.
                        mView.goToNewBorrador(fichaToponimoResponse);
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void parseError(Throwable e) {

    }

    @Override
    public void getProfileInformation(boolean forceUpdate) {
        mView.setLoadingIndicator(true);
        Token token = mSharedPreferences.getSession();
        // Setting first load to false before the refresh means later calls skip it unless forced.
        // Example: a first call with forceUpdate false refreshes, a second with false does not,
        // and any call with true does.
        if (forceUpdate || mView.getFirstLoad()) {
            mView.setFirstLoad(false);
            mRepository.refreshUserData();
         }

        // A missing session, a null token or an empty token all count as signed out: the view gets
        // error code -1 with an empty message and no request is made, though the refresh above has
        // already been triggered.
        if (token == null || token.getToken() == null || token.getToken().isEmpty()) {
            mView.showError(-1, "");
            mView.setLoadingIndicator(false);

        } else {
            mTokenRenewInterceptor.setSessionToken(token.getToken());
            RequestProfileRequest requestProfile = new RequestProfileRequest();
            RequestContributionsRequest requestContributionsRequest = new RequestContributionsRequest();
            requestContributionsRequest.setToken(token.getToken());
            requestProfile.setToken(token.getToken());
            // zip emits only when both repository requests succeed; if either fails, the combined
            // Single fails. The combiner passes the contribution first, then the profile.
            Disposable disposable = Single.zip(mRepository.getUserInformation(),
                    mRepository.getUserContributions(),
                    (mProfile, mContribution) -> new ComposedProfileResponse(mContribution, mProfile))
                    .flatMap(value -> {
                        // The profile is always saved; contributions are saved only when the
                        // response and its filtered list are both non-null.
                        mRepository.saveUserProfile(value.getMProfile());
                        if (value.getMContribution() != null && value.getMContribution().filterContribucion()!= null)
                            mRepository.saveUserContributions(value.getMContribution().filterContribucion());
                        return Single.just(value);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<ComposedProfileResponse>(mView) {
                        @Override
                        public void onSuccess(ComposedProfileResponse response) {
                            if (mView != null) {
                                super.onSuccess(response);
                                // An absent or empty contribution list triggers one more user-data
                                // refresh, but the fields are still filled with this response.
                                if (response.getMContribution().getContribucions() == null || response.getMContribution().getContribucions().isEmpty())
                                    mRepository.refreshUserData();

                                mView.fillFields(response);
                                mView.changeVisibilty(true);

                            }

                        }
                    });

            compositeDisposable.add(disposable);

        }
    }

    @Override
    public void removeNetCalls() {
        // clear() disposes the pending requests but leaves the container usable, so later loads
        // can still add to it.
        if (compositeDisposable != null)
            compositeDisposable.clear();
    }


    /**
     * Life cycle methods
     */
    @Override
    public void dropView() {
        mView = null;
    }

    @Override
    public void takeView(ProfileContract.View view) {
        this.mView = view;
    }


}
