/*
 * Binds the item_home_living_my_detail layout, whose root must be a ConstraintLayout, into fields
 * for the root (held twice), a ChatLinearLayout, a RecyclerView, a RoundCornerImageView and four
 * TextViews. It uses the same ids and field names as ItemHomeLivingDetailBinding but has none of
 * its living_from_message views. inflate passes the new root to bind. bind casts it, makes seven
 * child lookups in order, and throws naming the first absent id.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.ChatLinearLayout;
import com.cyvivio.app.widget.RoundCornerImageView;

public final class ItemHomeLivingMyDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; it comes from a cast, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout homeLivingRootLayoutId;

  @NonNull
  public final TextView livingContentId;

  @NonNull
  public final RecyclerView livingContentImageRvId;

  @NonNull
  public final ChatLinearLayout livingContentLayoutId;

  @NonNull
  public final RoundCornerImageView livingHeadId;

  @NonNull
  public final TextView livingMarkId;

  @NonNull
  public final TextView livingTimeId;

  @NonNull
  public final TextView livingTitleId;

  /**
   * Called only from bind once every view is found, so no field is ever null.
   */
  private ItemHomeLivingMyDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeLivingRootLayoutId, @NonNull TextView livingContentId,
      @NonNull RecyclerView livingContentImageRvId,
      @NonNull ChatLinearLayout livingContentLayoutId,
      @NonNull RoundCornerImageView livingHeadId, @NonNull TextView livingMarkId,
      @NonNull TextView livingTimeId, @NonNull TextView livingTitleId) {
    this.rootView = rootView;
    this.homeLivingRootLayoutId = homeLivingRootLayoutId;
    this.livingContentId = livingContentId;
    this.livingContentImageRvId = livingContentImageRvId;
    this.livingContentLayoutId = livingContentLayoutId;
    this.livingHeadId = livingHeadId;
    this.livingMarkId = livingMarkId;
    this.livingTimeId = livingTimeId;
    this.livingTitleId = livingTitleId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeLivingMyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeLivingMyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the item root; when attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_home_living_my_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLivingMyDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast comes first, so a wrong root type throws ClassCastException before any child
      // lookup runs.
      ConstraintLayout homeLivingRootLayoutId = (ConstraintLayout) rootView;

      id = R.id.living_content_id;
      TextView livingContentId = ViewBindings.findChildViewById(rootView, id);
      if (livingContentId == null) {
        break missingId;
      }

      id = R.id.living_content_image_rv_id;
      // Bound only as a view; this class sets up no adapter or layout manager for it.
      RecyclerView livingContentImageRvId = ViewBindings.findChildViewById(rootView, id);
      if (livingContentImageRvId == null) {
        break missingId;
      }

      id = R.id.living_content_layout_id;
      ChatLinearLayout livingContentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (livingContentLayoutId == null) {
        break missingId;
      }

      id = R.id.living_head_id;
      RoundCornerImageView livingHeadId = ViewBindings.findChildViewById(rootView, id);
      if (livingHeadId == null) {
        break missingId;
      }

      id = R.id.living_mark_id;
      TextView livingMarkId = ViewBindings.findChildViewById(rootView, id);
      if (livingMarkId == null) {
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

      // Reached only when all seven lookups succeed. The argument order must follow the
      // constructor, since several TextView parameters could be swapped without a compile error.
      return new ItemHomeLivingMyDetailBinding((ConstraintLayout) rootView, homeLivingRootLayoutId,
          livingContentId, livingContentImageRvId, livingContentLayoutId, livingHeadId,
          livingMarkId, livingTimeId, livingTitleId);
    }
    // id keeps the value of the lookup that failed, so the message names the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
