/*
 * OkHttp interceptor that copies a mutable session token into a "token" header on each outgoing
 * request. setSessionToken replaces the value used from the next intercepted request on, and
 * getToken reads it back.
 */
package gal.xunta.microtoponimia.data.repository.remote;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Singleton
public class TokenRenewInterceptor implements Interceptor {
    private String mToken;

    @Inject
    public TokenRenewInterceptor() {
        this.mToken = "";
    }

    public String getToken() {
        return mToken;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = this.mToken;
        // A null token skips the header, so setSessionToken(null) sends later requests without it.
        if (token != null) {
            builder.addHeader("token", token);
        }
        return chain.proceed(builder.build());
    }

    public void setSessionToken(String token) {
        this.mToken = token;
    }

}
