/*
 * Holds typed references to the views of the fragment_td_intelligent_selection layout so callers
 * can reach them without repeated lookups. Either inflate overload creates the layout and hands
 * its root to bind. bind looks up every required child by id, casts the root to CoordinatorLayout
 * and passes everything to the private constructor. If any child id is absent, bind stops at the
 * first one in its fixed order and throws a NullPointerException naming it, so any binding it
 * returns has every field filled. The root is stored twice: privately as rootView and publicly as
 * clTdRoot.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Every field is final and the constructor is private, so each instance is fixed at creation and
 * can only be obtained through bind or inflate.
 */
public final class FragmentTdIntelligentSelectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView cardTdSelection;

  /**
   * Not found by id: bind casts the root view itself into this field, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout clTdRoot;

  @NonNull
  public final HorizontalScrollView hsvTdThirdTabs;

  @NonNull
  public final ImageView ivTdBannerBack1;

  @NonNull
  public final ImageView ivTdBannerBack2;

  @NonNull
  public final LinearLayout llTdLock;

  @NonNull
  public final RadioButton rbTdOneToOne;

  @NonNull
  public final RadioButton rbTdPersonalHousekeeper;

  @NonNull
  public final RadioButton rbTdStar;

  @NonNull
  public final RadioGroup rgTdSelection;

  @NonNull
  public final RadioGroup rgTdThirdGroup;

  @NonNull
  public final RecyclerView rvTdSelectionStocks;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast, though bind
   * still requires the view to exist.
   */
  @NonNull
  public final View spaceId;

  @NonNull
  public final TabLayout tabTdSelectionSecond;

  @NonNull
  public final TextView tvTdIsNoData;

  @NonNull
  public final TextView tvTdSelectionDate;

  @NonNull
  public final TextView tvTdSelectionLock;

  private FragmentTdIntelligentSelectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView cardTdSelection, @NonNull CoordinatorLayout clTdRoot,
      @NonNull HorizontalScrollView hsvTdThirdTabs, @NonNull ImageView ivTdBannerBack1,
      @NonNull ImageView ivTdBannerBack2, @NonNull LinearLayout llTdLock,
      @NonNull RadioButton rbTdOneToOne, @NonNull RadioButton rbTdPersonalHousekeeper,
      @NonNull RadioButton rbTdStar, @NonNull RadioGroup rgTdSelection,
      @NonNull RadioGroup rgTdThirdGroup, @NonNull RecyclerView rvTdSelectionStocks,
      @NonNull View spaceId, @NonNull TabLayout tabTdSelectionSecond, @NonNull TextView tvTdIsNoData,
      @NonNull TextView tvTdSelectionDate, @NonNull TextView tvTdSelectionLock) {
    // Stores the references without checking them; the non-null guarantees rely on bind having
    // rejected every failed lookup first.
    this.rootView = rootView;
    this.cardTdSelection = cardTdSelection;
    this.clTdRoot = clTdRoot;
    this.hsvTdThirdTabs = hsvTdThirdTabs;
    this.ivTdBannerBack1 = ivTdBannerBack1;
    this.ivTdBannerBack2 = ivTdBannerBack2;
    this.llTdLock = llTdLock;
    this.rbTdOneToOne = rbTdOneToOne;
    this.rbTdPersonalHousekeeper = rbTdPersonalHousekeeper;
    this.rbTdStar = rbTdStar;
    this.rgTdSelection = rgTdSelection;
    this.rgTdThirdGroup = rgTdThirdGroup;
    this.rvTdSelectionStocks = rvTdSelectionStocks;
    this.spaceId = spaceId;
    this.tabTdSelectionSecond = tabTdSelectionSecond;
    this.tvTdIsNoData = tvTdIsNoData;
    this.tvTdSelectionDate = tvTdSelectionDate;
    this.tvTdSelectionLock = tvTdSelectionLock;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTdIntelligentSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and its layout_ attributes are not resolved
    // against a parent; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTdIntelligentSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the returned View is
    // the layout root rather than the parent; a given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_td_intelligent_selection, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTdIntelligentSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order below fixes which id gets reported: if both card_td_selection and
      // rv_td_selection_stocks are missing, the error names card_td_selection.
      id = R.id.card_td_selection;
      CardView cardTdSelection = ViewBindings.findChildViewById(rootView, id);
      if (cardTdSelection == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CoordinatorLayout. This happens
      // right after the first lookup succeeds, before any later id is checked.
      CoordinatorLayout clTdRoot = (CoordinatorLayout) rootView;

      id = R.id.hsv_td_third_tabs;
      HorizontalScrollView hsvTdThirdTabs = ViewBindings.findChildViewById(rootView, id);
      if (hsvTdThirdTabs == null) {
        break missingId;
      }

      id = R.id.iv_td_banner_back1;
      ImageView ivTdBannerBack1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTdBannerBack1 == null) {
        break missingId;
      }

      id = R.id.iv_td_banner_back2;
      ImageView ivTdBannerBack2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTdBannerBack2 == null) {
        break missingId;
      }

      id = R.id.ll_td_lock;
      LinearLayout llTdLock = ViewBindings.findChildViewById(rootView, id);
      if (llTdLock == null) {
        break missingId;
      }

      id = R.id.rb_td_one_to_one;
      RadioButton rbTdOneToOne = ViewBindings.findChildViewById(rootView, id);
      if (rbTdOneToOne == null) {
        break missingId;
      }

      id = R.id.rb_td_personal_housekeeper;
      RadioButton rbTdPersonalHousekeeper = ViewBindings.findChildViewById(rootView, id);
      if (rbTdPersonalHousekeeper == null) {
        break missingId;
      }

      id = R.id.rb_td_star;
      RadioButton rbTdStar = ViewBindings.findChildViewById(rootView, id);
      if (rbTdStar == null) {
        break missingId;
      }

      id = R.id.rg_td_selection;
      RadioGroup rgTdSelection = ViewBindings.findChildViewById(rootView, id);
      if (rgTdSelection == null) {
        break missingId;
      }

      id = R.id.rg_td_third_group;
      RadioGroup rgTdThirdGroup = ViewBindings.findChildViewById(rootView, id);
      if (rgTdThirdGroup == null) {
        break missingId;
      }

      id = R.id.rv_td_selection_stocks;
      RecyclerView rvTdSelectionStocks = ViewBindings.findChildViewById(rootView, id);
      if (rvTdSelectionStocks == null) {
        break missingId;
      }

      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      id = R.id.tab_td_selection_second;
      TabLayout tabTdSelectionSecond = ViewBindings.findChildViewById(rootView, id);
      if (tabTdSelectionSecond == null) {
        break missingId;
      }

      id = R.id.tv_td_is_no_data;
      TextView tvTdIsNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvTdIsNoData == null) {
        break missingId;
      }

      id = R.id.tv_td_selection_date;
      TextView tvTdSelectionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTdSelectionDate == null) {
        break missingId;
      }

      id = R.id.tv_td_selection_lock;
      TextView tvTdSelectionLock = ViewBindings.findChildViewById(rootView, id);
      if (tvTdSelectionLock == null) {
        break missingId;
      }

      return new FragmentTdIntelligentSelectionBinding((CoordinatorLayout) rootView, cardTdSelection,
          clTdRoot, hsvTdThirdTabs, ivTdBannerBack1, ivTdBannerBack2, llTdLock, rbTdOneToOne,
          rbTdPersonalHousekeeper, rbTdStar, rgTdSelection, rgTdThirdGroup, rvTdSelectionStocks,
          spaceId, tabTdSelectionSecond, tvTdIsNoData, tvTdSelectionDate, tvTdSelectionLock);
    }
    // Converts the numeric id into its full resource name; for example, a missing
    // tv_td_selection_lock yields a message ending in id/tv_td_selection_lock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
