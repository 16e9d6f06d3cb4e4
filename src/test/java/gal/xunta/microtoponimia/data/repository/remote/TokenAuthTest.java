/*
 * Tests session renewal on a 401 against a local HttpServer with two endpoints. Login records each
 * request body and hands out mIssuedToken, or answers 401 when it is null. The profile endpoint
 * records the token header and accepts only "renewed". setUp builds the authenticated UserService
 * from the NetModule factories with an interceptor seeded with "expired", so every test's first
 * profile request is refused. Whether renewal follows then depends on the stored user and the
 * issued token.
 */
package gal.xunta.microtoponimia.data.repository.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.di.module.NetModule;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideAuthOkHttpClientFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideAuthRetrofitFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideGsonFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideLoginServiceFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideOkHttpClientFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideRetrofitFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideUserApiFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideUserSharedPreferencesFactory;
import gal.xunta.microtoponimia.model.User;
import gal.xunta.microtoponimia.model.network.request.RequestProfileRequest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

/**
 * Session renewal on a 401, through the app's own network graph, against a local server that
 * accepts only the token its login hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenAuthTest {

    private HttpServer mServer;
    /**
     * Login request bodies, in arrival order; its size counts login attempts.
     */
    private final List<String> mLogins = new ArrayList<>();
    /**
     * The token header of each profile request; its size counts profile attempts, retries
     * included.
     */
    private final List<String> mProfileTokens = new ArrayList<>();
    /**
     * A null value makes the login endpoint answer 401.
     */
    private String mIssuedToken = "renewed";
    private SharedPreferencesHelper mPreferences;
    private UserService mUserService;

    @Before
    public void setUp() throws IOException {
        // Port 0 makes the system pick a free port, which is read back when the base URL is built.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/api/mobil/usuario/login", exchange -> {
            mLogins.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Even with a null token a body is still sent, but the 401 status marks the login as
            // refused.
            answer(exchange, mIssuedToken == null ? 401 : 200, "{\"token\":\"" + mIssuedToken + "\"}");
        });
        mServer.createContext("/api/mobil/usuario/consultarperfil", exchange -> {
            String token = exchange.getRequestHeaders().getFirst("token");
            mProfileTokens.add(token);
            // The accepted token is fixed here and does not follow mIssuedToken, so issuing any
            // other token makes the retry fail too.
            boolean valid = "renewed".equals(token);
            answer(exchange, valid ? 200 : 401, valid ? "{\"nome\":\"Ana\"}" : "{}");
        });
        mServer.start();

        Application app = RuntimeEnvironment.getApplication();
        NetModule module = new NetModule("http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
        Gson gson = NetModule_ProvideGsonFactory.provideGson(module);
        mPreferences = new SharedPreferencesHelper(
                NetModule_ProvideUserSharedPreferencesFactory.provideUserSharedPreferences(module, app));
        TokenRenewInterceptor interceptor = new TokenRenewInterceptor();
        // Seeding a token the server refuses forces the 401 that starts renewal.
        interceptor.setSessionToken("expired");
        // The login service runs on the plain client and Retrofit, while the profile service runs
        // on the auth client that holds the login service, the preferences and the interceptor.
        mUserService = NetModule_ProvideUserApiFactory.provideUserApi(module,
                NetModule_ProvideAuthRetrofitFactory.provideAuthRetrofit(module, gson,
                        NetModule_ProvideAuthOkHttpClientFactory.provideAuthOkHttpClient(module,
                                NetModule_ProvideLoginServiceFactory.provideLoginService(module,
                                        NetModule_ProvideRetrofitFactory.provideRetrofit(module, gson,
                                                NetModule_ProvideOkHttpClientFactory.provideOkHttpClient(module))),
                                mPreferences, interceptor)));
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void renewsTheSessionWithTheStoredUserAndRetriesWithTheNewToken() {
        mPreferences.saveUser(new User("ana", "Contrasinal1"));

        // Trace: "expired" gets a 401, login with the stored user returns "renewed", and the retry
        // gets 200 with "Ana".
        assertEquals("Ana", mUserService.getProfile(new RequestProfileRequest()).blockingGet().getNome());

        assertEquals(1, mLogins.size());
        // The stored User is sent as JSON with the fields login and contrasinal.
        assertEquals("{\"login\":\"ana\",\"contrasinal\":\"Contrasinal1\"}", mLogins.get(0));
        assertEquals("renewed", mPreferences.getSession().getToken());
        assertEquals("[expired, renewed]", mProfileTokens.toString());
    }

    @Test
    public void retriesOnlyOnceWhenTheNewTokenIsRefusedToo() {
        mPreferences.saveUser(new User("ana", "Contrasinal1"));
        mIssuedToken = "also-refused";

        // Trace: "expired" gets a 401, login issues "also-refused", and the retry gets a 401,
        // leaving one login and two profile requests.
        assertUnauthorized();
        assertEquals(1, mLogins.size());
        assertEquals(2, mProfileTokens.size());
    }

    @Test
    public void givesUpWhenTheLoginFails() {
        mPreferences.saveUser(new User("ana", "wrong"));
        mIssuedToken = null;

        // The login's 401 stores no session, and the profile's 401 reaches the caller.
        assertUnauthorized();
        assertEquals(1, mLogins.size());
        assertNull(mPreferences.getSession());
    }

    @Test
    public void givesUpWithoutLoggingInWhenNoUserIsStored() {
        // With no user saved, renewal has no credentials, so no login request is made.
        assertUnauthorized();
        assertEquals(0, mLogins.size());
    }

    private void assertUnauthorized() {
        try {
            // HttpException is unchecked, so blockingGet rethrows it with its status code intact.
            mUserService.getProfile(new RequestProfileRequest()).blockingGet();
            fail("the 401 should reach the caller");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The declared length must equal the bytes written; close then ends the exchange.
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
