/*
 * Binds the fragment_all_hs_ranking layout, rooted at a LinearLayout, to six typed child fields,
 * including a TabLayout and a NoScrollViewPager. inflate inflates the layout and passes the root
 * to bind, and bind can also be called on a root the caller already has. bind checks the ids in
 * field order and either builds the binding through the private constructor or throws a
 * NullPointerException naming the first missing id.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

public final class FragmentAllHsRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View incTabDivider;

  @NonNull
  public final LinearLayout indexStocksTitleLayoutId;

  @NonNull
  public final TextView priceId;

  @NonNull
  public final TextView stockChangePctId;

  /**
   * tabHyInvestChance and vpHyInc are stored as separate fields, and nothing in this class
   * connects the tabs to the pager.
   */
  @NonNull
  public final TabLayout tabHyInvestChance;

  @NonNull
  public final NoScrollViewPager vpHyInc;

  private FragmentAllHsRankingBinding(@NonNull LinearLayout rootView,
      @NonNull View incTabDivider, @NonNull LinearLayout indexStocksTitleLayoutId,
      @NonNull TextView priceId, @NonNull TextView stockChangePctId,
      @NonNull TabLayout tabHyInvestChance, @NonNull NoScrollViewPager vpHyInc) {
    this.rootView = rootView;
    this.incTabDivider = incTabDivider;
    this.indexStocksTitleLayoutId = indexStocksTitleLayoutId;
    this.priceId = priceId;
    this.stockChangePctId = stockChangePctId;
    this.tabHyInvestChance = tabHyInvestChance;
    this.vpHyInc = vpHyInc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllHsRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the layout root is returned; parent only provides layout
   * parameters and must be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentAllHsRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_all_hs_ranking, parent, false);
    if (attachToParent) {
      // This runs before bind, so a missing id is reported after the root has already been added
      // to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllHsRankingBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup so that after a break it names the one that failed.
    // Example: with inc_tab_divider and price_id both absent, the very first lookup breaks and
    // only inc_tab_divider is reported.
    int id;
    missingId: {
      id = R.id.inc_tab_divider;
      View incTabDivider = ViewBindings.findChildViewById(rootView, id);
      if (incTabDivider == null) {
        break missingId;
      }

      id = R.id.index_stocks_title_layout_id;
      LinearLayout indexStocksTitleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (indexStocksTitleLayoutId == null) {
        break missingId;
      }

      id = R.id.price_id;
      TextView priceId = ViewBindings.findChildViewById(rootView, id);
      if (priceId == null) {
        break missingId;
      }

      id = R.id.stock_change_pct_id;
      TextView stockChangePctId = ViewBindings.findChildViewById(rootView, id);
      if (stockChangePctId == null) {
        break missingId;
      }

      // This id and vp_hy_inc below come from dz.astock.huiyangzhg.R, not com.cyvivio.R like the
      // rest. Changes to either have to be made in that package's resources.
      id = dz.astock.huiyangzhg.R.id.tab_hy_invest_chance;
      TabLayout tabHyInvestChance = ViewBindings.findChildViewById(rootView, id);
      if (tabHyInvestChance == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.vp_hy_inc;
      NoScrollViewPager vpHyInc = ViewBindings.findChildViewById(rootView, id);
      if (vpHyInc == null) {
        break missingId;
      }

      // priceId and stockChangePctId are both TextView, so swapping them here would still compile
      // but bind each field to the other's view; the root cast to LinearLayout also happens here,
      // after all children were found.
      return new FragmentAllHsRankingBinding((LinearLayout) rootView, incTabDivider,
          indexStocksTitleLayoutId, priceId, stockChangePctId, tabHyInvestChance, vpHyInc);
    }
    // Reached only through a break; the message names the failed id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
