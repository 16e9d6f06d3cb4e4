/*
 * Binds SuggestionFragment's view fields and click handlers to an inflated layout, and clears them
 * again. The constructor looks up each id in source, casts the view to the field's type and stores
 * it in the target. It also wires the material text button to onViewClicked and the new image view
 * to onNewImageClicked. unbind may run once; afterwards the fragment's view fields are null and
 * both click listeners are removed.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.customviews.CustomAudioView.AudioView;

public class SuggestionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SuggestionFragment target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners; the new image view
   * has no field in the target to reach it through.
   */
  private View materialTextButtonView;

  private View newImageView;

  @UiThread
  public SuggestionFragment_ViewBinding(SuggestionFragment target, View source) {
    this.target = target;

    // Reused for both views that take a click listener.
    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.audioContainerTitle = Utils.findRequiredViewAsType(source, R.id.audio_container_title, "field 'audioContainerTitle'", TextView.class);
    target.audioSuggestionContainer = Utils.findRequiredViewAsType(source, R.id.audio_suggestion_container, "field 'audioSuggestionContainer'", ConstraintLayout.class);
    target.isAudioValidPlayer = Utils.findRequiredViewAsType(source, R.id.is_audio_valid_player, "field 'isAudioValidPlayer'", AudioView.class);
    target.mAudioHelpInput = Utils.findRequiredViewAsType(source, R.id.audio_help_input, "field 'mAudioHelpInput'", TextView.class);
    target.mCategoryEdittext = Utils.findRequiredViewAsType(source, R.id.category_edittext, "field 'mCategoryEdittext'", Spinner.class);
    target.mCategoryHint = Utils.findRequiredViewAsType(source, R.id.category_hint, "field 'mCategoryHint'", TextView.class);
    target.mImageSuggestionGallery = Utils.findRequiredViewAsType(source, R.id.image_suggestion_gallery, "field 'mImageSuggestionGallery'", RecyclerView.class);
    target.mImageSuggestionTitle = Utils.findRequiredViewAsType(source, R.id.image_suggestion_title, "field 'mImageSuggestionTitle'", TextView.class);
    target.mImagesSuggestionContainer = Utils.findRequiredViewAsType(source, R.id.images_suggestion_container, "field 'mImagesSuggestionContainer'", ConstraintLayout.class);
    target.mInfoEdit = Utils.findRequiredViewAsType(source, R.id.info_edit, "field 'mInfoEdit'", TextView.class);
    target.mMainSuggestionContainer = Utils.findRequiredViewAsType(source, R.id.main_suggestion_container, "field 'mMainSuggestionContainer'", ConstraintLayout.class);
    // Looked up untyped first because the same view both fills a field and takes a listener.
    view = Utils.findRequiredView(source, R.id.material_text_button, "field 'mMaterialTextButton' and method 'onViewClicked'");
    target.mMaterialTextButton = Utils.castView(view, R.id.material_text_button, "field 'mMaterialTextButton'", MaterialButton.class);
    materialTextButtonView = view;
    // The debouncing listener drops a click that arrives before ButterKnife re-enables clicks
    // after the previous one, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mNameEdittext = Utils.findRequiredViewAsType(source, R.id.name_edittext, "field 'mNameEdittext'", EditText.class);
    target.mNewToponiomoPlayer = Utils.findRequiredViewAsType(source, R.id.new_toponiomo_player, "field 'mNewToponiomoPlayer'", AudioView.class);
    target.mSubcategoryEdittext = Utils.findRequiredViewAsType(source, R.id.subcategory_edittext, "field 'mSubcategoryEdittext'", Spinner.class);
    target.mSubcategoryHint = Utils.findRequiredViewAsType(source, R.id.subcategory_hint, "field 'mSubcategoryHint'", TextView.class);
    target.mSubsubcategoryEdittext = Utils.findRequiredViewAsType(source, R.id.subsubcategory_edittext, "field 'mSubsubcategoryEdittext'", Spinner.class);
    target.mSubsubcategoryHint = Utils.findRequiredViewAsType(source, R.id.subsubcategory_hint, "field 'mSubsubcategoryHint'", TextView.class);
    target.mSuggestionIndeterminateBar = Utils.findRequiredViewAsType(source, R.id.suggestion_indeterminateBar, "field 'mSuggestionIndeterminateBar'", ProgressBar.class);
    target.mSuggestionView = Utils.findRequiredViewAsType(source, R.id.suggestion_view, "field 'mSuggestionView'", ConstraintLayout.class);
    // Only a listener is bound here; no target field holds this view.
    view = Utils.findRequiredView(source, R.id.new_image, "method 'onNewImageClicked'");
    newImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewImageClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestionFragment target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioContainerTitle = null;
    target.audioSuggestionContainer = null;
    target.isAudioValidPlayer = null;
    target.mAudioHelpInput = null;
    target.mCategoryEdittext = null;
    target.mCategoryHint = null;
    target.mImageSuggestionGallery = null;
    target.mImageSuggestionTitle = null;
    target.mImagesSuggestionContainer = null;
    target.mInfoEdit = null;
    target.mMainSuggestionContainer = null;
    target.mMaterialTextButton = null;
    target.mNameEdittext = null;
    target.mNewToponiomoPlayer = null;
    target.mSubcategoryEdittext = null;
    target.mSubcategoryHint = null;
    target.mSubsubcategoryEdittext = null;
    target.mSubsubcategoryHint = null;
    target.mSuggestionIndeterminateBar = null;
    target.mSuggestionView = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // listener objects.
    materialTextButtonView.setOnClickListener(null);
    materialTextButtonView = null;
    newImageView.setOnClickListener(null);
    newImageView = null;
  }
}
