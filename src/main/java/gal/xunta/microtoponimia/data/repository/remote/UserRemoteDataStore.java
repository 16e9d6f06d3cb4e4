/*
 * Remote user data source that fetches the profile and the contribution list from UserService,
 * each returned as an RxJava Single. Both fetches build a fresh request, copy the session token
 * from SharedPreferencesHelper into it when a session is stored and its token is non-empty, then
 * pass the request to the service. The write-side methods of UserDataSource make no service calls
 * here.
 */
package gal.xunta.microtoponimia.data.repository.remote;

import android.util.Log;

import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserDataSource;
import gal.xunta.microtoponimia.model.network.request.RequestContributionsRequest;
import gal.xunta.microtoponimia.model.network.request.RequestProfileRequest;
import gal.xunta.microtoponimia.model.network.response.Contribucion;
import gal.xunta.microtoponimia.model.network.response.RequestProfileResponse;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserRemoteDataStore implements UserDataSource {
    /**
     * Log tag for the debug lines written by the save and delete methods.
     */
    static String TAG = "USER_REMOTE_DATA_STORE";

    UserService mService;
    SharedPreferencesHelper mShared;

    @Inject
    public UserRemoteDataStore(UserService mService, SharedPreferencesHelper mShared) {
        this.mService = mService;
        this.mShared = mShared;
    }

    @Override
    public Single<RequestProfileResponse> getUserInformation() {
        RequestProfileRequest request = new RequestProfileRequest();
        // With no stored session the request goes out with no token set, and the service call
        // still happens.
        if(mShared.getSession() != null)
        {
            String token = mShared.getSession().getToken();
            if(!token.isEmpty()) request.setToken(token);
        }
        return mService.getProfile(request);
    }

    @Override
    public Single<List<Contribucion>> getUserContributions() {
        RequestContributionsRequest request = new RequestContributionsRequest();
        if(mShared.getSession() != null)
        {
            String token = mShared.getSession().getToken();
            if(!token.isEmpty()) request.setToken(token);
        }
        return mService.getContributions(request);
    }

    @Override
    public void refreshUserData() {
    }

    /**
     * Only logs; the profile passed in is not forwarded to the service.
     */
    @Override
    public void saveUserProfile(RequestProfileResponse user) {
        Log.d(TAG, "saveUserProfile: ");
    }

    @Override
    public void deleteUserProfile() {
        Log.d(TAG, "deleteUserProfile: ");
    }

    @Override
    public void saveUserContributions(List<Contribucion> contributions) {
        Log.d(TAG, "saveUserContributions: ");
    }

}
