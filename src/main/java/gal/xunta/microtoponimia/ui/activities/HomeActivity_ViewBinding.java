/*
 * Binds HomeActivity's view fields for ButterKnife: the constructor looks up thirteen views by
 * resource id and writes them into the activity, and unbind clears them again. The one-argument
 * constructor searches the window's decor view, so it must run after the activity's content view
 * is set or the lookups fail. unbind may run only once, because the first call drops the stored
 * target.
 */
package gal.xunta.microtoponimia.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.customviews.SearchViewCustom;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; its state doubles as the
   * already-cleared check.
   */
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field through the description string,
    // when the id is absent from source or the view has another class.
    target.homeNavigation = Utils.findRequiredViewAsType(source, R.id.home_navigation, "field 'homeNavigation'", BottomNavigationView.class);
    target.mSearchContainer = Utils.findRequiredViewAsType(source, R.id.searchContainer, "field 'mSearchContainer'", ConstraintLayout.class);
    target.mSearchViewMain = Utils.findRequiredViewAsType(source, R.id.search_view_main, "field 'mSearchViewMain'", SearchViewCustom.class);
    target.mSwitchSearch = Utils.findRequiredViewAsType(source, R.id.switch_search, "field 'mSwitchSearch'", ImageButton.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.baseBarLayout = Utils.findRequiredViewAsType(source, R.id.base_bar_layout, "field 'baseBarLayout'", AppBarLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.floating_menu, "field 'fab'", FloatingActionMenu.class);
    target.mBaseActivityLayout = Utils.findRequiredViewAsType(source, R.id.base_activity_layout, "field 'mBaseActivityLayout'", ConstraintLayout.class);
    target.mMainIndeterminateBar = Utils.findRequiredViewAsType(source, R.id.main_indeterminateBar, "field 'mMainIndeterminateBar'", ProgressBar.class);
    target.mMainIndeterminateBarView = Utils.findRequiredViewAsType(source, R.id.main_indeterminateBar_view, "field 'mMainIndeterminateBarView'", ConstraintLayout.class);
    target.baseBarCons = Utils.findRequiredViewAsType(source, R.id.base_bar_cons, "field 'baseBarCons'", ConstraintLayout.class);
  }

  /**
   * Subclasses that override unbind must call through to this one, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target null and throws; clearing the fields below leaves the activity
    // holding no view references once unbound.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeNavigation = null;
    target.mSearchContainer = null;
    target.mSearchViewMain = null;
    target.mSwitchSearch = null;
    target.mToolbarTitle = null;
    target.toolbar = null;
    target.baseBarLayout = null;
    target.content = null;
    target.fab = null;
    target.mBaseActivityLayout = null;
    target.mMainIndeterminateBar = null;
    target.mMainIndeterminateBarView = null;
    target.baseBarCons = null;
  }
}
