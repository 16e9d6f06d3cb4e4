/*
 * Shows the settings screen inside HomeActivity and stores its values in a preference file named
 * from PREF_FILE_NAME plus the activity's file ending. A shared-preference listener is registered
 * in onResume and removed in onDestroy. When the language list changes, it updates the summary and
 * switches the locale, which recreates the activity. onCreatePreferences picks the shown language
 * from the stored value or the current locale, hides notification settings from guests, and opens
 * AboutFragment from the about entry with a 500 ms double-tap guard. The view callbacks paint rows
 * white, block long clicks, and set or restore the activity's toolbar, search and FAB.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.util.LocaleManager;
import gal.xunta.microtoponimia.util.PreventDoubleClickListener;

public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Prefix of the preference file name; the activity's file ending is appended, so each ending
     * gets a separate settings file.
     */
    public static final String PREF_FILE_NAME="config_preference_";
    /**
     * Kept in a field because SharedPreferences holds its change listeners weakly, so an
     * unreferenced lambda could be collected and stop firing.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listener;

    ListPreference language_key;
    private RecyclerView recyclerView;
    /**
     * Serves only as a holder for the last accepted click time; its onSingleClick does nothing.
     */
    PreventDoubleClickListener preventDouble;

    public SettingsFragment() {
        listener = (prefs, key) -> {
            Preference pref = findPreference(key);
            if (pref instanceof ListPreference) {
                ListPreference listPref = (ListPreference) pref;
                // Reads the new value with "es" as the default; findIndexOfValue gives -1 for a
                // value not in the list, and then neither the summary nor the locale changes.
                int prefIndex = listPref.findIndexOfValue(prefs.getString(key, "es"));
                if ((prefIndex >= 0)) {
                    pref.setSummary(listPref.getEntries()[prefIndex]);
                    setNewLocale(prefs.getString(key, "es"));
                }
            }
        };
        preventDouble = new PreventDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zeroing the time lets the first about click pass the 500 ms check at once.
        preventDouble.setmLastClickTime(0);
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // super.onCreate calls this method, so the file is named here, before the preferences
        // read it.
        getPreferenceManager().setSharedPreferencesName(PREF_FILE_NAME+((HomeActivity) getActivity()).getFileEnding());
        setPreferencesFromResource(R.xml.pref_general, rootKey);
        language_key = (ListPreference) findPreference("CHOOSE_LANGUAGE");
        // Without the entry in the XML, a detached ListPreference is created so the calls below
        // still have a target; it is not shown anywhere.
        if (language_key == null) {
            language_key = new ListPreference(getContext());
        }

        // A stored code is mapped by parseLanguage; with none stored yet, the index comes from the
        // current resources' locale.
        if (language_key.getValue() != null) {
            language_key.setValueIndex(parseLanguage(language_key.getValue()));
        } else {
            language_key.setValueIndex(LocaleManager.getLocaleIndex(getResources()));
        }

        language_key.setSummary(language_key.getEntry());
        language_key.setNegativeButtonText(R.string.cancelar);
        language_key.setPositiveButtonText(null);
        language_key.setTitle(R.string.Select_language);

        // Notification settings are the account's, so guests do not get them.
        findPreference("notifications_key").setVisible(((HomeActivity) getActivity()).ismIsuserLoggedIn());

        Preference about_key = findPreference("about_key");
        about_key.setOnPreferenceClickListener(preference -> {
            // Ignores a tap within 500 ms of the last accepted one: taps at 1000 and 1300 ms give
            // 300 < 500, so the second returns false and adds no second AboutFragment.
            if (SystemClock.elapsedRealtime() - preventDouble.getmLastClickTime() < 500) {
                return false;
            }
            preventDouble.setmLastClickTime(SystemClock.elapsedRealtime());
            // Blocks the language entry while AboutFragment sits over this screen.
            language_key.setSelectable(false);
            // add rather than replace keeps this fragment underneath, and back pops to it.
            getActivity().getSupportFragmentManager().beginTransaction().
                    add(R.id.content, new AboutFragment()).addToBackStack(null)
                    .commit();
            return true;
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().invalidateOptionsMenu();

        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.white));
        }

        ((HomeActivity) getActivity()).setPreventUpdateMap(true);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the root being a LinearLayout whose first child is a FrameLayout wrapping the
        // RecyclerView; any other layout throws ClassCastException here or at the lookup below.
        LinearLayout mRecyclerContainer = ((LinearLayout) view);

        for (int i = 0; i < ((LinearLayout) view).getChildCount(); i++) {
            ((LinearLayout) view).getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white));
            ((LinearLayout) view).getChildAt(i).setLongClickable(false);
            ((LinearLayout) view).getChildAt(i).setOnLongClickListener(view1 -> true);
        }

        recyclerView = (RecyclerView) ((FrameLayout) mRecyclerContainer.getChildAt(0)).getChildAt(0);
        // Rows are bound after layout, so this pass waits 50 ms; only positions with a view holder
        // at that moment lose long clicks, and returning true consumes the press.
        recyclerView.postDelayed(() -> {
            for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                if (recyclerView.findViewHolderForAdapterPosition(i) != null) {
                    recyclerView.findViewHolderForAdapterPosition(i).itemView.setLongClickable(false);
                    recyclerView.findViewHolderForAdapterPosition(i).itemView.setOnLongClickListener(view1 -> true);
                }
            }
        }, 50);
    }

    @Override
    public void onDestroyView() {
        // After the base teardown, the activity's own toolbar title is put back, undoing the one
        // set in onResume.
        super.onDestroyView();
        ((HomeActivity) getActivity()).recoverToolbarTitle();
    }

    /**
     * Maps a language code to its list index: "es" is 0, "gl" is 1, and any other code falls back
     * to 0.
     */
    private int parseLanguage(String language) {
        switch (language) {
            case "es":
                return 0;
            case "gl":
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).getFab().setVisibility(View.GONE);
        ((HomeActivity) getActivity()).showToolbarSearch(false);
        ((HomeActivity) getActivity()).setmToolbarTitle(getResources().getString(R.string.title_settings));
        // Registered on each resume; the matching unregister happens only in onDestroy.
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(listener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        getActivity().onBackPressed();
        // Every menu item, not only Up/Home, triggers back navigation before the base handling
        // runs.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the language through LocaleManager and recreates the activity so resources reload;
     * when detached it does nothing, and it returns true either way.
     */
    private boolean setNewLocale(String language) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LocaleManager.setNewLocale(activity, language);
            activity.recreate();
        }
        return true;
    }

}
