/*
 * Binds the item_home_living_detail layout, whose root must be a ConstraintLayout, into fourteen
 * final fields. These are the root (held twice, as rootView and homeLivingRootLayoutId), a
 * ChatLinearLayout, a nested ConstraintLayout, two RecyclerViews, a RoundCornerImageView and seven
 * TextViews. inflate creates the layout and passes the root to bind. bind casts the root, makes
 * twelve child lookups in order, and either builds the binding or throws naming the first absent
 * id. The item_home_living bindings share many of these ids, but each bind searches only below its
 * own root.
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

public final class ItemHomeLivingDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, obtained by casting the root rather than by a lookup.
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
  public final TextView livingFromMessageContentId;

  @NonNull
  public final ConstraintLayout livingFromMessageLayoutId;

  @NonNull
  public final RecyclerView livingFromMessageRvId;

  @NonNull
  public final TextView livingFromMessageTimeId;

  @NonNull
  public final TextView livingFromMessageTitleId;

  @NonNull
  public final RoundCornerImageView livingHeadId;

  @NonNull
  public final TextView livingMarkId;

  @NonNull
  public final TextView livingTimeId;

  @NonNull
  public final TextView livingTitleId;

  /**
   * Reached only from bind after all twelve lookups succeed, so every field is non-null.
   */
  private ItemHomeLivingDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeLivingRootLayoutId, @NonNull TextView livingContentId,
      @NonNull RecyclerView livingContentImageRvId,
      @NonNull ChatLinearLayout livingContentLayoutId,
      @NonNull TextView livingFromMessageContentId,
      @NonNull ConstraintLayout livingFromMessageLayoutId,
      @NonNull RecyclerView livingFromMessageRvId, @NonNull TextView livingFromMessageTimeId,
      @NonNull TextView livingFromMessageTitleId, @NonNull RoundCornerImageView livingHeadId,
      @NonNull TextView livingMarkId, @NonNull TextView livingTimeId,
      @NonNull TextView livingTitleId) {
    this.rootView = rootView;
    this.homeLivingRootLayoutId = homeLivingRootLayoutId;
    this.livingContentId = livingContentId;
    this.livingContentImageRvId = livingContentImageRvId;
    this.livingContentLayoutId = livingContentLayoutId;
    this.livingFromMessageContentId = livingFromMessageContentId;
    this.livingFromMessageLayoutId = livingFromMessageLayoutId;
    this.livingFromMessageRvId = livingFromMessageRvId;
    this.livingFromMessageTimeId = livingFromMessageTimeId;
    this.livingFromMessageTitleId = livingFromMessageTitleId;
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
  public static ItemHomeLivingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no LayoutParams from its layout_ attributes until a caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeLivingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root for bind. The parent, when given, only
    // supplies LayoutParams, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_living_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLivingDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before any missing child is reported.
      ConstraintLayout homeLivingRootLayoutId = (ConstraintLayout) rootView;

      id = R.id.living_content_id;
      TextView livingContentId = ViewBindings.findChildViewById(rootView, id);
      if (livingContentId == null) {
        break missingId;
      }

      id = R.id.living_content_image_rv_id;
      // Only the RecyclerView itself is bound here; this class sets no adapter or layout manager
      // on it.
      RecyclerView livingContentImageRvId = ViewBindings.findChildViewById(rootView, id);
      if (livingContentImageRvId == null) {
        break missingId;
      }

      id = R.id.living_content_layout_id;
      ChatLinearLayout livingContentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (livingContentLayoutId == null) {
        break missingId;
      }

      id = R.id.living_from_message_content_id;
      TextView livingFromMessageContentId = ViewBindings.findChildViewById(rootView, id);
      if (livingFromMessageContentId == null) {
        break missingId;
      }

      id = R.id.living_from_message_layout_id;
      // Found by id below the root, so this nested ConstraintLayout is a different object from
      // homeLivingRootLayoutId.
      ConstraintLayout livingFromMessageLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (livingFromMessageLayoutId == null) {
        break missingId;
      }

      id = R.id.living_from_message_rv_id;
      RecyclerView livingFromMessageRvId = ViewBindings.findChildViewById(rootView, id);
      if (livingFromMessageRvId == null) {
        break missingId;
      }

      id = R.id.living_from_message_time_id;
      TextView livingFromMessageTimeId = ViewBindings.findChildViewById(rootView, id);
      if (livingFromMessageTimeId == null) {
        break missingId;
      }

      id = R.id.living_from_message_title_id;
      TextView livingFromMessageTitleId = ViewBindings.findChildViewById(rootView, id);
      if (livingFromMessageTitleId == null) {
        break missingId;
      }

      id = R.id.living_head_id;
      RoundCornerImageView livingHeadId = ViewBindings.findChildViewById(rootView, id);
      if (livingHeadId == null) {
        break missingId;
      }

      id = R.id.living_mark_id;
      // The lookup order follows the constructor's parameters. If both living_mark_id and
      // living_title_id were missing, the message would name living_mark_id.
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

      // The argument order must match the constructor. Several arguments are TextViews, so
      // swapping two would still compile but would mix up the fields.
      return new ItemHomeLivingDetailBinding((ConstraintLayout) rootView, homeLivingRootLayoutId,
          livingContentId, livingContentImageRvId, livingContentLayoutId,
          livingFromMessageContentId, livingFromMessageLayoutId, livingFromMessageRvId,
          livingFromMessageTimeId, livingFromMessageTitleId, livingHeadId, livingMarkId,
          livingTimeId, livingTitleId);
    }
    // id holds the value assigned before the break that left the block, so its resource name
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
