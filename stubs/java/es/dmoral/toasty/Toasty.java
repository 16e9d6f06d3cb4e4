/*
 * Stand-in for es.dmoral.toasty.Toasty (no registry here serves it): the styled toasts the app
 * calls, built as plain android.widget.Toast with the text. The colour kept by Config tints the
 * info toast where the platform still gives a toast a view.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

public class Toasty {

    private static int infoColor = 0;

    public static Toast normal(Context context, CharSequence message) {
        return normal(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return info(context, message, duration, true);
    }

    /** withIcon is accepted for the library's signature; a plain toast has no icon. */
    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        if (infoColor != 0 && view != null && view.getBackground() != null) {
            view.getBackground().setColorFilter(infoColor, PorterDuff.Mode.SRC_IN);
        }
        return toast;
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message) {
        return warning(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    /** Settings shared by the toasts that follow apply(). */
    public static class Config {
        private int pendingInfoColor = infoColor;

        public static Config getInstance() {
            return new Config();
        }

        public Config setInfoColor(int color) {
            pendingInfoColor = color;
            return this;
        }

        public void apply() {
            infoColor = pendingInfoColor;
        }
    }
}
