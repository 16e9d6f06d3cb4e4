/*
 * Serves the user's profile and contributions from the local Room tables through UserDao,
 * converting between network response models and stored entities in both directions. The mail kept
 * in SharedPreferencesHelper links the two: contributions are read by that mail, and it is passed
 * into each contribution conversion on save.
 */
package gal.xunta.microtoponimia.data.repository.local;

import android.util.Log;

import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserDataSource;
import gal.xunta.microtoponimia.model.ContribucionProfile;
import gal.xunta.microtoponimia.model.UserProfile;
import gal.xunta.microtoponimia.model.network.response.Contribucion;
import gal.xunta.microtoponimia.model.network.response.RequestProfileResponse;
import gal.xunta.microtoponimia.util.AppExecutors;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class UserLocalDataStore implements UserDataSource {

    private final UserDao mUserDao;
    private final AppExecutors mAppExecutors;
    SharedPreferencesHelper mSharedPreferences;

    @Inject
    public UserLocalDataStore(@NotNull UserDao mUserDao, @NotNull AppExecutors appExecutors,
                              SharedPreferencesHelper sharedPreferencesHelper) {
        this.mUserDao = mUserDao;
        mAppExecutors = appExecutors;
        mSharedPreferences = sharedPreferencesHelper;
    }

    @Override
    public Single<List<Contribucion>> getUserContributions() {
        Log.d("USER LOCAL STORE", "getUserContributions:+ " + mSharedPreferences.getMail());
        // The mail is read once when the chain is built. Rows are mapped on parallel rails and
        // merged back with sequential, which does not promise the query's row order, so the list
        // may come out reordered.
        return mUserDao.getContribucion(mSharedPreferences.getMail()).flattenAsFlowable(contribucionProfiles -> contribucionProfiles).parallel().map(ContribucionProfile::toContribucionResponse).sequential().toList();
    }

    @Override
    public Single<RequestProfileResponse> getUserInformation() {
        // An empty User table surfaces as an EmptyResultSetException error from the Single rather
        // than a null profile.
        return mUserDao.getUser().map(UserProfile::toResponse);
    }

    @Override
    public void saveUserContributions(List<Contribucion> contributions) {
        // Converts and writes synchronously on the caller's thread inside a DAO transaction;
        // contributions whose id is already stored are skipped.
        List<ContribucionProfile> contributionProfiles = new ArrayList<>();
        for (Contribucion c : contributions) {
            contributionProfiles.add(c.toContributionResponse(mSharedPreferences.getMail()));
        }
        mUserDao.saveContributions(contributionProfiles);

    }

    @Override
    public void saveUserProfile(RequestProfileResponse response) {
        Log.d("USER LOCAL DATA STORE", "saveUserProfile: " + response.toString());
        mUserDao.saveProfile(response.toProfile());
    }

    @Override
    public void deleteUserProfile() {

    }

    @Override
    public void refreshUserData() {

    }
}
