/*
 * Gives typed access to the activity_app_base_title layout, whose LinearLayout root holds text
 * views, image views, frame layouts and plain views. inflate produces the view tree, and bind
 * resolves ten children by ID in declaration order. It then wraps them with the root in an
 * immutable binding, or throws with the name of the first ID not found. The root is stored both as
 * rootView and as titleLayoutId, and the IDs are read from two separate R classes.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ActivityAppBaseTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout backIconLayoutId;

  @NonNull
  public final TextView backTextId;

  @NonNull
  public final View baseTitleDivider;

  @NonNull
  public final TextView rightTextId;

  @NonNull
  public final ImageView searchId;

  @NonNull
  public final FrameLayout searchLayoutId;

  @NonNull
  public final View spaceId;

  @NonNull
  public final ImageView tipsId;

  @NonNull
  public final FrameLayout tipsLayoutId;

  @NonNull
  public final TextView titleId;

  /**
   * The same object as rootView; bind takes it from the root instead of from a lookup.
   */
  @NonNull
  public final LinearLayout titleLayoutId;

  /**
   * Invoked only by bind, once all ten lookups have succeeded.
   */
  private ActivityAppBaseTitleBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout backIconLayoutId, @NonNull TextView backTextId,
      @NonNull View baseTitleDivider, @NonNull TextView rightTextId, @NonNull ImageView searchId,
      @NonNull FrameLayout searchLayoutId, @NonNull View spaceId, @NonNull ImageView tipsId,
      @NonNull FrameLayout tipsLayoutId, @NonNull TextView titleId,
      @NonNull LinearLayout titleLayoutId) {
    this.rootView = rootView;
    this.backIconLayoutId = backIconLayoutId;
    this.backTextId = backTextId;
    this.baseTitleDivider = baseTitleDivider;
    this.rightTextId = rightTextId;
    this.searchId = searchId;
    this.searchLayoutId = searchLayoutId;
    this.spaceId = spaceId;
    this.tipsId = tipsId;
    this.tipsLayoutId = tipsLayoutId;
    this.titleId = titleId;
    this.titleLayoutId = titleLayoutId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBaseTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBaseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root. The manual addView then attaches
    // it, and throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_app_base_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBaseTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // findChildViewById searches only the descendants of rootView and returns null when rootView
    // is not a ViewGroup, which makes the first check, back_icon_layout_id, fail. A view found
    // with an unexpected class throws ClassCastException at its typed assignment.
    missingId: {
      id = dz.astock.huiyangzhg.R.id.back_icon_layout_id;
      FrameLayout backIconLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (backIconLayoutId == null) {
        break missingId;
      }

      id = R.id.back_text_id;
      TextView backTextId = ViewBindings.findChildViewById(rootView, id);
      if (backTextId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.base_title_divider;
      View baseTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (baseTitleDivider == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.right_text_id;
      TextView rightTextId = ViewBindings.findChildViewById(rootView, id);
      if (rightTextId == null) {
        break missingId;
      }

      id = R.id.search_id;
      ImageView searchId = ViewBindings.findChildViewById(rootView, id);
      if (searchId == null) {
        break missingId;
      }

      id = R.id.search_layout_id;
      FrameLayout searchLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (searchLayoutId == null) {
        break missingId;
      }

      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      id = R.id.tips_id;
      ImageView tipsId = ViewBindings.findChildViewById(rootView, id);
      if (tipsId == null) {
        break missingId;
      }

      id = R.id.tips_layout_id;
      FrameLayout tipsLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayoutId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.title_id;
      TextView titleId = ViewBindings.findChildViewById(rootView, id);
      if (titleId == null) {
        break missingId;
      }

      // The root's own ID cannot be reached through findChildViewById, which skips rootView
      // itself, so the root is cast directly. A root that is not a LinearLayout throws
      // ClassCastException here and leaves id untouched.
      LinearLayout titleLayoutId = (LinearLayout) rootView;

      return new ActivityAppBaseTitleBinding((LinearLayout) rootView, backIconLayoutId, backTextId,
          baseTitleDivider, rightTextId, searchId, searchLayoutId, spaceId, tipsId, tipsLayoutId,
          titleId, titleLayoutId);
    }
    // For example, a layout missing search_id and tips_id passes the first four checks and reports
    // search_id, since the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
