/*
 * Maps the fragment_hy_jin_tan layout onto one typed, public final field per required view. Both
 * inflate overloads inflate that layout and pass its root to bind. bind looks up nine children by
 * id, stops at the first one that is absent, and otherwise hands the root and all nine views to
 * the private constructor. Once built, a binding never changes: each field is assigned once, and
 * getRoot returns the same LinearLayout that bind received.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances come only from bind, directly or through inflate, so every field of an existing
 * binding refers to a view that was actually found.
 */
public final class FragmentHyJinTanBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, the one method the ViewBinding interface declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aiStrategyStocksListEmptyLayoutId;

  @NonNull
  public final RadioButton faucetStartAllId;

  @NonNull
  public final RadioGroup faucetStartGroupId;

  @NonNull
  public final RadioButton faucetStartLargesseId;

  @NonNull
  public final RadioButton faucetStartOversoldId;

  @NonNull
  public final RadioButton faucetStartTrendId;

  @NonNull
  public final FrameLayout flContentLayout;

  @NonNull
  public final TabLayout tabRlo;

  @NonNull
  public final TextView tvData;

  private FragmentHyJinTanBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aiStrategyStocksListEmptyLayoutId, @NonNull RadioButton faucetStartAllId,
      @NonNull RadioGroup faucetStartGroupId, @NonNull RadioButton faucetStartLargesseId,
      @NonNull RadioButton faucetStartOversoldId, @NonNull RadioButton faucetStartTrendId,
      @NonNull FrameLayout flContentLayout, @NonNull TabLayout tabRlo, @NonNull TextView tvData) {
    this.rootView = rootView;
    this.aiStrategyStocksListEmptyLayoutId = aiStrategyStocksListEmptyLayoutId;
    this.faucetStartAllId = faucetStartAllId;
    this.faucetStartGroupId = faucetStartGroupId;
    this.faucetStartLargesseId = faucetStartLargesseId;
    this.faucetStartOversoldId = faucetStartOversoldId;
    this.faucetStartTrendId = faucetStartTrendId;
    this.flContentLayout = flContentLayout;
    this.tabRlo = tabRlo;
    this.tvData = tvData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflated root is not attached anywhere and gets no layout params
   * from a container.
   */
  @NonNull
  public static FragmentHyJinTanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHyJinTanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_hy_jin_tan, parent, false);
    // Attaching is done by hand afterwards, so attachToParent true needs a non-null parent;
    // otherwise addView is called on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHyJinTanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // Each step stores its id in id before testing the result, so when a break leaves this block,
    // id holds the id that was not found. If both fl_content_layout and tv_data were absent, only
    // fl_content_layout would be reported, because it is checked first.
    missingId: {
      id = R.id.ai_strategy_stocks_list_empty_layout_id;
      LinearLayout aiStrategyStocksListEmptyLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (aiStrategyStocksListEmptyLayoutId == null) {
        break missingId;
      }

      // This id is read from dz.astock.huiyangzhg.R rather than com.cyvivio.R. It must match the
      // id in the inflated layout, or the lookup yields null and bind throws.
      id = dz.astock.huiyangzhg.R.id.faucet_start_all_id;
      RadioButton faucetStartAllId = ViewBindings.findChildViewById(rootView, id);
      if (faucetStartAllId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.faucet_start_group_id;
      RadioGroup faucetStartGroupId = ViewBindings.findChildViewById(rootView, id);
      if (faucetStartGroupId == null) {
        break missingId;
      }

      id = R.id.faucet_start_largesse_id;
      RadioButton faucetStartLargesseId = ViewBindings.findChildViewById(rootView, id);
      if (faucetStartLargesseId == null) {
        break missingId;
      }

      id = R.id.faucet_start_oversold_id;
      RadioButton faucetStartOversoldId = ViewBindings.findChildViewById(rootView, id);
      if (faucetStartOversoldId == null) {
        break missingId;
      }

      id = R.id.faucet_start_trend_id;
      RadioButton faucetStartTrendId = ViewBindings.findChildViewById(rootView, id);
      if (faucetStartTrendId == null) {
        break missingId;
      }

      id = R.id.fl_content_layout;
      FrameLayout flContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (flContentLayout == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tab_rlo;
      TabLayout tabRlo = ViewBindings.findChildViewById(rootView, id);
      if (tabRlo == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the layout's root element
      // to be a LinearLayout.
      return new FragmentHyJinTanBinding((LinearLayout) rootView,
          aiStrategyStocksListEmptyLayoutId, faucetStartAllId, faucetStartGroupId,
          faucetStartLargesseId, faucetStartOversoldId, faucetStartTrendId, flContentLayout, tabRlo,
          tvData);
    }
    // getResourceName expands the numeric id into its full package:type/entry form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
