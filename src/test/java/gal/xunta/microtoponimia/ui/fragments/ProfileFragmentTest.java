/*
 * Robolectric tests of the profile screen for the logged-in user proba: its contributions and
 * drafts tabs, their filtering and sort popup, opening a contribution or a draft, the bottom
 * navigation's checked tab, and the login dialog a guest gets instead. logIn and openProfile bring
 * up a profile whose data has arrived; page fetches a tab's fragment from the profile's child
 * fragment manager, and names reads what that tab's adapter binds. Several tests bypass the server
 * by calling fillFields with a hand-built ComposedProfileResponse, then use sort to tap the popup
 * entries and read the resulting order.
 */
package gal.xunta.microtoponimia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.model.network.request.ComposedProfileResponse;
import gal.xunta.microtoponimia.model.network.response.Contribucion;
import gal.xunta.microtoponimia.model.network.response.RequestProfileResponse;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Job 9: the profile with the user's data and contributions, its tabs, sorting, and opening a
 * contribution or a draft; a guest gets the login dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest extends StandInTest {

    @Test
    public void showsTheProfileAndOpensAContributionAndADraft() {
        HomeActivity home = logIn();
        ProfileFragment profile = openProfile(home);
        FragmentContribucion contributions = page(profile, 0);
        FragmentBorrador drafts = page(profile, 1);
        // the seed user's four toponyms: the draft in its own tab, the others newest first
        assertEquals(Arrays.asList("Camiño da Ponte Vella", "Agra de Sar", "Vidán"), names(contributions.getView()));
        assertEquals(Arrays.asList("Chousa do Pombal"), names(drafts.getView()));
        // The total counts only the contributions tab's three entries, not the draft.
        assertEquals("Total: 3", ((TextView) contributions.getView().findViewById(R.id.title_contribution)).getText().toString());

        RecyclerView list = contributions.getView().findViewById(R.id.list_contribution);
        // Opening a contribution shows its toponym page; back returns to the same profile fragment
        // instance.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppLauncher.settle(() -> home.getCurrentFragment() instanceof ToponimoFragment, 10_000));
        assertTrue(AppLauncher.settle(() -> AppLauncher.visibleTexts(home).contains("Camiño da Ponte Vella"), 5_000));
        home.onBackPressed();
        assertTrue(AppLauncher.settle(() -> home.getCurrentFragment() == profile, 5_000));

        AppLauncher.settle(() -> false, 600);
        ((ViewPager) profile.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        AppLauncher.settle(() -> false, 600);
        ((RecyclerView) drafts.getView().findViewById(R.id.list_contribution))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppLauncher.settle(() -> home.getCurrentFragment() instanceof NewToponimoFragment, 10_000));
        NewToponimoFragment editor = (NewToponimoFragment) home.getCurrentFragment();
        // A draft opens the editor loaded with that draft's data and the edit-draft toolbar title.
        assertEquals("Chousa do Pombal", editor.getmData().getNome());
        assertEquals(home.getString(R.string.edit_draft_title), home.mToolbarTitle.getText().toString());
    }

    @Test
    public void tabsFilterAndOrderTheContributionsAndTheSortPopupToggles() {
        HomeActivity home = logIn();
        ProfileFragment profile = openProfile(home);
        FragmentContribucion contributions = page(profile, 0);
        FragmentBorrador drafts = page(profile, 1);

        // the Contributions tab drops drafts and NON VALIDADO, the Drafts tab keeps only drafts;
        // both newest first, a missing date last
        profile.fillFields(new ComposedProfileResponse(Arrays.asList(
                contribution("Xesteira", "terras", "VALIDADO", 300L),
                contribution("Rexeitado", "vias", "NON VALIDADO", 400L),
                contribution("Borrador vello", "augas", "BORRADOR", 100L),
                contribution("Borrador sen data", "vias", "BORRADOR", null),
                contribution("Sen data", "augas", "CUALIFICACION PREVIA", null),
                contribution("Agro", "vias", "VALIDADO", 500L),
                contribution("borrador novo", "terras", "BORRADOR", 200L)), new RequestProfileResponse()));
        AppLauncher.settle(() -> false, 100);
        // By date, newest first: Agro 500, Xesteira 300, then Sen data with no date; the dropped
        // NON VALIDADO and BORRADOR rows do not appear.
        assertEquals(Arrays.asList("Agro", "Xesteira", "Sen data"), names(contributions.getView()));
        // Drafts by date: borrador novo 200, Borrador vello 100, Borrador sen data last with null.
        assertEquals(Arrays.asList("borrador novo", "Borrador vello", "Borrador sen data"), names(drafts.getView()));

        // name and typology sort ascending (name ignoring case), a second tap on a key reverses;
        // date sorts ascending
        assertEquals(Arrays.asList("Agro", "Sen data", "Xesteira"), sort(contributions.getView(), R.id.filter_alfa));
        assertEquals(Arrays.asList("Xesteira", "Sen data", "Agro"), sort(contributions.getView(), R.id.filter_alfa));
        // Typology ascending: augas (Sen data), terras (Xesteira), vias (Agro).
        assertEquals(Arrays.asList("Sen data", "Xesteira", "Agro"), sort(contributions.getView(), R.id.filter_tipoloxia));
        // Ignoring case, the drafts compare on the word after "borrador": novo, sen, vello.
        assertEquals(Arrays.asList("borrador novo", "Borrador sen data", "Borrador vello"), sort(drafts.getView(), R.id.filter_alfa));
        assertEquals(Arrays.asList("Borrador vello", "Borrador sen data", "borrador novo"), sort(drafts.getView(), R.id.filter_alfa));
        assertEquals(Arrays.asList("Borrador vello", "borrador novo", "Borrador sen data"), sort(drafts.getView(), R.id.filter_tipoloxia));
        profile.fillFields(new ComposedProfileResponse(Arrays.asList(
                contribution("Xesteira", "terras", "VALIDADO", 300L),
                contribution("Agro", "vias", "VALIDADO", 500L),
                contribution("Eido", "augas", "VALIDADO", 100L)), new RequestProfileResponse()));
        AppLauncher.settle(() -> false, 100);
        // Ascending by date: Eido 100, Xesteira 300, Agro 500; a second tap reverses it.
        assertEquals(Arrays.asList("Eido", "Xesteira", "Agro"), sort(contributions.getView(), R.id.filter_date));
        assertEquals(Arrays.asList("Agro", "Xesteira", "Eido"), sort(contributions.getView(), R.id.filter_date));
    }

    @Test
    public void aSecondTapOnAKeySortsDescendingAfterAnotherKeyAndRefreshesAddOneDivider() {
        HomeActivity home = logIn();
        ProfileFragment profile = openProfile(home);
        FragmentContribucion contributions = page(profile, 0);
        FragmentBorrador drafts = page(profile, 1);
        // Filling the same data twice checks that a refresh does not stack another list divider.
        for (int refresh = 0; refresh < 2; refresh++) {
            profile.fillFields(new ComposedProfileResponse(Arrays.asList(
                    contribution("Xesteira", "terras", "VALIDADO", 300L),
                    contribution("Agro", "vias", "VALIDADO", 500L),
                    contribution("Eido", "augas", "VALIDADO", 100L),
                    contribution("Pena", "vias", "BORRADOR", 100L),
                    contribution("Bouza", "terras", "BORRADOR", 200L),
                    contribution("Lama", "augas", "BORRADOR", 300L)), new RequestProfileResponse()));
            AppLauncher.settle(() -> false, 100);
        }
        for (View page : new View[] {contributions.getView(), drafts.getView()}) {
            assertEquals(1, ((RecyclerView) page.findViewById(R.id.list_contribution)).getItemDecorationCount());
        }

        // name, then typology, then name again: names descending
        sort(contributions.getView(), R.id.filter_alfa);
        assertEquals(Arrays.asList("Eido", "Xesteira", "Agro"), sort(contributions.getView(), R.id.filter_tipoloxia));
        assertEquals(Arrays.asList("Xesteira", "Eido", "Agro"), sort(contributions.getView(), R.id.filter_alfa));
        sort(drafts.getView(), R.id.filter_alfa);
        // Drafts by typology: augas Lama, terras Bouza, vias Pena; name again then gives Pena,
        // Lama, Bouza.
        assertEquals(Arrays.asList("Lama", "Bouza", "Pena"), sort(drafts.getView(), R.id.filter_tipoloxia));
        assertEquals(Arrays.asList("Pena", "Lama", "Bouza"), sort(drafts.getView(), R.id.filter_alfa));
    }

    @Test
    public void aGuestTappingProfileGetsTheLoginDialog() {
        HomeActivity home = AppLauncher.browseAsGuest();
        AppLauncher.settle(() -> false, 600);

        home.findViewById(R.id.navigation_profile).performClick();
        // For a guest the profile tab shows a dialog and the profile fragment never becomes
        // current; its positive button leads to the login screen in MainActivity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.getCurrentFragment() instanceof ProfileFragment);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof MainActivity
                && AppLauncher.current().findViewById(R.id.login_login_button) != null, 10_000));
    }

    @Test
    public void theTappedTabIsTheCheckedOne() {
        HomeActivity home = logIn();
        BottomNavigationView navigation = home.findViewById(R.id.home_navigation);
        for (int tab : new int[] {R.id.navigation_profile, R.id.navigation_config, R.id.navigation_home}) {
            home.findViewById(tab).performClick();
            // past the tab's 500 ms double-tap guard on the app's clock, however slow the machine
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // Tab ids are compared by resource entry name, so a failure names the tabs instead of
            // showing raw ids.
            assertEquals(home.getResources().getResourceEntryName(tab),
                    home.getResources().getResourceEntryName(navigation.getSelectedItemId()));
        }
    }

    /**
     * Logs in with the proba credentials and then lets the app run 600 ms before returning the
     * home activity.
     */
    private HomeActivity logIn() {
        HomeActivity home = AppLauncher.logIn("proba", "Proba.1234");
        AppLauncher.settle(() -> false, 600);
        return home;
    }

    /** Taps the profile tab and waits for the user's data. */
    private static ProfileFragment openProfile(HomeActivity home) {
        home.findViewById(R.id.navigation_profile).performClick();
        // The seed user's full name on screen marks the profile data as loaded; up to 10 s.
        assertTrue(AppLauncher.settle(() -> AppLauncher.visibleTexts(home).contains("Uxía Mosquera Vilar"), 10_000));
        return (ProfileFragment) home.getCurrentFragment();
    }

    /**
     * Position 0 gives the contributions fragment and any other value the drafts fragment; the
     * cast is unchecked, and get throws if that fragment is missing.
     */
    @SuppressWarnings("unchecked")
    private static <T> T page(ProfileFragment profile, int position) {
        return (T) profile.getChildFragmentManager().getFragments().stream()
                .filter(f -> position == 0 ? f instanceof FragmentContribucion : f instanceof FragmentBorrador)
                .findFirst().get();
    }

    /** The names the tab's list shows, in order, as its adapter binds them. */
    private static List<String> names(View page) {
        // Each position is bound into a new view holder, so rows off screen are read too and the
        // result follows the adapter's order, not what is laid out.
        RecyclerView list = page.findViewById(R.id.list_contribution);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.toponimo_name)).getText().toString());
        }
        return names;
    }

    /** Taps the tab's sort icon, then the popup's entry; gives the names shown after. */
    private static List<String> sort(View page, int entry) {
        // The popup used is the latest one shown, which is the one this tap opened.
        page.findViewById(R.id.filter_contribution).performClick();
        // ButterKnife takes one click per main-loop pass
        AppLauncher.settle(() -> false, 100);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(entry, 0);
        return names(page);
    }

    /**
     * Builds a contribution from only the fields the filters and sorts read; a null date stands
     * for a missing send date.
     */
    private static Contribucion contribution(String nome, String tipoloxia, String estado, Long date) {
        Contribucion contribucion = new Contribucion();
        contribucion.setNome(nome);
        contribucion.setTipoloxia(tipoloxia);
        contribucion.setEstado(estado);
        contribucion.setData_envio(date);
        return contribucion;
    }
}
