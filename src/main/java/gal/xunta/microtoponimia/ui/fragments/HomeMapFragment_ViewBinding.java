/*
 * Binds the map fragment's layout views to its fields and wires the layer button, then undoes
 * both. The constructor looks up nine required views by id and assigns each to the fragment. It
 * also gives the layer button a debouncing click listener that calls the fragment's onViewClicked.
 * unbind clears the fields and detaches that listener, and it throws if called a second time.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import gal.xunta.microtoponimia.R;

public class HomeMapFragment_ViewBinding implements Unbinder {
  private HomeMapFragment target;

  /**
   * Holds the layer button so unbind can still remove its click listener after the fragment's
   * field has been set to null.
   */
  private View view7f080224;

  @UiThread
  public HomeMapFragment_ViewBinding(final HomeMapFragment target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first, so the same reference can be cast into the field, kept for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.layer_button, "field 'mLayerButton' and method 'onViewClicked'");
    target.mLayerButton = Utils.castView(view, R.id.layer_button, "field 'mLayerButton'", ImageButton.class);
    view7f080224 = view;
    // The debouncing listener filters rapid repeated taps before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mNewSearch = Utils.findRequiredViewAsType(source, R.id.new_search, "field 'mNewSearch'", AppCompatButton.class);
    target.homeMapIndeterminateView = Utils.findRequiredViewAsType(source, R.id.home_map_indeterminate_view, "field 'homeMapIndeterminateView'", ConstraintLayout.class);
    target.mHomeContentLayout = Utils.findRequiredViewAsType(source, R.id.home_content_layout, "field 'mHomeContentLayout'", ConstraintLayout.class);
    target.mHomeMapIndeterminate = Utils.findRequiredViewAsType(source, R.id.home_map_indeterminate, "field 'mHomeMapIndeterminate'", ProgressBar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mMarkerAddress = Utils.findRequiredViewAsType(source, R.id.marker_address, "field 'mMarkerAddress'", TextView.class);
    target.mNewToponimoMarkerImage = Utils.findRequiredViewAsType(source, R.id.new_toponimo_marker_image, "field 'mNewToponimoMarkerImage'", ImageView.class);
    target.searchResults = Utils.findRequiredViewAsType(source, R.id.search_results, "field 'searchResults'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayerButton = null;
    target.mNewSearch = null;
    target.homeMapIndeterminateView = null;
    target.mHomeContentLayout = null;
    target.mHomeMapIndeterminate = null;
    target.mMapView = null;
    target.mMarkerAddress = null;
    target.mNewToponimoMarkerImage = null;
    target.searchResults = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    view7f080224.setOnClickListener(null);
    view7f080224 = null;
  }
}
