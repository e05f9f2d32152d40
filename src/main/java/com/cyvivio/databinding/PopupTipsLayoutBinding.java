/*
 * Binds the popup_tips_layout layout, a FrameLayout holding a TipsRelativeLayout, a head image and
 * four text views. inflate builds the tree and passes it to bind, which finds the six required
 * children in a fixed order. The first one missing stops the search and is named in the exception;
 * only when all are found is the binding built, with every field final and set once in the private
 * constructor.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.TipsRelativeLayout;

public final class PopupTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivHeadIcon;

  /**
   * Found by the pop_root_layout id in bind rather than taken from the root passed in; getRoot
   * returns that root instead.
   */
  @NonNull
  public final TipsRelativeLayout popRootLayout;

  @NonNull
  public final TextView subTitleId;

  @NonNull
  public final TextView titleId;

  @NonNull
  public final TextView tvAppNameId;

  @NonNull
  public final TextView tvTimeId;

  private PopupTipsLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivHeadIcon,
      @NonNull TipsRelativeLayout popRootLayout, @NonNull TextView subTitleId,
      @NonNull TextView titleId, @NonNull TextView tvAppNameId, @NonNull TextView tvTimeId) {
    this.rootView = rootView;
    this.ivHeadIcon = ivHeadIcon;
    this.popRootLayout = popRootLayout;
    this.subTitleId = subTitleId;
    this.titleId = titleId;
    this.tvAppNameId = tvAppNameId;
    this.tvTimeId = tvTimeId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTipsLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the ID that was not found.
    int id;
    // For example, if iv_head_icon and pop_root_layout are found but sub_title_id is not, the
    // break leaves id at sub_title_id, the message names it, and the three later ids are not
    // searched.
    missingId: {
      id = R.id.iv_head_icon;
      ImageView ivHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadIcon == null) {
        break missingId;
      }

      id = R.id.pop_root_layout;
      TipsRelativeLayout popRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (popRootLayout == null) {
        break missingId;
      }

      id = R.id.sub_title_id;
      TextView subTitleId = ViewBindings.findChildViewById(rootView, id);
      if (subTitleId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.title_id;
      TextView titleId = ViewBindings.findChildViewById(rootView, id);
      if (titleId == null) {
        break missingId;
      }

      id = R.id.tv_app_name_id;
      TextView tvAppNameId = ViewBindings.findChildViewById(rootView, id);
      if (tvAppNameId == null) {
        break missingId;
      }

      id = R.id.tv_time_id;
      TextView tvTimeId = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeId == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new PopupTipsLayoutBinding((FrameLayout) rootView, ivHeadIcon, popRootLayout,
          subTitleId, titleId, tvAppNameId, tvTimeId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
