/*
 * Shows the user's profile: their name, avatar and a tabbed pager of their contributions, all
 * driven by an injected presenter that this fragment registers with as its view. onCreate injects
 * the presenter and attaches to it. onCreateView hides the content and asks the presenter for
 * profile data, and the presenter answers through fillFields, setLoadingIndicator, showError or
 * the navigation methods. Taps on list items reach the presenter through ItemListener, and it
 * opens a draft or a place-name record as a new fragment. Leaving the view restores the host
 * activity's floating button and title, cancels pending network calls and detaches from the
 * presenter.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.request.ComposedProfileResponse;
import gal.xunta.microtoponimia.model.network.response.Contribucion;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.model.network.response.RequestContributionsResponse;
import gal.xunta.microtoponimia.model.network.response.RequestProfileResponse;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.adapters.AchievementAdapter;
import gal.xunta.microtoponimia.ui.adapters.AportesAdapter;
import gal.xunta.microtoponimia.ui.adapters.ProfileAdapter;
import gal.xunta.microtoponimia.ui.contracts.ProfileContract;
import gal.xunta.microtoponimia.ui.presenters.ProfilePresenter;
import gal.xunta.microtoponimia.util.ActivityUtil;
import gal.xunta.microtoponimia.util.Util;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ProfileFragment extends BaseFragment implements ProfileContract.View {

    private AchievementAdapter mAdapter;
    /**
     * Pager adapter built in onViewCreated; fillFields passes contributions to it, so it must
     * exist before the presenter delivers data.
     */
    ProfileAdapter adapter;
    /**
     * Filled by injectMethods in onCreate; session, loading and navigation requests all go through
     * it.
     */
    @Inject
    ProfileContract.Presenter mPresenter;
    private long ItemClick = 0;

    /**
     * Logout asks for confirmation first; the negative button has no listener, so cancelling only
     * dismisses the dialog.
     */
    @OnClick({R.id.close_session_profile, R.id.edit_profile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_session_profile:
                AlertDialog.Builder mBuilderMessage = new AlertDialog.Builder(mActivity);
                mBuilderMessage.setTitle(getString(R.string.logout_message));
                mBuilderMessage.setPositiveButton(getString(R.string.aceptar),
                        (dialog, which) -> {
                            backToLogin(mPresenter);
                        });
                mBuilderMessage.setNegativeButton(getString(R.string.cancelar), null);
                mBuilderMessage.create().show();
                break;

        }
    }

    /**
     * Clears the stored session through the presenter, then starts MainActivity and finishes the
     * host activity. Callers pass the injected presenter field.
     */
    public void backToLogin(ProfileContract.Presenter mPresenter) {
        mPresenter.clearSession();
        Intent mainActivity = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(mainActivity);
        mActivity.finish();
    }

    /**
     * Click callback used by the list adapters: onClickBorrador gets a draft id,
     * onclickContribucion gets a contribution id plus its place-name id, and both forward to the
     * presenter.
     */
    public interface ItemListener {
        void onClickBorrador(Long idPhoto, Long idToponimo);
        void onclickContribucion(Long id, Long idToponimo);
    }

    @BindView(R.id.image_profile)
    ImageView mImageProfile;
    @BindView(R.id.profile_name)
    TextView mProfileName;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.close_session_profile)
    Button mCloseSessionProfile;
    AportesAdapter mAportesAdapter;
    @BindView(R.id.edit_profile)
    Button mEditProfile;
    @BindView(R.id.progress_indicator)
    ProgressBar mProgressIndicator;
    @BindView(R.id.progress_view)
    ConstraintLayout mProgressView;
    @BindView(R.id.profile_view)
    ConstraintLayout mProfileView;
    /**
     * Returned by ButterKnife.bind in onCreateView; unbinding in onDestroyView sets every bound
     * view field to null, which is why fillFields and setLoadingIndicator check for null views.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before takeView, because mPresenter stays null until injection.
        injectMethods();
        mPresenter.takeView(this);
        // Hides the up arrow and the floating button while the profile is shown; onDestroyView
        // makes the button visible again.
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mActivity.getFab().close(false);
        mActivity.getFab().setVisibility(View.GONE);
    }

    /**
     * Injects this fragment from the activity component, releases the network component, then
     * injects the presenter from the component returned afterwards. The cast throws if the
     * injected presenter is not a ProfilePresenter.
     */
    private void injectMethods() {
        ((MainApplication) mActivity.getApplication()).getmMainActivityComponent().inject(this);
        ((MainApplication) mActivity.getApplication()).releaseNetComponent();
        ((MainApplication) mActivity.getApplication()).getmNetcomponent().inject((ProfilePresenter) mPresenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity.invalidateOptionsMenu();
        View rootView = inflater.inflate(R.layout.profile_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Content stays hidden until fillFields has data, and the profile request starts here.
        changeVisibilty(false);
        mPresenter.getProfileInformation(false);
        return rootView;
    }

    @Override
    public void changeVisibilty(boolean visibility) {
        // INVISIBLE rather than GONE keeps these views' layout space while they are hidden.
        mViewpager.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        mTabs.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        mProfileView.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Does nothing if the views are already unbound or the response has no profile part.
     */
    @Override
    public void fillFields(ComposedProfileResponse mPerfile) {
        RequestContributionsResponse mContribution = mPerfile.getMContribution();
        RequestProfileResponse mProfile = mPerfile.getMProfile();

        if (mProfileName == null) {
            return;
        }

        if (mProfile == null) {
            return;
        }

        // Falls back to the profile ID for a missing first name and to an empty string for missing
        // surnames; for example, nome null, apelidos "Pérez" and ID "u42" give "u42 Pérez".
        String name = mProfile.getNome() == null ? mPresenter.getProfileID() : mProfile.getNome();
        String apellidos = mProfile.getApelidos() == null ? "" : mProfile.getApelidos();
        
        mProfileName.setText(String.format("%s %s", name, apellidos));

        if (mProfile.getFoto_perfil() != null) {
            drawProfileImage(mProfile);
        } else {
            mImageProfile.setImageDrawable(getResources().getDrawable(R.drawable.round_profile_image));
        }

        // Sorts the contribution list in place before the pager adapter receives the contributions
        // below.
        updateContributionsList(mContribution);
        updateAchievementsList(mProfile);

        adapter.setAportes(mContribution.getContribucions());
    }

    /**
     * Shows a 5-pixel-stroke spinner of radius 30 while loading and an error triangle on failure;
     * the image is circle-cropped and resized to 70 dp square.
     */
    private void drawProfileImage(RequestProfileResponse mProfile) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mActivity);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();
        Glide
                .with(this)
                .load(mProfile.getFoto_perfil())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(circularProgressDrawable)
                        .error(R.drawable.ic_error_triangle)
                        .override((int) Util.convertDpToPixel(70f), (int) Util.convertDpToPixel(70f)))
                .into(mImageProfile);
    }

    @Override
    public boolean getFirstLoad() {
        // The first-load flag lives in the host activity, so it outlives this fragment; the
        // presenter reads and writes it through these two methods.
        return mActivity.isFirstLoad();
    }

    @Override
    public void setFirstLoad(boolean firstLoad) {
        mActivity.setFirstLoad(firstLoad);
    }

    /**
     * Opens the draft editor, flagged as started from the profile, under the tag "BORRADOR".
     */
    @Override
    public void goToNewBorrador(FichaToponimoResponse ftr) {
        NewToponimoFragment mNewFragment = new NewToponimoFragment();
        mNewFragment.setmData(ftr.toModel());
        mNewFragment.setFlag(NewToponimoFragment.FLAG.PROFILE);
        ActivityUtil.addFragment(mActivity.getSupportFragmentManager(), mNewFragment, R.id.content, "BORRADOR");
    }

    /**
     * Opens the place-name detail with the given date value, under the tag "SELECTED".
     */
    @Override
    public void goToNewToponimo(FichaToponimoResponse ftr, Long mDateString) {
        ToponimoFragment mNewFragment = new ToponimoFragment();
        mNewFragment.setmDataToponimo(ftr);
        mNewFragment.setDateString(mDateString);
        FragmentTransaction vTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        vTransaction.addToBackStack("SELECTED");
        vTransaction.add(R.id.content, mNewFragment);
        ActivityUtil.addFragment(mActivity.getSupportFragmentManager(), mNewFragment, R.id.content, "SELECTED");
    }

    private void updateAchievementsList(RequestProfileResponse mProfil) {

    }

    private void updateContributionsList(RequestContributionsResponse profile) {
        List<Contribucion> contribucionList = profile.getContribucions();

        // Oldest first; missing contributions or dates count as 0
        Collections.sort(contribucionList,
                (contribucion1, contribucion2) -> {
                    long dateContribution1 = contribucion1 == null
                            || contribucion1.getData_envio() == null ? 0 : contribucion1.getData_envio();
                    long dateContribution2 = contribucion2 == null
                            || contribucion2.getData_envio() == null ? 0 : contribucion2.getData_envio();

                    // Long.compare avoids the overflow that subtracting two longs could cause; for
                    // example, dates 0 and 1700 give a negative result, so the undated entry sorts
                    // first.
                    return Long.compare(dateContribution1, dateContribution2);
                }
        );

        // The adapter is created once; later calls only pass it the newly sorted list through
        // updateData.
        if (mAportesAdapter == null) {
            mAportesAdapter = new AportesAdapter(contribucionList, getContext(), new ItemListener() {
                @Override
                public void onClickBorrador(Long id, Long idToponimo) {
                    mPresenter.getProfileBorrador(id);
                }
                @Override
                public void onclickContribucion(Long id, Long idToponimo) {
                    mPresenter.findToponimo(id, idToponimo);
                }
            });
            mAportesAdapter.notifyDataSetChanged();
        } else {
            mAportesAdapter.updateData(contribucionList);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the child fragment manager so the pager's pages belong to this fragment; the
        // listener forwards taps exactly as the one in updateContributionsList does.
        adapter = new ProfileAdapter(getChildFragmentManager(), new ItemListener() {
            @Override
            public void onClickBorrador(Long id, Long idToponimo) {
                mPresenter.getProfileBorrador(id);
            }

            @Override
            public void onclickContribucion(Long id, Long idToponimo) {
                mPresenter.findToponimo(id, idToponimo);
            }
        }, getContext());

        mViewpager.setAdapter(adapter);
        // The tabs take their titles from the pager adapter.
        mTabs.setupWithViewPager(mViewpager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the toolbar title and hides the search bar on every resume.
        mActivity.setmToolbarTitle(getResources().getString(R.string.title_profile));
        mActivity.showToolbarSearch(false);
    }

    @Override
    public void onDestroyView() {
        // Host UI is restored and network calls are cancelled while the presenter still holds the
        // view. The views are unbound next, and dropView runs last.
        mActivity.getFab().setVisibility(View.VISIBLE);
        mActivity.recoverToolbarTitle();
        mActivity.setPreventUpdateMap(true);
        mPresenter.removeNetCalls();
        super.onDestroyView();
        unbinder.unbind();
        mPresenter.dropView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.removeNetCalls();
    }

    @Override
    public void goToLogin() {
        // Same steps as backToLogin, called by the presenter instead of by a dialog.
        mPresenter.clearSession();
        Intent mainActivity = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(mainActivity);
        mActivity.finish();
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // The presenter may call this after onDestroyView has unbound the views, so each view is
        // checked for null.
        if (null != mProgressIndicator) {
            mProgressIndicator.setVisibility(active ? View.VISIBLE : View.GONE);
        }

        if (null != mProgressView) {
            mProgressView.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError(int code, String message) {
        // Code -1 shows a dialog that cannot be cancelled: accepting logs out to the login screen,
        // and declining resets the last-click time to 0, then selects and checks the first
        // navigation item. Any other code shows a short toast with "Error " and the message.
        if (code == -1) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

            alertDialog.setTitle(R.string.float_button_alert_dialog_title);
            alertDialog.setMessage(R.string.float_button_alert_dialog_message);

            alertDialog.setPositiveButton(R.string.float_button_alert_dialog_positive_button,
                    (dialog, which) -> backToLogin(mPresenter));

            alertDialog.setNegativeButton(R.string.float_button_alert_dialog_negative_button,
                    (dialog, which) -> {
                        mActivity.setmLastClickSwitchView(0L);
                        mActivity.onNavigationItemSelected(mActivity
                                .homeNavigation
                                .getMenu()
                                .getItem(0));
                        mActivity
                                .homeNavigation
                                .getMenu()
                                .getItem(0)
                                .setChecked(true);
                    });

            alertDialog.setCancelable(false);
            alertDialog.create().show();
        } else {
            Toasty.normal(getContext(), "Error " + message, Toast.LENGTH_SHORT).show();
        }
    }
}
