/*
 * Binds the views of the activity_market_stock_detail_pager2 layout: a NewNestedScrollView, five
 * FrameLayout containers and five UnderlineTextView views, the last two groups named with the same
 * five suffixes. inflate produces the layout root and passes it to bind. bind looks up the eleven
 * children under it in a fixed order and throws, naming the first id missing. Otherwise the
 * private constructor stores all eleven references plus the root.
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
import com.cyvivio.app.widget.UnderlineTextView;

/**
 * The constructor is private, so every instance passes through bind's null checks and all eleven
 * public fields are non-null.
 */
public final class ActivityMarketStockDetailPager2Binding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts to LinearLayout, so a different root type throws
   * ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewNestedScrollView newNestedScrollViewId;

  @NonNull
  public final FrameLayout pagerContentFinanceLayoutId;

  @NonNull
  public final FrameLayout pagerContentFundLayoutId;

  @NonNull
  public final FrameLayout pagerContentInfoLayoutId;

  @NonNull
  public final FrameLayout pagerContentProfileLayoutId;

  @NonNull
  public final FrameLayout pagerContentQuoteLayoutId;

  @NonNull
  public final UnderlineTextView pagerTabFinanceId;

  @NonNull
  public final UnderlineTextView pagerTabFundId;

  @NonNull
  public final UnderlineTextView pagerTabInfoId;

  @NonNull
  public final UnderlineTextView pagerTabProfileId;

  @NonNull
  public final UnderlineTextView pagerTabQuoteId;

  /**
   * Only assigns fields; it runs after bind has confirmed every argument is non-null.
   */
  private ActivityMarketStockDetailPager2Binding(@NonNull LinearLayout rootView,
      @NonNull NewNestedScrollView newNestedScrollViewId,
      @NonNull FrameLayout pagerContentFinanceLayoutId,
      @NonNull FrameLayout pagerContentFundLayoutId,
      @NonNull FrameLayout pagerContentInfoLayoutId,
      @NonNull FrameLayout pagerContentProfileLayoutId,
      @NonNull FrameLayout pagerContentQuoteLayoutId, @NonNull UnderlineTextView pagerTabFinanceId,
      @NonNull UnderlineTextView pagerTabFundId, @NonNull UnderlineTextView pagerTabInfoId,
      @NonNull UnderlineTextView pagerTabProfileId, @NonNull UnderlineTextView pagerTabQuoteId) {
    this.rootView = rootView;
    this.newNestedScrollViewId = newNestedScrollViewId;
    this.pagerContentFinanceLayoutId = pagerContentFinanceLayoutId;
    this.pagerContentFundLayoutId = pagerContentFundLayoutId;
    this.pagerContentInfoLayoutId = pagerContentInfoLayoutId;
    this.pagerContentProfileLayoutId = pagerContentProfileLayoutId;
    this.pagerContentQuoteLayoutId = pagerContentQuoteLayoutId;
    this.pagerTabFinanceId = pagerTabFinanceId;
    this.pagerTabFundId = pagerTabFundId;
    this.pagerTabInfoId = pagerTabInfoId;
    this.pagerTabProfileId = pagerTabProfileId;
    this.pagerTabQuoteId = pagerTabQuoteId;
  }

  /**
   * Returns the root passed to bind, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attachment; the root receives no container
   * layout params.
   */
  @NonNull
  public static ActivityMarketStockDetailPager2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketStockDetailPager2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout root instead of the parent;
    // the parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_market_stock_detail_pager2, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView, before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketStockDetailPager2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // A failed check breaks out of this block with id holding the id just searched. Example: if
    // pager_tab_fund_id and pager_tab_quote_id are both missing, the message names
    // pager_tab_fund_id, because it is checked first.
    missingId: {
      id = R.id.new_nested_scroll_view_id;
      // Matches any descendant of rootView with this id, not only direct children.
      NewNestedScrollView newNestedScrollViewId = ViewBindings.findChildViewById(rootView, id);
      if (newNestedScrollViewId == null) {
        break missingId;
      }

      id = R.id.pager_content_finance_layout_id;
      FrameLayout pagerContentFinanceLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (pagerContentFinanceLayoutId == null) {
        break missingId;
      }

      id = R.id.pager_content_fund_layout_id;
      FrameLayout pagerContentFundLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (pagerContentFundLayoutId == null) {
        break missingId;
      }

      id = R.id.pager_content_info_layout_id;
      FrameLayout pagerContentInfoLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (pagerContentInfoLayoutId == null) {
        break missingId;
      }

      id = R.id.pager_content_profile_layout_id;
      FrameLayout pagerContentProfileLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (pagerContentProfileLayoutId == null) {
        break missingId;
      }

      id = R.id.pager_content_quote_layout_id;
      FrameLayout pagerContentQuoteLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (pagerContentQuoteLayoutId == null) {
        break missingId;
      }

      id = R.id.pager_tab_finance_id;
      UnderlineTextView pagerTabFinanceId = ViewBindings.findChildViewById(rootView, id);
      if (pagerTabFinanceId == null) {
        break missingId;
      }

      id = R.id.pager_tab_fund_id;
      UnderlineTextView pagerTabFundId = ViewBindings.findChildViewById(rootView, id);
      if (pagerTabFundId == null) {
        break missingId;
      }

      id = R.id.pager_tab_info_id;
      UnderlineTextView pagerTabInfoId = ViewBindings.findChildViewById(rootView, id);
      if (pagerTabInfoId == null) {
        break missingId;
      }

      id = R.id.pager_tab_profile_id;
      UnderlineTextView pagerTabProfileId = ViewBindings.findChildViewById(rootView, id);
      if (pagerTabProfileId == null) {
        break missingId;
      }

      id = R.id.pager_tab_quote_id;
      UnderlineTextView pagerTabQuoteId = ViewBindings.findChildViewById(rootView, id);
      if (pagerTabQuoteId == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast is the one check on the root
      // view's type.
      return new ActivityMarketStockDetailPager2Binding((LinearLayout) rootView,
          newNestedScrollViewId, pagerContentFinanceLayoutId, pagerContentFundLayoutId,
          pagerContentInfoLayoutId, pagerContentProfileLayoutId, pagerContentQuoteLayoutId,
          pagerTabFinanceId, pagerTabFundId, pagerTabInfoId, pagerTabProfileId, pagerTabQuoteId);
    }
    // getResourceName gives the id's package:type/name form for the message; this line runs only
    // after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
