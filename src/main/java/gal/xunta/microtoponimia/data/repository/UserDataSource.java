/*
 * Contract for user profile and contributions data, implemented by UserRepository: reads return Rx
 * Singles, saves and the delete return nothing, and refreshUserData marks data to be fetched
 * again.
 */
package gal.xunta.microtoponimia.data.repository;

import gal.xunta.microtoponimia.model.network.response.Contribucion;
import gal.xunta.microtoponimia.model.network.response.RequestProfileResponse;

import io.reactivex.Single;

import java.util.List;

public interface UserDataSource {

    void deleteUserProfile();

    Single<List<Contribucion>> getUserContributions( );

    Single<RequestProfileResponse> getUserInformation( );

    void refreshUserData();

    void saveUserContributions( List<Contribucion> contributions );

    void saveUserProfile( RequestProfileResponse data );
}
