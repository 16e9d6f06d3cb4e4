package gal.xunta.microtoponimia.data.repository.local;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import gal.xunta.microtoponimia.model.ContribucionProfile;
import gal.xunta.microtoponimia.model.UserProfile;

/**
 * Local cache of the user's profile (table User) and contributions (table Contribucion). Room
 * finds the implementation, AppDatabase_Impl, by name.
 */
@Database(entities = {UserProfile.class, ContribucionProfile.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "microtoponimia.db";

    private static volatile AppDatabase INSTANCE;

    public abstract UserDao userDao();

    /**
     * One database for the whole process, built on first use.
     */
    public static AppDatabase getDatabase(Application application) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(application, AppDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
