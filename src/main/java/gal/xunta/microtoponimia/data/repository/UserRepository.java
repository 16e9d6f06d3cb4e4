package gal.xunta.microtoponimia.data.repository;

import gal.xunta.microtoponimia.data.repository.local.UserLocalDataStore;
import gal.xunta.microtoponimia.data.repository.remote.UserRemoteDataStore;
import gal.xunta.microtoponimia.model.UserProfile;
import gal.xunta.microtoponimia.model.network.response.Contribucion;
import gal.xunta.microtoponimia.model.network.response.RequestContributionsResponse;
import gal.xunta.microtoponimia.model.network.response.RequestProfileResponse;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class UserRepository implements UserDataSource {

    private final UserDataSource mUserResourceLocal;
    private final UserDataSource mUserResourceRemote;

    private UserProfile mData;
    private List<Contribucion> mContributions;
    /**
     * When true, the next read skips the memory cache and the local store and goes only to the
     * remote. Any remote success sets it back to false.
     */
    boolean mCacheData = false;

    @Inject
    public UserRepository( UserRemoteDataStore userResourceRemote, UserLocalDataStore userResourceLocal ) {
        mUserResourceRemote = userResourceRemote;
        mUserResourceLocal = userResourceLocal;
    }

    @Override
    public void deleteUserProfile() {
        mUserResourceLocal.deleteUserProfile();
        mUserResourceRemote.deleteUserProfile();
    }
    /**
     * Order of sources: memory, unless a refresh is pending, then the remote, then the local
     * store. concat subscribes to the local read only after the remote succeeds, and a remote
     * error is passed on.
     */
    @Override
    public Single<List<Contribucion>> getUserContributions( ) {

        if( mContributions != null && !mCacheData ) {
            RequestContributionsResponse response = new RequestContributionsResponse();
            response.setContribucions( mContributions );
            return Single.just( mContributions );
        } else if( mContributions == null ) {
            // From here on mContributions is non-null, so a later call with no refresh pending
            // answers from memory even if this fetch fails.
            mContributions = new ArrayList<>();
        }

        Single<List<Contribucion>> remote = getUserContributionsFromRemote();

        //Si se pidió refrescar, conseguir solo con el remoto
        if( mCacheData ) {
            return remote;
        }

        return Single.concat(
                remote,
                getAndCacheContributions()
        )
                .filter( contributions -> contributions != null  )
                .firstOrError();
    }

    @Override
    public Single<RequestProfileResponse> getUserInformation( ) {

        if( mData != null && !mCacheData ) {
            return Single.just( mData.toResponse() );
        } else if( mData == null ) {
            // From here on mData is non-null, so a later call with no refresh pending answers from
            // memory even if this fetch fails.
            mData = new UserProfile();
        }

        Single<RequestProfileResponse> remote = getUserProfileFromRemote();

        //Si se pidió refrescar, conseguir solo con el remoto
        if( mCacheData ) {
            return remote;
        }

        return Single.concat(
                remote,
                getAndCacheProfile()
        )
                .filter( userProfile -> userProfile != null )
                .firstOrError();
    }

    /**
     * Only sets the flag. The fetch happens on the next get call.
     */
    @Override
    public void refreshUserData() {
        mCacheData = true;
    }

    @Override
    public void saveUserContributions( List<Contribucion> data) {
        mUserResourceLocal.saveUserContributions( data );
        mUserResourceRemote.saveUserContributions( data );
    }

    @Override
    public void saveUserProfile( RequestProfileResponse data) {

        mUserResourceLocal.saveUserProfile( data );
        mUserResourceRemote.saveUserProfile( data );

    }

    private Single<List<Contribucion>> getAndCacheContributions( ) {

        return mUserResourceLocal.getUserContributions( )
                .doOnSuccess(contributions -> mContributions = contributions)
                .doOnError(Timber::e);
    }

    private Single<RequestProfileResponse> getAndCacheProfile(){

        return mUserResourceLocal.getUserInformation( )
                .doOnSuccess(profileResponse -> mData = profileResponse.toProfile() )
                .doOnError(Timber::e);
    }

    /**
     * On success the result is saved to the local store and to memory before mCacheData is reset.
     * The two doOnSuccess handlers run in the order they are declared.
     */
    private Single<List<Contribucion>> getUserContributionsFromRemote( ) {
        return mUserResourceRemote.getUserContributions( )
                .doOnSuccess(contributionsResponse -> {
                    // Save contributions locally
                    mUserResourceLocal.saveUserContributions( contributionsResponse );
                    mContributions = contributionsResponse;
                } )
                .doOnSuccess( data -> mCacheData = false )
                .doOnError(Timber::e);
    }

    private Single<RequestProfileResponse> getUserProfileFromRemote( ) {
        return mUserResourceRemote.getUserInformation( )
                .doOnSuccess(profileResponse -> {
                    // Save profile locally
                    mUserResourceLocal.saveUserProfile( profileResponse );
                    mData = profileResponse.toProfile();
                } )
                .doOnSuccess( data -> mCacheData = false )
                .doOnError(Timber::e);
    }

}
