/*
 * Binds the views of a NewToponimoFragment's layout into the fragment's fields by resource id,
 * wires one click handler, and undoes both on unbind. The constructor looks up each view under the
 * given source view and casts it to the field's type. It keeps the new-image button in
 * viewNewImage so that unbind can detach its listener later. unbind works once after construction;
 * a second call throws because the target reference has already been cleared.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.customviews.CustomAudioView.AudioView;

public class NewToponimoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private NewToponimoFragment target;

  /**
   * Held apart from the fragment's field because unbind nulls that field before it removes the
   * click listener, so it needs its own reference to the button.
   */
  private View viewNewImage;

  /**
   * Every lookup here fails with an exception if the id is absent from source or the view has
   * another class; the quoted text names the field in that error message.
   */
  @UiThread
  public NewToponimoFragment_ViewBinding(final NewToponimoFragment target, View source) {
    this.target = target;

    View view;
    target.audioHelp = Utils.findRequiredViewAsType(source, R.id.new_toponimo_audio_help_input, "field 'audioHelp'", TextView.class);
    target.audioView = Utils.findRequiredViewAsType(source, R.id.new_toponimo_audio_view, "field 'audioView'", AudioView.class);
    target.mAudioContainer = Utils.findRequiredViewAsType(source, R.id.audio_container, "field 'mAudioContainer'", ConstraintLayout.class);
    target.mBase = Utils.findRequiredViewAsType(source, R.id.base, "field 'mBase'", NestedScrollView.class);
    target.mBorradorSwitch = Utils.findRequiredViewAsType(source, R.id.borrador_switch, "field 'mBorradorSwitch'", SwitchCompat.class);
    target.mCategoryLabel = Utils.findRequiredViewAsType(source, R.id.category_label, "field 'mCategoryLabel'", TextView.class);
    target.mIsNewAudioValidPlayer = Utils.findRequiredViewAsType(source, R.id.is_new_audio_valid_player, "field 'mIsNewAudioValidPlayer'", AudioView.class);
    target.mNewToponimoAddressIcon = Utils.findRequiredViewAsType(source, R.id.new_toponimo_address_icon, "field 'mNewToponimoAddressIcon'", ImageView.class);
    target.mNewToponimoAddressText = Utils.findRequiredViewAsType(source, R.id.new_toponimo_address_text, "field 'mNewToponimoAddressText'", TextView.class);
    target.mNewToponimoAudioTitle = Utils.findRequiredViewAsType(source, R.id.new_toponimo_audio_title, "field 'mNewToponimoAudioTitle'", TextView.class);
    target.mNewToponimoDescription = Utils.findRequiredViewAsType(source, R.id.new_toponimo_description, "field 'mNewToponimoDescription'", TextView.class);
    target.mNewToponimoFiles = Utils.findRequiredViewAsType(source, R.id.new_toponimo_files, "field 'mNewToponimoFiles'", ConstraintLayout.class);
    target.mNewToponimoFilesGallery = Utils.findRequiredViewAsType(source, R.id.new_toponimo_files_gallery, "field 'mNewToponimoFilesGallery'", RecyclerView.class);
    target.mNewToponimoFilesTitle = Utils.findRequiredViewAsType(source, R.id.new_toponimo_files_title, "field 'mNewToponimoFilesTitle'", TextView.class);
    target.mNewToponimoInputDescription = Utils.findRequiredViewAsType(source, R.id.new_toponimo_input_description, "field 'mNewToponimoInputDescription'", EditText.class);
    target.mNewToponimoInputNameEdittext = Utils.findRequiredViewAsType(source, R.id.new_toponimo_input_name_edittext, "field 'mNewToponimoInputNameEdittext'", EditText.class);
    // Fetched as a plain View first because this one view feeds both a field and a click listener,
    // which is why the description names both.
    view = Utils.findRequiredView(source, R.id.new_toponimo_new_image, "field 'mNewToponimoNewImage' and method 'onViewClicked'");
    target.mNewToponimoNewImage = Utils.castView(view, R.id.new_toponimo_new_image, "field 'mNewToponimoNewImage'", MaterialButton.class);
    viewNewImage = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mSubCategorySpinner = Utils.findRequiredViewAsType(source, R.id.subcategorySpinner, "field 'mSubCategorySpinner'", Spinner.class);
    target.mSubSubCategorySpinner = Utils.findRequiredViewAsType(source, R.id.subsubcategorySpinner, "field 'mSubSubCategorySpinner'", Spinner.class);
    target.newToponimoProgress = Utils.findRequiredViewAsType(source, R.id.new_toponimo_progress, "field 'newToponimoProgress'", ProgressBar.class);
    target.new_toponimo_material_text_button = Utils.findRequiredViewAsType(source, R.id.new_toponimo_material_text_button, "field 'new_toponimo_material_text_button'", MaterialButton.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ConstraintLayout.class);
    target.subcategoryLabel = Utils.findRequiredViewAsType(source, R.id.subcategory_label, "field 'subcategoryLabel'", TextView.class);
    target.subsubcategoryLabel = Utils.findRequiredViewAsType(source, R.id.subsubcategory_label, "field 'subsubcategoryLabel'", TextView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.categorySpinner, "field 'mSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local and the field cleared before any other work, so that even a partly failed
    // unbind still counts as done.
    NewToponimoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioHelp = null;
    target.audioView = null;
    target.mAudioContainer = null;
    target.mBase = null;
    target.mBorradorSwitch = null;
    target.mCategoryLabel = null;
    target.mIsNewAudioValidPlayer = null;
    target.mNewToponimoAddressIcon = null;
    target.mNewToponimoAddressText = null;
    target.mNewToponimoAudioTitle = null;
    target.mNewToponimoDescription = null;
    target.mNewToponimoFiles = null;
    target.mNewToponimoFilesGallery = null;
    target.mNewToponimoFilesTitle = null;
    target.mNewToponimoInputDescription = null;
    target.mNewToponimoInputNameEdittext = null;
    target.mNewToponimoNewImage = null;
    target.mSubCategorySpinner = null;
    target.mSubSubCategorySpinner = null;
    target.newToponimoProgress = null;
    target.new_toponimo_material_text_button = null;
    target.progressLayout = null;
    target.subcategoryLabel = null;
    target.subsubcategoryLabel = null;
    target.mSpinner = null;

    // Removing the listener drops the anonymous class, which captures target, so the button no
    // longer keeps the fragment reachable.
    viewNewImage.setOnClickListener(null);
    viewNewImage = null;
  }
}
