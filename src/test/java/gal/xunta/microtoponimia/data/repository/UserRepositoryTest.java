package gal.xunta.microtoponimia.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.google.gson.Gson;

import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.local.AppDatabase;
import gal.xunta.microtoponimia.data.repository.local.UserDao;
import gal.xunta.microtoponimia.data.repository.local.UserLocalDataStore;
import gal.xunta.microtoponimia.data.repository.remote.UserRemoteDataStore;
import gal.xunta.microtoponimia.di.module.NetModule;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideGsonFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideLoginServiceFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideOkHttpClientFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideRetrofitFactory;
import gal.xunta.microtoponimia.model.User;
import gal.xunta.microtoponimia.util.AppExecutors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import retrofit2.Retrofit;

/**
 * The profile's data source: the server's answer is kept in memory and in Room, later reads come
 * from memory, and a refresh goes to the server alone.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest extends StandInTest {

    private NetModule mModule;
    private Retrofit mRetrofit;
    private SharedPreferencesHelper mPreferences;
    private UserDao mDao;

    @Before
    public void buildTheSources() {
        Application app = RuntimeEnvironment.getApplication();
        mModule = new NetModule(mServer.url());
        Gson gson = NetModule_ProvideGsonFactory.provideGson(mModule);
        mRetrofit = NetModule_ProvideRetrofitFactory.provideRetrofit(mModule, gson,
                NetModule_ProvideOkHttpClientFactory.provideOkHttpClient(mModule));
        mPreferences = new SharedPreferencesHelper(app.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE));
        mDao = Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build().userDao();
    }

    @Test
    public void answersFromMemoryAfterTheServerAndARefreshGoesToTheServerOnly() {
        logIn();
        UserRepository repository = repository();

        assertEquals("Uxía", repository.getUserInformation().blockingGet().getNome());
        assertEquals(4, repository.getUserContributions().blockingGet().size());
        // the server's answer is saved in Room too
        assertEquals("Uxía", mDao.getUser().blockingGet().getNome());
        assertEquals(4, mDao.getContribucion("proba@correo.example").blockingGet().size());

        // with the session gone stale on the server, reads still come from memory
        mServer.expireTokens("proba");
        assertEquals("Uxía", repository.getUserInformation().blockingGet().getNome());
        assertEquals(4, repository.getUserContributions().blockingGet().size());

        // a refresh goes to the server alone: its error comes through, Room is no fallback
        repository.refreshUserData();
        try {
            repository.getUserInformation().blockingGet();
            fail("a refresh read the cache");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    @Test
    public void theStoredDataAnswersWhenTheServerCannot() {
        logIn();
        UserRepository repository = repository();
        repository.getUserInformation().blockingGet();
        repository.getUserContributions().blockingGet();

        // the app started again with the device offline: Room answers
        mServer.stop();
        UserRepository offline = repository();
        assertEquals("Uxía", offline.getUserInformation().blockingGet().getNome());
        assertEquals(4, offline.getUserContributions().blockingGet().size());
    }

    @Test
    public void aFailedFirstReadOfTheProfileIsNotAnsweredFromMemoryNextTime() {
        logIn();
        UserRepository repository = repository();
        mServer.expireTokens("proba");
        try {
            repository.getUserInformation().blockingGet();
            fail("a stale session read a profile");
        } catch (RuntimeException expected) {
            // the server refused and Room holds no profile
        }

        logIn();
        assertEquals("Uxía", repository.getUserInformation().blockingGet().getNome());
    }

    @Test
    public void aRefreshStaysPendingForTheProfileAfterTheContributionsAnswer() {
        logIn();
        UserRepository repository = repository();
        repository.getUserInformation().blockingGet();
        repository.getUserContributions().blockingGet();

        repository.refreshUserData();
        assertEquals(4, repository.getUserContributions().blockingGet().size());
        // the profile still goes to the server, whose answer is now a 401
        mServer.expireTokens("proba");
        try {
            repository.getUserInformation().blockingGet();
            fail("the profile came from memory");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    /** Logs the seed user in on the stand-in and stores the session and mail, as the login screen does. */
    private void logIn() {
        mPreferences.saveSession(NetModule_ProvideLoginServiceFactory.provideLoginService(mModule, mRetrofit)
                .login(new User("proba", "Proba.1234")).blockingGet());
        mPreferences.saveMail("proba@correo.example");
    }

    /** A repository over the stand-in and the test's Room database, as the app builds it. */
    private UserRepository repository() {
        return new UserRepository(
                new UserRemoteDataStore(mRetrofit.create(UserService.class), mPreferences),
                new UserLocalDataStore(mDao, new AppExecutors(Runnable::run, Runnable::run, Runnable::run), mPreferences));
    }
}
