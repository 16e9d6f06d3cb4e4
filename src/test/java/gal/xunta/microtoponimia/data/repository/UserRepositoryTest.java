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

    @Test
    public void answersFromMemoryAfterTheServerAndARefreshGoesToTheServerOnly() {
        Application app = RuntimeEnvironment.getApplication();
        NetModule module = new NetModule(mServer.url());
        Gson gson = NetModule_ProvideGsonFactory.provideGson(module);
        Retrofit retrofit = NetModule_ProvideRetrofitFactory.provideRetrofit(module, gson,
                NetModule_ProvideOkHttpClientFactory.provideOkHttpClient(module));
        SharedPreferencesHelper preferences = new SharedPreferencesHelper(
                app.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE));
        preferences.saveSession(NetModule_ProvideLoginServiceFactory.provideLoginService(module, retrofit)
                .login(new User("proba", "Proba.1234")).blockingGet());
        preferences.saveMail("proba@correo.example");
        UserDao dao = Room.inMemoryDatabaseBuilder(app, AppDatabase.class).allowMainThreadQueries().build().userDao();
        UserRepository repository = new UserRepository(
                new UserRemoteDataStore(retrofit.create(UserService.class), preferences),
                new UserLocalDataStore(dao, new AppExecutors(Runnable::run, Runnable::run, Runnable::run), preferences));

        assertEquals("Uxía", repository.getUserInformation().blockingGet().getNome());
        assertEquals(4, repository.getUserContributions().blockingGet().size());
        // the server's answer is saved in Room too
        assertEquals("Uxía", dao.getUser().blockingGet().getNome());
        assertEquals(4, dao.getContribucion("proba@correo.example").blockingGet().size());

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
}
