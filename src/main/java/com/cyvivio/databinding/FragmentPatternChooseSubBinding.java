/*
 * Binds the fragment_pattern_choose_sub layout, whose root is a LinearLayout, to nine child views.
 * There are five header text views, a ConstraintLayout header, a RecyclerView, an inner
 * LinearLayout and a text view. inflate builds the tree and calls bind. bind looks up each child
 * by id in a fixed order. The ids come from two R classes: all are from com.cyvivio.R except
 * has_scroll_view_id. The first child not found under the root makes bind throw with that child's
 * resource name.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentPatternChooseSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aiStrategyNameTitleId;

  @NonNull
  public final TextView aiStrategyNewPriceTitleId;

  @NonNull
  public final TextView aiStrategyPriceChangeTitleId;

  @NonNull
  public final TextView aiStrategyPriceTitleId;

  /**
   * A separate view from aiStrategyPriceTitleId, with its own id ai_strategy_price_title_id1; the
   * two are looked up independently and both must exist.
   */
  @NonNull
  public final TextView aiStrategyPriceTitleId1;

  @NonNull
  public final ConstraintLayout aiStrategyStocksHeaderLayoutId;

  @NonNull
  public final RecyclerView hasScrollViewId;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView tvData;

  private FragmentPatternChooseSubBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aiStrategyNameTitleId, @NonNull TextView aiStrategyNewPriceTitleId,
      @NonNull TextView aiStrategyPriceChangeTitleId, @NonNull TextView aiStrategyPriceTitleId,
      @NonNull TextView aiStrategyPriceTitleId1,
      @NonNull ConstraintLayout aiStrategyStocksHeaderLayoutId,
      @NonNull RecyclerView hasScrollViewId, @NonNull LinearLayout linearLayout5,
      @NonNull TextView tvData) {
    this.rootView = rootView;
    this.aiStrategyNameTitleId = aiStrategyNameTitleId;
    this.aiStrategyNewPriceTitleId = aiStrategyNewPriceTitleId;
    this.aiStrategyPriceChangeTitleId = aiStrategyPriceChangeTitleId;
    this.aiStrategyPriceTitleId = aiStrategyPriceTitleId;
    this.aiStrategyPriceTitleId1 = aiStrategyPriceTitleId1;
    this.aiStrategyStocksHeaderLayoutId = aiStrategyStocksHeaderLayoutId;
    this.hasScrollViewId = hasScrollViewId;
    this.linearLayout5 = linearLayout5;
    this.tvData = tvData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatternChooseSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent drops the root's layout_* attributes, since the inflater has
    // nothing to resolve them against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatternChooseSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The explicit addView below attaches the view once
    // and assumes parent is non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pattern_choose_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatternChooseSubBinding bind(@NonNull View rootView) {
    // On a missing child, the last id tried is reported.
    int id;
    // On the first null lookup the block is left with id set to that lookup's id. If every view is
    // found, the constructor call returns from inside the block and the throw is never reached.
    missingId: {
      id = R.id.ai_strategy_name_title_id;
      TextView aiStrategyNameTitleId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyNameTitleId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_new_price_title_id;
      TextView aiStrategyNewPriceTitleId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyNewPriceTitleId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_price_change_title_id;
      TextView aiStrategyPriceChangeTitleId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyPriceChangeTitleId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_price_title_id;
      TextView aiStrategyPriceTitleId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyPriceTitleId == null) {
        break missingId;
      }

      id = R.id.ai_strategy_price_title_id1;
      TextView aiStrategyPriceTitleId1 = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyPriceTitleId1 == null) {
        break missingId;
      }

      id = R.id.ai_strategy_stocks_header_layout_id;
      ConstraintLayout aiStrategyStocksHeaderLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyStocksHeaderLayoutId == null) {
        break missingId;
      }

      // Unlike the other lookups, this id is read from the other R class. The lookup succeeds only
      // if that value matches the id the inflated fragment_pattern_choose_sub layout gives this
      // RecyclerView. Otherwise bind throws with this id even when the view is present under a
      // different one.
      id = dz.astock.huiyangzhg.R.id.has_scroll_view_id;
      RecyclerView hasScrollViewId = ViewBindings.findChildViewById(rootView, id);
      if (hasScrollViewId == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException once all nine
      // lookups have passed.
      return new FragmentPatternChooseSubBinding((LinearLayout) rootView, aiStrategyNameTitleId,
          aiStrategyNewPriceTitleId, aiStrategyPriceChangeTitleId, aiStrategyPriceTitleId,
          aiStrategyPriceTitleId1, aiStrategyStocksHeaderLayoutId, hasScrollViewId, linearLayout5,
          tvData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
