package gal.xunta.microtoponimia.data.repository;

import gal.xunta.microtoponimia.data.repository.local.UserLocalDataStore;
import gal.xunta.microtoponimia.data.repository.remote.UserRemoteDataStore;
import gal.xunta.microtoponimia.model.UserProfile;
import gal.xunta.microtoponimia.model.network.response.Contribucion;
import gal.xunta.microtoponimia.model.network.response.RequestContributionsResponse;
import gal.xunta.microtoponimia.model.network.response.RequestProfileResponse;

import io.reactivex.Flowable;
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
     * When true, the next profile read skips the memory cache and the local store and goes only to
     * the remote. A remote success of the profile sets it back to false.
     */
    boolean mCacheData = false;
    /** The same for the contributions, set back to false by a remote success of the contributions. */
    boolean mCacheContributions = false;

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
     * store. The local read is subscribed only when the remote fails; when it fails too, the error
     * passed on holds both failures.
     */
    @Override
    public Single<List<Contribucion>> getUserContributions( ) {

        if( mContributions != null && !mCacheContributions ) {
            RequestContributionsResponse response = new RequestContributionsResponse();
            response.setContribucions( mContributions );
            return Single.just( mContributions );
        } else if( mContributions == null ) {
            // Non-null while this fetch runs; a failed fetch sets it back to null, so a later call
            // fetches again.
            mContributions = new ArrayList<>();
        }

        Single<List<Contribucion>> remote = getUserContributionsFromRemote();

        //Si se pidió refrescar, conseguir solo con el remoto
        if( mCacheContributions ) {
            return remote;
        }

        return Flowable.concatArrayDelayError(
                remote.toFlowable(),
                getAndCacheContributions().toFlowable()
        )
                .filter( contributions -> contributions != null  )
                .firstOrError()
                .doOnError( error -> mContributions = null );
    }

    @Override
    public Single<RequestProfileResponse> getUserInformation( ) {

        if( mData != null && !mCacheData ) {
            return Single.just( mData.toResponse() );
        } else if( mData == null ) {
            // Non-null while this fetch runs; a failed fetch sets it back to null, so a later call
            // fetches again.
            mData = new UserProfile();
        }

        Single<RequestProfileResponse> remote = getUserProfileFromRemote();

        //Si se pidió refrescar, conseguir solo con el remoto
        if( mCacheData ) {
            return remote;
        }

        return Flowable.concatArrayDelayError(
                remote.toFlowable(),
                getAndCacheProfile().toFlowable()
        )
                .filter( userProfile -> userProfile != null )
                .firstOrError()
                .doOnError( error -> mData = null );
    }

    /**
     * Only sets the flag. The fetch happens on the next get call.
     */
    @Override
    public void refreshUserData() {
        mCacheData = true;
        mCacheContributions = true;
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
     * On success the result is saved to the local store and to memory before its refresh flag is
     * reset. The two doOnSuccess handlers run in the order they are declared.
     */
    private Single<List<Contribucion>> getUserContributionsFromRemote( ) {
        return mUserResourceRemote.getUserContributions( )
                .doOnSuccess(contributionsResponse -> {
                    // Save contributions locally
                    mUserResourceLocal.saveUserContributions( contributionsResponse );
                    mContributions = contributionsResponse;
                } )
                .doOnSuccess( data -> mCacheContributions = false )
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
