/*
 * Holds the views of the item_section layout, rooted at a RelativeLayout that is also exposed as
 * sectionLayoutId. bind looks up the six child views in field order, recording each id before its
 * lookup. On the first null it breaks out and builds a NullPointerException from that id's
 * resource name. When all are present, it passes them with the cast root to the private
 * constructor. inflate is the usual entry point, creating the layout and delegating to bind.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemSectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconId;

  @NonNull
  public final TextView markId;

  @NonNull
  public final ImageView moreId;

  @NonNull
  public final FrameLayout moreLayoutId;

  /**
   * This is the same RelativeLayout as rootView, assigned by a cast in bind.
   */
  @NonNull
  public final RelativeLayout sectionLayoutId;

  @NonNull
  public final TextView subTitleId;

  @NonNull
  public final TextView titleId;

  private ItemSectionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconId,
      @NonNull TextView markId, @NonNull ImageView moreId, @NonNull FrameLayout moreLayoutId,
      @NonNull RelativeLayout sectionLayoutId, @NonNull TextView subTitleId,
      @NonNull TextView titleId) {
    this.rootView = rootView;
    this.iconId = iconId;
    this.markId = markId;
    this.moreId = moreId;
    this.moreLayoutId = moreLayoutId;
    this.sectionLayoutId = sectionLayoutId;
    this.subTitleId = subTitleId;
    this.titleId = titleId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent without attaching. The add below runs only when
    // attachToParent is true and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      // Missing views are reported in this order. If icon_id and title_id are both absent, the
      // exception names icon_id.
      id = R.id.icon_id;
      ImageView iconId = ViewBindings.findChildViewById(rootView, id);
      if (iconId == null) {
        break missingId;
      }

      id = R.id.mark_id;
      TextView markId = ViewBindings.findChildViewById(rootView, id);
      if (markId == null) {
        break missingId;
      }

      id = R.id.more_id;
      ImageView moreId = ViewBindings.findChildViewById(rootView, id);
      if (moreId == null) {
        break missingId;
      }

      id = R.id.more_layout_id;
      FrameLayout moreLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (moreLayoutId == null) {
        break missingId;
      }

      // The root is taken by cast because a child-only lookup cannot return it. A
      // non-RelativeLayout root throws ClassCastException here.
      RelativeLayout sectionLayoutId = (RelativeLayout) rootView;

      id = R.id.sub_title_id;
      TextView subTitleId = ViewBindings.findChildViewById(rootView, id);
      if (subTitleId == null) {
        break missingId;
      }

      // This id is read from another R class. It must equal the id this layout gives the title
      // view, or the lookup reports it missing.
      id = dz.astock.huiyangzhg.R.id.title_id;
      TextView titleId = ViewBindings.findChildViewById(rootView, id);
      if (titleId == null) {
        break missingId;
      }

      return new ItemSectionBinding((RelativeLayout) rootView, iconId, markId, moreId, moreLayoutId,
          sectionLayoutId, subTitleId, titleId);
    }
    // getResourceName turns the saved int into a readable name for the message. An unknown id
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
