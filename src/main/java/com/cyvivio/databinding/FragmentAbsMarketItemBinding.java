/*
 * Binds the views of the fragment_abs_market_item layout, whose root is a NestedScrollView, to
 * typed final fields so callers can reach them without repeated lookups. Callers either use
 * inflate, which inflates the layout and passes its root to bind, or call bind directly on a root
 * they already have. bind resolves every required child id in a fixed order and calls the private
 * constructor only when all of them are found. The first id that cannot be found stops the lookup
 * and is named in a NullPointerException. An instance holds no other state, and getRoot returns
 * the same root that bind received.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.widget.EvenTextView;
import com.cyvivio.app.main.market.widget.TrendLineView;
import com.cyvivio.app.main.market.widget.UpEvenDownLineView;
import com.cyvivio.app.widget.CirclePagerGuideView;
import com.cyvivio.app.widget.UnderlineTextView;
import com.cyvivio.app.widget.WrapContentHeightViewPager;

import net.valvarex.quote.chart.view.TrendChartViewItem;

/**
 * Every field is final and set once by the private constructor, so an instance describes exactly
 * one view tree for its whole life; each inflate call inflates a fresh tree and returns a new
 * binding for it.
 */
public final class FragmentAbsMarketItemBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot; bind casts the incoming view to
   * NestedScrollView, so a root of any other type fails with a ClassCastException, and only after
   * every child lookup has succeeded.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The three WrapContentHeightViewPager fields (this one, the pct pager below and vpBannerView)
   * are found by id like every other child; nothing in this class sets adapters or listeners on
   * them, so that is left to whoever holds the binding.
   */
  @NonNull
  public final WrapContentHeightViewPager absMarketItemIndexViewPagerId;

  @NonNull
  public final WrapContentHeightViewPager absMarketItemPctViewPagerId;

  /**
   * The four UnderlineTextView fields are looked up in the order tab1, tab2, tab3_3pct, tab4_3pct,
   * and that order decides which one is named when several are absent from the layout.
   */
  @NonNull
  public final UnderlineTextView absMarketItemTab1PctId;

  @NonNull
  public final UnderlineTextView absMarketItemTab2PctId;

  @NonNull
  public final UnderlineTextView absMarketItemTab33pctId;

  @NonNull
  public final UnderlineTextView absMarketItemTab43pctId;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup; the same
   * holds for absMarketItemUpDownChartUpId.
   */
  @NonNull
  public final View absMarketItemUpDownChartDownId;

  @NonNull
  public final EvenTextView absMarketItemUpDownChartEvenId;

  @NonNull
  public final LinearLayout absMarketItemUpDownChartLayoutId;

  @NonNull
  public final View absMarketItemUpDownChartUpId;

  @NonNull
  public final TextView absMarketItemUpDownTitleDownId;

  @NonNull
  public final TextView absMarketItemUpDownTitleEvenId;

  @NonNull
  public final LinearLayout absMarketItemUpDownTitleLayoutId;

  @NonNull
  public final TextView absMarketItemUpDownTitleUpId;

  /**
   * cpgBannerView and vpBannerView are separate fields, and nothing in this class connects one to
   * the other.
   */
  @NonNull
  public final CirclePagerGuideView cpgBannerView;

  /**
   * The two CardView containers are bound like leaf views; the children inside them that are
   * needed get their own fields rather than being reached through the cards.
   */
  @NonNull
  public final CardView cvTrendUpDown;

  @NonNull
  public final CardView cvTrendYesterday;

  @NonNull
  public final LinearLayout indexLayoutId;

  @NonNull
  public final LinearLayout indexStocksTitleLayoutId;

  @NonNull
  public final TrendChartViewItem trendContentChartId;

  @NonNull
  public final LinearLayout trendContentLayoutId;

  @NonNull
  public final TextView trendContentPctId;

  @NonNull
  public final TextView trendContentPriceId;

  @NonNull
  public final TextView trendContentTitleId;

  @NonNull
  public final LinearLayout trendContentTitleLayoutId;

  @NonNull
  public final LinearLayout trendLayoutId;

  @NonNull
  public final UpEvenDownLineView trendUpDownLineId;

  @NonNull
  public final TextView trendUpDownRateId;

  @NonNull
  public final TrendLineView trendYesterdayUpDownLineId;

  @NonNull
  public final TextView trendYesterdayUpDownRateId;

  /**
   * The tv-prefixed TextViews follow the same non-null contract as the rest: each must exist under
   * the root at bind time, whatever visibility the layout gives it, because id lookup ignores
   * visibility.
   */
  @NonNull
  public final TextView tvBottomMore;

  @NonNull
  public final TextView tvTrendUpDownEmpty;

  @NonNull
  public final TextView tvTrendYesterdayEmpty;

  @NonNull
  public final WrapContentHeightViewPager vpBannerView;

  private FragmentAbsMarketItemBinding(@NonNull NestedScrollView rootView,
      @NonNull WrapContentHeightViewPager absMarketItemIndexViewPagerId,
      @NonNull WrapContentHeightViewPager absMarketItemPctViewPagerId,
      @NonNull UnderlineTextView absMarketItemTab1PctId,
      @NonNull UnderlineTextView absMarketItemTab2PctId,
      @NonNull UnderlineTextView absMarketItemTab33pctId,
      @NonNull UnderlineTextView absMarketItemTab43pctId,
      @NonNull View absMarketItemUpDownChartDownId, @NonNull EvenTextView absMarketItemUpDownChartEvenId,
      @NonNull LinearLayout absMarketItemUpDownChartLayoutId,
      @NonNull View absMarketItemUpDownChartUpId, @NonNull TextView absMarketItemUpDownTitleDownId,
      @NonNull TextView absMarketItemUpDownTitleEvenId,
      @NonNull LinearLayout absMarketItemUpDownTitleLayoutId,
      @NonNull TextView absMarketItemUpDownTitleUpId, @NonNull CirclePagerGuideView cpgBannerView,
      @NonNull CardView cvTrendUpDown, @NonNull CardView cvTrendYesterday,
      @NonNull LinearLayout indexLayoutId, @NonNull LinearLayout indexStocksTitleLayoutId,
      @NonNull TrendChartViewItem trendContentChartId, @NonNull LinearLayout trendContentLayoutId,
      @NonNull TextView trendContentPctId, @NonNull TextView trendContentPriceId,
      @NonNull TextView trendContentTitleId, @NonNull LinearLayout trendContentTitleLayoutId,
      @NonNull LinearLayout trendLayoutId, @NonNull UpEvenDownLineView trendUpDownLineId,
      @NonNull TextView trendUpDownRateId, @NonNull TrendLineView trendYesterdayUpDownLineId,
      @NonNull TextView trendYesterdayUpDownRateId, @NonNull TextView tvBottomMore,
      @NonNull TextView tvTrendUpDownEmpty, @NonNull TextView tvTrendYesterdayEmpty,
      @NonNull WrapContentHeightViewPager vpBannerView) {
    this.rootView = rootView;
    this.absMarketItemIndexViewPagerId = absMarketItemIndexViewPagerId;
    this.absMarketItemPctViewPagerId = absMarketItemPctViewPagerId;
    this.absMarketItemTab1PctId = absMarketItemTab1PctId;
    this.absMarketItemTab2PctId = absMarketItemTab2PctId;
    this.absMarketItemTab33pctId = absMarketItemTab33pctId;
    this.absMarketItemTab43pctId = absMarketItemTab43pctId;
    this.absMarketItemUpDownChartDownId = absMarketItemUpDownChartDownId;
    this.absMarketItemUpDownChartEvenId = absMarketItemUpDownChartEvenId;
    this.absMarketItemUpDownChartLayoutId = absMarketItemUpDownChartLayoutId;
    this.absMarketItemUpDownChartUpId = absMarketItemUpDownChartUpId;
    this.absMarketItemUpDownTitleDownId = absMarketItemUpDownTitleDownId;
    this.absMarketItemUpDownTitleEvenId = absMarketItemUpDownTitleEvenId;
    this.absMarketItemUpDownTitleLayoutId = absMarketItemUpDownTitleLayoutId;
    this.absMarketItemUpDownTitleUpId = absMarketItemUpDownTitleUpId;
    this.cpgBannerView = cpgBannerView;
    this.cvTrendUpDown = cvTrendUpDown;
    this.cvTrendYesterday = cvTrendYesterday;
    this.indexLayoutId = indexLayoutId;
    this.indexStocksTitleLayoutId = indexStocksTitleLayoutId;
    this.trendContentChartId = trendContentChartId;
    this.trendContentLayoutId = trendContentLayoutId;
    this.trendContentPctId = trendContentPctId;
    this.trendContentPriceId = trendContentPriceId;
    this.trendContentTitleId = trendContentTitleId;
    this.trendContentTitleLayoutId = trendContentTitleLayoutId;
    this.trendLayoutId = trendLayoutId;
    this.trendUpDownLineId = trendUpDownLineId;
    this.trendUpDownRateId = trendUpDownRateId;
    this.trendYesterdayUpDownLineId = trendYesterdayUpDownLineId;
    this.trendYesterdayUpDownRateId = trendYesterdayUpDownRateId;
    this.tvBottomMore = tvBottomMore;
    this.tvTrendUpDownEmpty = tvTrendUpDownEmpty;
    this.tvTrendYesterdayEmpty = tvTrendYesterdayEmpty;
    this.vpBannerView = vpBannerView;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower NestedScrollView return type, so callers can
   * use scroll methods without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_* attributes on the root get no container to produce layout
   * parameters and the root is left detached; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentAbsMarketItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, even when attachToParent is true, so that it
   * returns the layout root itself rather than the parent. The parent still supplies layout
   * parameters for the root. Attaching is done afterwards with addView, which needs a non-null
   * parent whenever attachToParent is true.
   */
  @NonNull
  public static FragmentAbsMarketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_abs_market_item, parent, false);
    if (attachToParent) {
      // This runs before bind, so if bind then throws for a missing id, the root has already been
      // added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a NestedScrollView containing all the required ids,
   * whether it came from inflate or was built elsewhere.
   */
  @NonNull
  public static FragmentAbsMarketItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the resource id
    // whose lookup just failed; each step assigns it before searching.
    int id;
    // Any failed lookup leaves the block with break missingId and skips the constructor call at
    // its end, so only a full pass through every lookup returns. The label and the later local
    // String missingId share a name without conflict because Java keeps labels and variables in
    // separate namespaces.
    missingId: {
      id = R.id.abs_market_item_index_view_pager_id;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when the id is absent; a null result is the only thing that ends
      // the lookups early.
      WrapContentHeightViewPager absMarketItemIndexViewPagerId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemIndexViewPagerId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_pct_view_pager_id;
      WrapContentHeightViewPager absMarketItemPctViewPagerId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemPctViewPagerId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_tab1_pct_id;
      UnderlineTextView absMarketItemTab1PctId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemTab1PctId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_tab2_pct_id;
      UnderlineTextView absMarketItemTab2PctId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemTab2PctId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_tab3_3pct_id;
      UnderlineTextView absMarketItemTab33pctId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemTab33pctId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_tab4_3pct_id;
      UnderlineTextView absMarketItemTab43pctId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemTab43pctId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_up_down_chart_down_id;
      // Because the target type is View, this check and the one for the chart-up id fail only when
      // the id is missing, never because of the view's class.
      View absMarketItemUpDownChartDownId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemUpDownChartDownId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_up_down_chart_even_id;
      // The custom view types (EvenTextView here, and later UpEvenDownLineView, TrendLineView and
      // TrendChartViewItem) are assigned through the generic return type of findChildViewById, so
      // a view of a different class throws ClassCastException at the assignment instead of being
      // caught by the null check.
      EvenTextView absMarketItemUpDownChartEvenId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemUpDownChartEvenId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_up_down_chart_layout_id;
      LinearLayout absMarketItemUpDownChartLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemUpDownChartLayoutId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_up_down_chart_up_id;
      View absMarketItemUpDownChartUpId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemUpDownChartUpId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_up_down_title_down_id;
      TextView absMarketItemUpDownTitleDownId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemUpDownTitleDownId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_up_down_title_even_id;
      TextView absMarketItemUpDownTitleEvenId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemUpDownTitleEvenId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_up_down_title_layout_id;
      LinearLayout absMarketItemUpDownTitleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemUpDownTitleLayoutId == null) {
        break missingId;
      }

      id = R.id.abs_market_item_up_down_title_up_id;
      TextView absMarketItemUpDownTitleUpId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemUpDownTitleUpId == null) {
        break missingId;
      }

      id = R.id.cpg_banner_view;
      CirclePagerGuideView cpgBannerView = ViewBindings.findChildViewById(rootView, id);
      if (cpgBannerView == null) {
        break missingId;
      }

      // Example: if the layout lacks cv_trend_up_down, the fifteen lookups above succeed, id is
      // set to R.id.cv_trend_up_down, the lookup returns null and the break skips every remaining
      // lookup, so the error message names cv_trend_up_down even if later ids are also missing.
      id = R.id.cv_trend_up_down;
      CardView cvTrendUpDown = ViewBindings.findChildViewById(rootView, id);
      if (cvTrendUpDown == null) {
        break missingId;
      }

      id = R.id.cv_trend_yesterday;
      CardView cvTrendYesterday = ViewBindings.findChildViewById(rootView, id);
      if (cvTrendYesterday == null) {
        break missingId;
      }

      id = R.id.index_layout_id;
      LinearLayout indexLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (indexLayoutId == null) {
        break missingId;
      }

      id = R.id.index_stocks_title_layout_id;
      LinearLayout indexStocksTitleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (indexStocksTitleLayoutId == null) {
        break missingId;
      }

      id = R.id.trend_content_chart_id;
      // TrendChartViewItem comes from the net.valvarex.quote.chart.view package but is looked up
      // the same way, so it must be a View placed under rootView in the layout.
      TrendChartViewItem trendContentChartId = ViewBindings.findChildViewById(rootView, id);
      if (trendContentChartId == null) {
        break missingId;
      }

      id = R.id.trend_content_layout_id;
      LinearLayout trendContentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (trendContentLayoutId == null) {
        break missingId;
      }

      id = R.id.trend_content_pct_id;
      TextView trendContentPctId = ViewBindings.findChildViewById(rootView, id);
      if (trendContentPctId == null) {
        break missingId;
      }

      id = R.id.trend_content_price_id;
      TextView trendContentPriceId = ViewBindings.findChildViewById(rootView, id);
      if (trendContentPriceId == null) {
        break missingId;
      }

      id = R.id.trend_content_title_id;
      TextView trendContentTitleId = ViewBindings.findChildViewById(rootView, id);
      if (trendContentTitleId == null) {
        break missingId;
      }

      id = R.id.trend_content_title_layout_id;
      LinearLayout trendContentTitleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (trendContentTitleLayoutId == null) {
        break missingId;
      }

      id = R.id.trend_layout_id;
      LinearLayout trendLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (trendLayoutId == null) {
        break missingId;
      }

      id = R.id.trend_up_down_line_id;
      UpEvenDownLineView trendUpDownLineId = ViewBindings.findChildViewById(rootView, id);
      if (trendUpDownLineId == null) {
        break missingId;
      }

      id = R.id.trend_up_down_rate_id;
      TextView trendUpDownRateId = ViewBindings.findChildViewById(rootView, id);
      if (trendUpDownRateId == null) {
        break missingId;
      }

      id = R.id.trend_yesterday_up_down_line_id;
      TrendLineView trendYesterdayUpDownLineId = ViewBindings.findChildViewById(rootView, id);
      if (trendYesterdayUpDownLineId == null) {
        break missingId;
      }

      id = R.id.trend_yesterday_up_down_rate_id;
      TextView trendYesterdayUpDownRateId = ViewBindings.findChildViewById(rootView, id);
      if (trendYesterdayUpDownRateId == null) {
        break missingId;
      }

      id = R.id.tv_bottom_more;
      TextView tvBottomMore = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomMore == null) {
        break missingId;
      }

      id = R.id.tv_trend_up_down_empty;
      TextView tvTrendUpDownEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendUpDownEmpty == null) {
        break missingId;
      }

      id = R.id.tv_trend_yesterday_empty;
      TextView tvTrendYesterdayEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendYesterdayEmpty == null) {
        break missingId;
      }

      id = R.id.vp_banner_view;
      // This is the last lookup; only when it succeeds does control reach the constructor call.
      WrapContentHeightViewPager vpBannerView = ViewBindings.findChildViewById(rootView, id);
      if (vpBannerView == null) {
        break missingId;
      }

      // The arguments must stay in the constructor's parameter order. Many neighbours share a type
      // (TextView, LinearLayout, WrapContentHeightViewPager), so swapping two of them still
      // compiles but binds fields to the wrong views.
      return new FragmentAbsMarketItemBinding((NestedScrollView) rootView,
          absMarketItemIndexViewPagerId, absMarketItemPctViewPagerId, absMarketItemTab1PctId,
          absMarketItemTab2PctId, absMarketItemTab33pctId, absMarketItemTab43pctId,
          absMarketItemUpDownChartDownId, absMarketItemUpDownChartEvenId,
          absMarketItemUpDownChartLayoutId, absMarketItemUpDownChartUpId,
          absMarketItemUpDownTitleDownId, absMarketItemUpDownTitleEvenId,
          absMarketItemUpDownTitleLayoutId, absMarketItemUpDownTitleUpId, cpgBannerView, cvTrendUpDown,
          cvTrendYesterday, indexLayoutId, indexStocksTitleLayoutId, trendContentChartId,
          trendContentLayoutId, trendContentPctId, trendContentPriceId, trendContentTitleId,
          trendContentTitleLayoutId, trendLayoutId, trendUpDownLineId, trendUpDownRateId,
          trendYesterdayUpDownLineId, trendYesterdayUpDownRateId, tvBottomMore, tvTrendUpDownEmpty,
          tvTrendYesterdayEmpty, vpBannerView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException whose message is the fixed prefix followed
    // by that resource name, so callers that want to survive a layout mismatch must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
