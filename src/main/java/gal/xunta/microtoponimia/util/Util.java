package gal.xunta.microtoponimia.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Patterns;

import androidx.fragment.app.FragmentActivity;

import es.quatanix.picturepicker.PicturePicker;

import gal.xunta.microtoponimia.model.network.response.Documento;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import timber.log.Timber;

public class Util {

    private static final int MIN_PASSWORD_LENGTH = 8;
    private static final int TIMEOUT_MS = 5000;

    /**
     * Sets the activity title again from its manifest label, so it follows a language change.
     */
    public static void resetActivityTitle(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (info.labelRes != 0) {
                activity.setTitle(info.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * Logs which method called the method that calls this one.
     */
    public static void quienLlamoalmetodo() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // 0 is getStackTrace, 1 this method, 2 the method asking, 3 its caller.
        if (trace.length > 3) {
            Timber.d("%s called from %s", trace[2].getMethodName(), trace[3]);
        }
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Whole-pixel form, rounded.
     */
    public static int convertDpToPixel(int dp) {
        return Math.round(convertDpToPixel((float) dp));
    }

    public static float getHeightInDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }

    /**
     * Removes the accents and other combining marks, so "Lérez" gives "Lerez" and "ñ" gives "n".
     */
    public static String flattenToAscii(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * File path of a file Uri, or the DATA column of a media store content Uri; null when the Uri
     * has no file behind it.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (RuntimeException e) {
                Timber.e(e);
            }
        }
        return null;
    }

    /**
     * The documents whose file name has an image extension, in their order. A null list gives an
     * empty one.
     */
    public static ArrayList<Documento> hasImages(List<Documento> documents) {
        ArrayList<Documento> images = new ArrayList<>();
        if (documents != null) {
            for (Documento d : documents) {
                String mime = d.getFicheiro() == null ? null
                        : URLConnection.guessContentTypeFromName(d.getFicheiro().toLowerCase());
                if (mime != null && mime.startsWith("image/")) {
                    images.add(d);
                }
            }
        }
        return images;
    }

    /**
     * Opens the picture picker; the listener gets the chosen images.
     */
    public static void initImagePicker(FragmentActivity activity,
                                       PicturePicker.OnMultiImageSelectedListener listener) {
        if (activity != null) {
            PicturePicker.show(activity, listener);
        }
    }

    /**
     * Emits once whether the device has a connected network, then completes.
     */
    public static Observable<Boolean> isInternetOn(Context context) {
        return Observable.fromCallable(() -> {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        });
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The four rules of the password dialog (log_error_1..4): at least 8 characters, an upper-case
     * letter, a lower-case letter and a digit.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH
                && password.matches(".*\\p{Lu}.*")
                && password.matches(".*\\p{Ll}.*")
                && password.matches(".*\\d.*");
    }

    /**
     * Copies the body into the file. False when there is no body or the copy fails.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        if (body == null) {
            return false;
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Timber.e(e);
            return false;
        }
    }

    /**
     * HTTP status of a HEAD request to the URL, or -1 when it cannot be reached.
     */
    public static int getResponseCode(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            return connection.getResponseCode();
        } catch (IOException e) {
            Timber.e(e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
