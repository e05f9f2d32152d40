/*
 * Binds the views of the activity_market_stock_detail_pager layout, whose root is a FrameLayout,
 * to eight typed final fields. inflate produces that root and passes it to bind. bind finds each
 * child under it in a fixed order and throws on the first one absent; otherwise the private
 * constructor stores the references.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.widget.NewNestedScrollView;
import com.cyvivio.app.main.market.widget.NewSwipeRefreshLayout;

/**
 * The constructor is private, so bind is the only way to obtain an instance, and all eight public
 * fields are views that bind found.
 */
public final class ActivityMarketStockDetailPagerBinding implements ViewBinding {
  /**
   * Root view; bind casts to FrameLayout, so a layout whose root is a LinearLayout or another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout chartLayoutId;

  @NonNull
  public final FrameLayout infoLayoutId;

  @NonNull
  public final LinearLayout pagerShadowLayoutId;

  @NonNull
  public final FrameLayout relatedBlockLayoutId;

  @NonNull
  public final NewNestedScrollView scrollviewId;

  @NonNull
  public final NewSwipeRefreshLayout swipeRefreshLayoutId;

  @NonNull
  public final FrameLayout taxisLayoutId;

  @NonNull
  public final FrameLayout teletextLayoutId;

  /**
   * Stores the references unchanged; validation happens entirely in bind.
   */
  private ActivityMarketStockDetailPagerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout chartLayoutId, @NonNull FrameLayout infoLayoutId,
      @NonNull LinearLayout pagerShadowLayoutId, @NonNull FrameLayout relatedBlockLayoutId,
      @NonNull NewNestedScrollView scrollviewId,
      @NonNull NewSwipeRefreshLayout swipeRefreshLayoutId, @NonNull FrameLayout taxisLayoutId,
      @NonNull FrameLayout teletextLayoutId) {
    this.rootView = rootView;
    this.chartLayoutId = chartLayoutId;
    this.infoLayoutId = infoLayoutId;
    this.pagerShadowLayoutId = pagerShadowLayoutId;
    this.relatedBlockLayoutId = relatedBlockLayoutId;
    this.scrollviewId = scrollviewId;
    this.swipeRefreshLayoutId = swipeRefreshLayoutId;
    this.taxisLayoutId = taxisLayoutId;
    this.teletextLayoutId = teletextLayoutId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketStockDetailPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment; the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketStockDetailPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.activity_market_stock_detail_pager, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketStockDetailPagerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // A failed check breaks out with id set to the id just tried. Example: if chart_layout_id is
    // missing, nothing after it is searched and the message names chart_layout_id.
    missingId: {
      id = R.id.chart_layout_id;
      FrameLayout chartLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (chartLayoutId == null) {
        break missingId;
      }

      id = R.id.info_layout_id;
      FrameLayout infoLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (infoLayoutId == null) {
        break missingId;
      }

      id = R.id.pager_shadow_layout_id;
      LinearLayout pagerShadowLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (pagerShadowLayoutId == null) {
        break missingId;
      }

      id = R.id.related_block_layout_id;
      FrameLayout relatedBlockLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (relatedBlockLayoutId == null) {
        break missingId;
      }

      id = R.id.scrollview_id;
      NewNestedScrollView scrollviewId = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewId == null) {
        break missingId;
      }

      // Unlike the other ids, this one is read from a different R class. The value searched is
      // whatever that class defines, looked up under the same root.
      id = dz.astock.huiyangzhg.R.id.swipe_refresh_layout_id;
      NewSwipeRefreshLayout swipeRefreshLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutId == null) {
        break missingId;
      }

      id = R.id.taxis_layout_id;
      FrameLayout taxisLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (taxisLayoutId == null) {
        break missingId;
      }

      id = R.id.teletext_layout_id;
      FrameLayout teletextLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (teletextLayoutId == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the FrameLayout cast is the only check on the
      // root's type.
      return new ActivityMarketStockDetailPagerBinding((FrameLayout) rootView, chartLayoutId,
          infoLayoutId, pagerShadowLayoutId, relatedBlockLayoutId, scrollviewId,
          swipeRefreshLayoutId, taxisLayoutId, teletextLayoutId);
    }
    // Runs only after a break; getResourceName converts id to package:type/name for the exception
    // message, which propagates out of bind and out of both inflate overloads.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
