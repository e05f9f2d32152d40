/*
 * Maps the fragment_hy_optional layout onto one typed, public final field per required view, with
 * a ConstraintLayout as root. Both inflate overloads inflate that layout and pass the root to
 * bind. bind looks up twenty-three children in a fixed order, all by ids from com.cyvivio.R, and
 * builds the binding only when every one is found. The first absent id ends the search and becomes
 * a NullPointerException naming that id, so a caller never receives a partly filled binding.
 * Fields are assigned once in the private constructor, and getRoot returns the root bind was
 * given.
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
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Built only through bind or inflate, so holding a binding means all twenty-three views were
 * present when it was made.
 */
public final class FragmentHyOptionalBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, the one method the ViewBinding interface declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayoutId;

  @NonNull
  public final ConstraintLayout clOpTitle;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup; the same holds
   * for the two optionalAdd dividers and spaceId.
   */
  @NonNull
  public final View dividerOptional;

  @NonNull
  public final FrameLayout ivOpSearch;

  @NonNull
  public final LinearLayout llOpTitle;

  @NonNull
  public final View optionalAddCenterDivider;

  @NonNull
  public final View optionalAddTopDivider;

  @NonNull
  public final TextView optionalAdditionId;

  @NonNull
  public final TextView optionalEditorId;

  @NonNull
  public final ImageView optionalEditorTabId;

  @NonNull
  public final FrameLayout optionalEmptyStockLayoutId;

  @NonNull
  public final HorizontalScrollView optionalGroupHorRootLayoutId;

  @NonNull
  public final ImageView optionalGroupMoreId;

  @NonNull
  public final LinearLayout optionalGroupRootLayoutId;

  @NonNull
  public final FrameLayout optionalStockLayoutId;

  @NonNull
  public final View spaceId;

  @NonNull
  public final TabLayout tabOptionalGroupId;

  @NonNull
  public final TextView tvLoadingId;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvOpTitle;

  @NonNull
  public final ViewFlipper vfHyOptionalIndex;

  @NonNull
  public final ViewSwitcher viewSwitcherId;

  /**
   * Stores its arguments as given and checks none of them; the non-null guarantee comes from bind,
   * which is the only caller.
   */
  private FragmentHyOptionalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayoutId, @NonNull ConstraintLayout clOpTitle,
      @NonNull View dividerOptional, @NonNull FrameLayout ivOpSearch,
      @NonNull LinearLayout llOpTitle, @NonNull View optionalAddCenterDivider,
      @NonNull View optionalAddTopDivider, @NonNull TextView optionalAdditionId,
      @NonNull TextView optionalEditorId, @NonNull ImageView optionalEditorTabId,
      @NonNull FrameLayout optionalEmptyStockLayoutId,
      @NonNull HorizontalScrollView optionalGroupHorRootLayoutId,
      @NonNull ImageView optionalGroupMoreId,
      @NonNull LinearLayout optionalGroupRootLayoutId,
      @NonNull FrameLayout optionalStockLayoutId, @NonNull View spaceId,
      @NonNull TabLayout tabOptionalGroupId, @NonNull TextView tvLoadingId,
      @NonNull TextView tvNew, @NonNull TextView tvNotice, @NonNull TextView tvOpTitle,
      @NonNull ViewFlipper vfHyOptionalIndex, @NonNull ViewSwitcher viewSwitcherId) {
    this.rootView = rootView;
    this.bottomLayoutId = bottomLayoutId;
    this.clOpTitle = clOpTitle;
    this.dividerOptional = dividerOptional;
    this.ivOpSearch = ivOpSearch;
    this.llOpTitle = llOpTitle;
    this.optionalAddCenterDivider = optionalAddCenterDivider;
    this.optionalAddTopDivider = optionalAddTopDivider;
    this.optionalAdditionId = optionalAdditionId;
    this.optionalEditorId = optionalEditorId;
    this.optionalEditorTabId = optionalEditorTabId;
    this.optionalEmptyStockLayoutId = optionalEmptyStockLayoutId;
    this.optionalGroupHorRootLayoutId = optionalGroupHorRootLayoutId;
    this.optionalGroupMoreId = optionalGroupMoreId;
    this.optionalGroupRootLayoutId = optionalGroupRootLayoutId;
    this.optionalStockLayoutId = optionalStockLayoutId;
    this.spaceId = spaceId;
    this.tabOptionalGroupId = tabOptionalGroupId;
    this.tvLoadingId = tvLoadingId;
    this.tvNew = tvNew;
    this.tvNotice = tvNotice;
    this.tvOpTitle = tvOpTitle;
    this.vfHyOptionalIndex = vfHyOptionalIndex;
    this.viewSwitcherId = viewSwitcherId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflated root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentHyOptionalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHyOptionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself; a non-null parent only
    // contributes layout params at this point.
    View root = inflater.inflate(R.layout.fragment_hy_optional, parent, false);
    // Adding to parent happens here instead of inside inflate, so attachToParent true with a null
    // parent fails on addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The views are bound after the root has been added, so a missing view leaves the root
    // attached to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentHyOptionalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // id is overwritten before every lookup, so a break out of this block leaves it holding the id
    // that failed. With optional_editor_id and tv_notice both absent, the message names
    // optional_editor_id, the earlier of the two.
    missingId: {
      id = R.id.bottom_layout_id;
      ConstraintLayout bottomLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutId == null) {
        break missingId;
      }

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
      // findChildViewById is generic, so this assignment casts the result. The view with this id
      // must be a FrameLayout; otherwise a ClassCastException is thrown rather than the
      // missing-view error.
      FrameLayout ivOpSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivOpSearch == null) {
        break missingId;
      }

      id = R.id.ll_op_title;
      LinearLayout llOpTitle = ViewBindings.findChildViewById(rootView, id);
      if (llOpTitle == null) {
        break missingId;
      }

      id = R.id.optional_add_center_divider;
      View optionalAddCenterDivider = ViewBindings.findChildViewById(rootView, id);
      if (optionalAddCenterDivider == null) {
        break missingId;
      }

      id = R.id.optional_add_top_divider;
      View optionalAddTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (optionalAddTopDivider == null) {
        break missingId;
      }

      id = R.id.optional_addition_id;
      TextView optionalAdditionId = ViewBindings.findChildViewById(rootView, id);
      if (optionalAdditionId == null) {
        break missingId;
      }

      id = R.id.optional_editor_id;
      TextView optionalEditorId = ViewBindings.findChildViewById(rootView, id);
      if (optionalEditorId == null) {
        break missingId;
      }

      id = R.id.optional_editor_tab_id;
      ImageView optionalEditorTabId = ViewBindings.findChildViewById(rootView, id);
      if (optionalEditorTabId == null) {
        break missingId;
      }

      id = R.id.optional_empty_stock_layout_id;
      FrameLayout optionalEmptyStockLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (optionalEmptyStockLayoutId == null) {
        break missingId;
      }

      id = R.id.optional_group_hor_root_layout_id;
      // The declared type is checked the same way here: the view must be a HorizontalScrollView or
      // a subclass of it.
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

      id = R.id.optional_stock_layout_id;
      FrameLayout optionalStockLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (optionalStockLayoutId == null) {
        break missingId;
      }

      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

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

      id = R.id.tv_new;
      TextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_op_title;
      TextView tvOpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOpTitle == null) {
        break missingId;
      }

      id = R.id.vf_hy_optional_index;
      // ViewFlipper and ViewSwitcher are separate subclasses of ViewAnimator, so each of these two
      // ids must sit on a view of its declared class or a subclass. Swapping the two in the layout
      // would fail with a ClassCastException.
      ViewFlipper vfHyOptionalIndex = ViewBindings.findChildViewById(rootView, id);
      if (vfHyOptionalIndex == null) {
        break missingId;
      }

      id = R.id.view_switcher_id;
      ViewSwitcher viewSwitcherId = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcherId == null) {
        break missingId;
      }

      // Runs only once all twenty-three lookups have passed; the cast requires the layout's root
      // element to be a ConstraintLayout.
      return new FragmentHyOptionalBinding((ConstraintLayout) rootView, bottomLayoutId, clOpTitle,
          dividerOptional, ivOpSearch, llOpTitle, optionalAddCenterDivider, optionalAddTopDivider,
          optionalAdditionId, optionalEditorId, optionalEditorTabId, optionalEmptyStockLayoutId,
          optionalGroupHorRootLayoutId, optionalGroupMoreId, optionalGroupRootLayoutId,
          optionalStockLayoutId, spaceId, tabOptionalGroupId, tvLoadingId, tvNew, tvNotice,
          tvOpTitle, vfHyOptionalIndex, viewSwitcherId);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which is what
    // the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers either get a complete
    // binding or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
