/*
 * Declares the local reads and writes for the profile and contribution tables; both inserts skip
 * rows whose primary key is already stored, and both reads run only when the returned Single is
 * subscribed.
 */
package gal.xunta.microtoponimia.data.repository.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import gal.xunta.microtoponimia.model.ContribucionProfile;
import gal.xunta.microtoponimia.model.UserProfile;

import io.reactivex.Single;

import java.util.List;

/**
 * Interface with all the methods to perform operations to the Database
 */
@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void saveProfile(UserProfile profile);

    @Insert(onConflict =  OnConflictStrategy.IGNORE)
    void saveContributions(List<ContribucionProfile> contribucions);

    @Query("SELECT * FROM User")
    Single<UserProfile> getUser();


    /**
     * A null mail matches no rows, since userId = NULL is never true in SQL.
     */
    @Query("SELECT * FROM Contribucion WHERE userId = :mail")
    Single<List<ContribucionProfile>> getContribucion(String mail);
}
