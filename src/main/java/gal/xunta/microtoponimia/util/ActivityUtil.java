/*
 * Helpers for fragment transactions, activity switches and fragment lookup on a FragmentActivity.
 * The three add methods differ in their animation set, in how the back-stack entry is named and in
 * whether an already added fragment is skipped; each one commits asynchronously with commit().
 * Removing the selected-marker fragment uses commitNow, so it is gone before the call returns. The
 * find methods scan the manager's current fragments by type.
 */
package gal.xunta.microtoponimia.util;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Preconditions;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.fragments.HomeMapFragment;
import gal.xunta.microtoponimia.ui.fragments.MarkerSelectedFragment;

import timber.log.Timber;

public class ActivityUtil {

    private static final String TAG = "_ACTIVITY_UTIL";

    /**
     * Adds {@code fragment} with animations and the given back stack name, unless it is already added.
     */
    public static void addFragment(@NonNull FragmentManager fragmentManager,
                                   @NonNull Fragment fragment, int frameLayoutId, String backStackName) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);

        // Adding a fragment that is already added makes the FragmentManager throw
        // IllegalStateException, so this early return keeps repeated calls harmless.
        if(fragment.isAdded() ){
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.start_enter,
                R.anim.start_exit, R.anim.back_enter,
                R.anim.back_exit);
        // The entry carries backStackName, so popBackStack with that name can return to the state
        // before this fragment was added.
        transaction.addToBackStack(backStackName);
        transaction.add(frameLayoutId, fragment).commit();
    }

    public static void addFragmentSelectedFromFragment(@NonNull FragmentManager fragmentManager,
                                                       @NonNull Fragment fragment, int frameLayoutId,
                                                       String backStackName) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);

        // Unlike addFragment there is no isAdded check here, so the caller must make sure the
        // fragment is not already attached.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_top,
                R.anim.exit_to_bot, R.anim.enter_from_top,
                R.anim.exit_to_bot);
        transaction.addToBackStack(backStackName);
        transaction.add(frameLayoutId, fragment).commit();
    }

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameLayoutId, Boolean animation, Boolean replace) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);

        // animation and replace are boxed Booleans unboxed in the if tests, so passing null throws
        // NullPointerException.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(animation){
            transaction.setCustomAnimations(R.anim.enter_from_left,
                    R.anim.exit_to_right, R.anim.enter_from_right,
                    R.anim.exit_to_left);
        }

        if(replace){
            // replace removes the fragments currently in the container before adding this one,
            // while add stacks it on top; both push an unnamed back-stack entry, so Back reverts
            // the transaction.
            transaction.replace(frameLayoutId, fragment).addToBackStack(null).commit();

        } else {
            transaction.add(frameLayoutId, fragment).addToBackStack(null).commit();
        }
    }

    public static void newActivity(@NonNull FragmentActivity activity, @NonNull Class activityClass, Boolean isLoggedIn){
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra("isLoggedIn", isLoggedIn);
        activity.startActivity(intent);
        // finish() closes the calling activity after starting the new one, so Back does not return
        // to it; the flag travels under the extra key "isLoggedIn".
        activity.finish();
    }

    public static void checkIsSelectedMarkerFragment(@NonNull FragmentActivity activity){
        Fragment markerFrag = activity.getSupportFragmentManager().findFragmentById(R.id.selection_fragment);
        Log.d(TAG, "checkIsSelectedMarkerFragment: Removing Selected Fragment");
        if(markerFrag != null && markerFrag instanceof MarkerSelectedFragment) {
            Timber.i("remove selected fragment");
            // commitNow applies the removal synchronously and adds no back-stack entry; nothing
            // happens when the container is empty or holds another fragment type.
            activity.getSupportFragmentManager().beginTransaction().remove(markerFrag).commitNow();
        }
    }

    public static Fragment findHomeMapFragment(FragmentActivity activity) {
        // Returns the first match in getFragments order, or null when none is attached;
        // findMarkerFragment works the same way.
        for (Fragment frag : activity.getSupportFragmentManager().getFragments()) {
            if (frag instanceof HomeMapFragment) {
                return frag;
            }
        }

        return null;
    }

    public static Fragment findMarkerFragment(FragmentActivity activity){
        for (Fragment frag : activity.getSupportFragmentManager().getFragments()) {
            if (frag instanceof MarkerSelectedFragment) {
                return frag;
            }
        }
        return null;
    }
}
