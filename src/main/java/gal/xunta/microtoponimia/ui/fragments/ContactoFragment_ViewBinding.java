/*
 * Binds click handling for ContactoFragment: the contact_mail and contact_phone views both forward
 * clicks to target.onViewClicked with the clicked view, so one handler can tell them apart by id.
 * No fields of the fragment are assigned; the two views are kept here only so unbind can detach
 * their listeners.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gal.xunta.microtoponimia.R;

public class ContactoFragment_ViewBinding implements Unbinder {
  private ContactoFragment target;

  /**
   * Held so unbind can remove the listener; the fragment itself has no field for this view.
   */
  private View contactMailView;

  private View contactPhoneView;

  @UiThread
  public ContactoFragment_ViewBinding(ContactoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.contact_mail, "method 'onViewClicked'");
    contactMailView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_phone, "method 'onViewClicked'");
    contactPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Second call throws; target is nulled first, so listeners are removed at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching listeners stops the views from calling into a fragment whose view was destroyed.
    contactMailView.setOnClickListener(null);
    contactMailView = null;
    contactPhoneView.setOnClickListener(null);
    contactPhoneView = null;
  }
}
