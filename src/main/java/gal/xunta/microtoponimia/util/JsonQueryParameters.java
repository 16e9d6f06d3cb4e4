/*
 * Lets Retrofit send a query parameter as JSON text. Only a parameter annotated Json gets a
 * converter from the factory. The factory asks its delegate for a request-body converter, and
 * DelegateToStringConverter turns that body into the query string. For any other parameter the
 * factory returns null, so Retrofit moves on to later factories. The factory has to be added to
 * the Retrofit builder for stringConverter to be consulted at all.
 */
package gal.xunta.microtoponimia.util;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Lets a query parameter be sent as JSON: a parameter marked {@link Json} is written by the
 * delegate converter and its text becomes the query value.
 */
public final class JsonQueryParameters {

    /**
     * RUNTIME retention is needed because Retrofit reads parameter annotations by reflection; with
     * shorter retention the annotation would never appear in the array.
     */
    @Retention(RUNTIME)
    @Target(PARAMETER)
    public @interface Json {
    }

    public static class JsonStringConverterFactory extends Converter.Factory {
        private final Converter.Factory mDelegateFactory;

        public JsonStringConverterFactory(Converter.Factory delegateFactory) {
            this.mDelegateFactory = delegateFactory;
        }

        @Nullable
        @Override
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The scan stops at the first Json annotation, so a parameter that carries other
            // annotations as well is still handled.
            for (Annotation annotation : annotations) {
                if (annotation instanceof Json) {
                    Converter<?, RequestBody> delegate =
                            mDelegateFactory.requestBodyConverter(type, annotations, new Annotation[0], retrofit);
                    // A delegate that cannot write this type gives null, and so does the factory,
                    // leaving the parameter to Retrofit's other converters.
                    return delegate == null ? null : new DelegateToStringConverter<>(delegate);
                }
            }
            return null;
        }
    }

    private static final class DelegateToStringConverter<T> implements Converter<T, String> {
        private final Converter<T, RequestBody> mDelegate;

        DelegateToStringConverter(Converter<T, RequestBody> delegate) {
            this.mDelegate = delegate;
        }

        @Override
        public String convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            // The body is written into an in-memory okio Buffer and read back whole as UTF-8. A
            // delegate that writes JSON therefore yields exactly that JSON text as the query
            // value.
            mDelegate.convert(value).writeTo(buffer);
            return buffer.readUtf8();
        }
    }
}
