/*
 * Dagger module that wires the user data layer. It builds one AppExecutors, opens AppDatabase from
 * the Application and takes its UserDao. It then joins a local store (DAO, executors, preferences
 * helper) and a remote store (UserService, preferences helper) into a UserRepository. Every
 * binding is @Singleton, so within one component each of these objects is created once and shared
 * by everything that injects it.
 */
package gal.xunta.microtoponimia.di.module;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.local.AppDatabase;
import gal.xunta.microtoponimia.data.repository.local.UserDao;
import gal.xunta.microtoponimia.data.repository.local.UserLocalDataStore;
import gal.xunta.microtoponimia.data.repository.remote.UserRemoteDataStore;
import gal.xunta.microtoponimia.util.AppExecutors;
import gal.xunta.microtoponimia.util.DiskIOThreadExecutor;

import java.util.concurrent.Executors;

import javax.inject.Singleton;

@Module
public class UserRepositoryModule {

  /**
   * Thread count for the fixed pool passed as the second AppExecutors argument.
   */
  private static int THREAD_COUNT = 3;

  @Provides
  @Singleton
  AppExecutors provideAppExecutors(){
    // The argument order follows the AppExecutors constructor: a DiskIOThreadExecutor, then a
    // fixed pool of THREAD_COUNT (3) threads, then a MainThreadExecutor.
    return new AppExecutors(new DiskIOThreadExecutor(),
      Executors.newFixedThreadPool(THREAD_COUNT),
      new AppExecutors.MainThreadExecutor());
  }

  @Provides
  @Singleton
  AppDatabase provideDB(final Application app) {
    // The Application is handed to AppDatabase.getDatabase; @Singleton keeps a single result per
    // component.
    return AppDatabase.getDatabase(app);
  }

  @Provides
  @Singleton
  UserDao provideUserDao(final AppDatabase appDatabase) {
    // The DAO is taken from the injected singleton database, so every user query goes through that
    // one AppDatabase.
    return appDatabase.userDao();
  }

  @Provides
  @Singleton
  UserLocalDataStore provideUserLocal(final UserDao userDao, AppExecutors appExecutors,
                                      SharedPreferencesHelper sharedPreferencesHelper){
    // The local store gets the shared executors, so its work runs on the pools created in
    // provideAppExecutors.
    return new UserLocalDataStore(userDao, appExecutors, sharedPreferencesHelper);
  }

  @Provides
  @Singleton
  UserRemoteDataStore provideUserRemote(SharedPreferencesHelper sharedPreferencesHelper,
                                      UserService userService){
    // The constructor takes userService before the helper, the reverse of this method's parameter
    // order.
    return new UserRemoteDataStore(userService, sharedPreferencesHelper);
  }

  @Provides
  @Singleton
  UserRepository provideUserRepository(UserLocalDataStore userLocalDataStore,
                                       UserRemoteDataStore userRemoteDataStore) {
    // The remote store goes first and the local store second, the reverse of this method's
    // parameters; keep the order UserRepository's constructor expects.
    return new UserRepository(userRemoteDataStore, userLocalDataStore);
  }
}
