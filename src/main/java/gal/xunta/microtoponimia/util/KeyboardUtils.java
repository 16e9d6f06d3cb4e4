/*
 * Hides or shows the soft keyboard of an activity through the system InputMethodManager. Both
 * methods return without doing anything when the activity is null or the manager is unavailable.
 */
package gal.xunta.microtoponimia.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard of an activity's focused view.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Hiding needs only a window token. The decor view supplies one when nothing has focus, so
        // the keyboard can still be closed.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus()
                : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        // Showing needs a focused view to receive input, so nothing happens when focus is absent.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT makes the request an implicit one, not a forced show.
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
