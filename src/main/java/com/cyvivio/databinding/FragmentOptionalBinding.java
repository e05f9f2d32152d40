/*
 * Binds the fragment_optional layout, whose root is a NewSwipeRefreshLayout, to nineteen public
 * view fields. inflate builds the tree and passes it to bind. bind looks up each child by id in
 * the order written, which is alphabetical by field name. The first missing child stops the search
 * and raises an error that names its id. The root appears twice: once as the private rootView
 * returned by getRoot, and once as the public swipeRefreshLayoutId field. A caller can reach the
 * refresh layout either way.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.widget.NewNestedScrollView;
import com.cyvivio.app.main.market.widget.NewSwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentOptionalBinding implements ViewBinding {
  /**
   * Holds the same object as swipeRefreshLayoutId; both are set from the one rootView passed to
   * bind.
   */
  @NonNull
  private final NewSwipeRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout clOpTitle;

  @NonNull
  public final View dividerOptional;

  @NonNull
  public final ImageView ivOpSearch;

  @NonNull
  public final LinearLayout llOpTitle;

  @NonNull
  public final TextView optionalAdditionId;

  @NonNull
  public final ImageView optionalEditorId;

  @NonNull
  public final FrameLayout optionalEmptyStockLayoutId;

  @NonNull
  public final HorizontalScrollView optionalGroupHorRootLayoutId;

  @NonNull
  public final ImageView optionalGroupMoreId;

  @NonNull
  public final LinearLayout optionalGroupRootLayoutId;

  @NonNull
  public final NewNestedScrollView optionalNestedScrollId;

  @NonNull
  public final FrameLayout optionalStockLayoutId;

  @NonNull
  public final LinearLayout shadowHeaderLayoutId;

  @NonNull
  public final View spaceId;

  /**
   * Not found by lookup: this is the root view itself, cast in bind, so it is never missing once
   * the cast succeeds.
   */
  @NonNull
  public final NewSwipeRefreshLayout swipeRefreshLayoutId;

  @NonNull
  public final TabLayout tabOptionalGroupId;

  @NonNull
  public final TextView tvLoadingId;

  @NonNull
  public final TextView tvOpTitle;

  @NonNull
  public final ViewSwitcher viewSwitcherId;

  private FragmentOptionalBinding(@NonNull NewSwipeRefreshLayout rootView,
      @NonNull ConstraintLayout clOpTitle, @NonNull View dividerOptional,
      @NonNull ImageView ivOpSearch, @NonNull LinearLayout llOpTitle,
      @NonNull TextView optionalAdditionId, @NonNull ImageView optionalEditorId,
      @NonNull FrameLayout optionalEmptyStockLayoutId,
      @NonNull HorizontalScrollView optionalGroupHorRootLayoutId,
      @NonNull ImageView optionalGroupMoreId, @NonNull LinearLayout optionalGroupRootLayoutId,
      @NonNull NewNestedScrollView optionalNestedScrollId,
      @NonNull FrameLayout optionalStockLayoutId, @NonNull LinearLayout shadowHeaderLayoutId,
      @NonNull View spaceId, @NonNull NewSwipeRefreshLayout swipeRefreshLayoutId,
      @NonNull TabLayout tabOptionalGroupId, @NonNull TextView tvLoadingId,
      @NonNull TextView tvOpTitle, @NonNull ViewSwitcher viewSwitcherId) {
    this.rootView = rootView;
    this.clOpTitle = clOpTitle;
    this.dividerOptional = dividerOptional;
    this.ivOpSearch = ivOpSearch;
    this.llOpTitle = llOpTitle;
    this.optionalAdditionId = optionalAdditionId;
    this.optionalEditorId = optionalEditorId;
    this.optionalEmptyStockLayoutId = optionalEmptyStockLayoutId;
    this.optionalGroupHorRootLayoutId = optionalGroupHorRootLayoutId;
    this.optionalGroupMoreId = optionalGroupMoreId;
    this.optionalGroupRootLayoutId = optionalGroupRootLayoutId;
    this.optionalNestedScrollId = optionalNestedScrollId;
    this.optionalStockLayoutId = optionalStockLayoutId;
    this.shadowHeaderLayoutId = shadowHeaderLayoutId;
    this.spaceId = spaceId;
    this.swipeRefreshLayoutId = swipeRefreshLayoutId;
    this.tabOptionalGroupId = tabOptionalGroupId;
    this.tvLoadingId = tvLoadingId;
    this.tvOpTitle = tvOpTitle;
    this.viewSwitcherId = viewSwitcherId;
  }

  @Override
  @NonNull
  public NewSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are ignored by the inflater; use the
    // three-argument form when the parent's layout params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the root is added to the parent exactly once, by the
    // explicit addView below. attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.fragment_optional, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionalBinding bind(@NonNull View rootView) {
    // On a missing child, the last id tried is reported.
    int id;
    // id is updated before every lookup, so on a break it holds the id that returned null. For
    // example, if tv_op_title is absent, every earlier lookup passes, id is R.id.tv_op_title, and
    // the message ends in that resource's full name.
    missingId: {
      id = R.id.cl_op_title;
      ConstraintLayout clOpTitle = ViewBindings.findChildViewById(rootView, id);
      if (clOpTitle == null) {
        break missingId;
      }

      id = R.id.divider_optional;
      View dividerOptional = ViewBindings.findChildViewById(rootView, id);
      if (dividerOptional == null) {
        break missingId;
      }

      id = R.id.iv_op_search;
      ImageView ivOpSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivOpSearch == null) {
        break missingId;
      }

      id = R.id.ll_op_title;
      LinearLayout llOpTitle = ViewBindings.findChildViewById(rootView, id);
      if (llOpTitle == null) {
        break missingId;
      }

      id = R.id.optional_addition_id;
      TextView optionalAdditionId = ViewBindings.findChildViewById(rootView, id);
      if (optionalAdditionId == null) {
        break missingId;
      }

      id = R.id.optional_editor_id;
      ImageView optionalEditorId = ViewBindings.findChildViewById(rootView, id);
      if (optionalEditorId == null) {
        break missingId;
      }

      id = R.id.optional_empty_stock_layout_id;
      FrameLayout optionalEmptyStockLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (optionalEmptyStockLayoutId == null) {
        break missingId;
      }

      id = R.id.optional_group_hor_root_layout_id;
      HorizontalScrollView optionalGroupHorRootLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (optionalGroupHorRootLayoutId == null) {
        break missingId;
      }

      id = R.id.optional_group_more_id;
      ImageView optionalGroupMoreId = ViewBindings.findChildViewById(rootView, id);
      if (optionalGroupMoreId == null) {
        break missingId;
      }

      id = R.id.optional_group_root_layout_id;
      LinearLayout optionalGroupRootLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (optionalGroupRootLayoutId == null) {
        break missingId;
      }

      id = R.id.optional_nested_scroll_id;
      NewNestedScrollView optionalNestedScrollId = ViewBindings.findChildViewById(rootView, id);
      if (optionalNestedScrollId == null) {
        break missingId;
      }

      id = R.id.optional_stock_layout_id;
      FrameLayout optionalStockLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (optionalStockLayoutId == null) {
        break missingId;
      }

      id = R.id.shadow_header_layout_id;
      LinearLayout shadowHeaderLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (shadowHeaderLayoutId == null) {
        break missingId;
      }

      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root's own id is taken by a cast,
      // not a lookup. No id is set here, and a later failure reports the later view's id. A root
      // that is not a NewSwipeRefreshLayout throws ClassCastException here, before the remaining
      // lookups.
      NewSwipeRefreshLayout swipeRefreshLayoutId = (NewSwipeRefreshLayout) rootView;

      id = R.id.tab_optional_group_id;
      TabLayout tabOptionalGroupId = ViewBindings.findChildViewById(rootView, id);
      if (tabOptionalGroupId == null) {
        break missingId;
      }

      id = R.id.tv_loading_id;
      TextView tvLoadingId = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingId == null) {
        break missingId;
      }

      id = R.id.tv_op_title;
      TextView tvOpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOpTitle == null) {
        break missingId;
      }

      id = R.id.view_switcher_id;
      ViewSwitcher viewSwitcherId = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcherId == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as swipeRefreshLayoutId, and it is the same
      // instance both times.
      return new FragmentOptionalBinding((NewSwipeRefreshLayout) rootView, clOpTitle,
          dividerOptional, ivOpSearch, llOpTitle, optionalAdditionId, optionalEditorId,
          optionalEmptyStockLayoutId, optionalGroupHorRootLayoutId, optionalGroupMoreId,
          optionalGroupRootLayoutId, optionalNestedScrollId, optionalStockLayoutId,
          shadowHeaderLayoutId, spaceId, swipeRefreshLayoutId, tabOptionalGroupId, tvLoadingId,
          tvOpTitle, viewSwitcherId);
    }
    // getResourceName returns the package:type/entry form of the id, so the message names the
    // exact layout entry that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
