/*
 * Binds the item_home_living layout, whose root must be a ConstraintLayout, into fields for the
 * root, three TextViews, a RoundCornerImageView and a ProgressBar. inflate passes the new root to
 * bind. bind first casts the root, then looks up five child ids in order, and throws at the first
 * absent one, naming it.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.RoundCornerImageView;

public final class ItemHomeLivingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind casts the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout homeLivingRootLayoutId;

  @NonNull
  public final TextView livingContentId;

  @NonNull
  public final RoundCornerImageView livingHeadId;

  @NonNull
  public final ProgressBar livingHeadMarkId;

  @NonNull
  public final TextView livingTimeId;

  @NonNull
  public final TextView livingTitleId;

  private ItemHomeLivingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeLivingRootLayoutId, @NonNull TextView livingContentId,
      @NonNull RoundCornerImageView livingHeadId, @NonNull ProgressBar livingHeadMarkId,
      @NonNull TextView livingTimeId, @NonNull TextView livingTitleId) {
    this.rootView = rootView;
    this.homeLivingRootLayoutId = homeLivingRootLayoutId;
    this.livingContentId = livingContentId;
    this.livingHeadId = livingHeadId;
    this.livingHeadMarkId = livingHeadMarkId;
    this.livingTimeId = livingTimeId;
    this.livingTitleId = livingTitleId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeLivingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams from its layout_ attributes until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeLivingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned View as the item root; pass a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_living, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLivingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root of the wrong type fails with ClassCastException even
      // when every child is present.
      ConstraintLayout homeLivingRootLayoutId = (ConstraintLayout) rootView;

      id = R.id.living_content_id;
      TextView livingContentId = ViewBindings.findChildViewById(rootView, id);
      if (livingContentId == null) {
        break missingId;
      }

      id = R.id.living_head_id;
      // The generic lookup takes its type from the assignment. A view of another type under this
      // id throws ClassCastException rather than breaking out.
      RoundCornerImageView livingHeadId = ViewBindings.findChildViewById(rootView, id);
      if (livingHeadId == null) {
        break missingId;
      }

      id = R.id.living_head_mark_id;
      ProgressBar livingHeadMarkId = ViewBindings.findChildViewById(rootView, id);
      if (livingHeadMarkId == null) {
        break missingId;
      }

      id = R.id.living_time_id;
      TextView livingTimeId = ViewBindings.findChildViewById(rootView, id);
      if (livingTimeId == null) {
        break missingId;
      }

      id = R.id.living_title_id;
      TextView livingTitleId = ViewBindings.findChildViewById(rootView, id);
      if (livingTitleId == null) {
        break missingId;
      }

      return new ItemHomeLivingBinding((ConstraintLayout) rootView, homeLivingRootLayoutId,
          livingContentId, livingHeadId, livingHeadMarkId, livingTimeId, livingTitleId);
    }
    // The name of the id that failed last goes into the NullPointerException message, so a layout
    // change that drops a view shows up at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
