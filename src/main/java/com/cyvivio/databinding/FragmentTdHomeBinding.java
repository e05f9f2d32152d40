/*
 * Gives typed references to the views of the fragment_td_home layout that it declares, so calling
 * code avoids repeated id lookups. An instance comes from inflate, which inflates the layout and
 * hands the root to bind, or from bind on an already inflated tree. bind looks up each id in a
 * fixed order and passes every result to the private constructor. Two of the found views are
 * wrapped in their own ItemAiStrategyTitleBinding. The first id that cannot be found stops the
 * lookups, and bind throws instead of returning a partly filled binding.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.MyNestedScrollView;

/**
 * Every field is final and set once in the constructor, so the references never change after bind
 * returns. They stay valid only as long as the view tree they came from is in use.
 */
public final class FragmentTdHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the root to ConstraintLayout, so a root
   * of any other type fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardTdHomeBanner;

  @NonNull
  public final CardView cardTdHomeReport;

  @NonNull
  public final ConstraintLayout clTdHomeSearch;

  @NonNull
  public final FrameLayout flTdHomeDragonTiger;

  @NonNull
  public final FrameLayout flTdHomeHighValue;

  @NonNull
  public final ImageView homeWhatsappIvId;

  @NonNull
  public final ImageView ivDailyResearchReport;

  @NonNull
  public final ImageView ivTdHomeDiagnostic;

  @NonNull
  public final LinearLayout llTdHomeNav;

  @NonNull
  public final LinearLayout llTdHomeReport;

  @NonNull
  public final TextView msgBadgeId;

  @NonNull
  public final MyNestedScrollView nsvTdHome;

  @NonNull
  public final RecyclerView rvTdHomeDragonTigerList;

  @NonNull
  public final RecyclerView rvTdHomeExpressNews;

  @NonNull
  public final RecyclerView rvTdHomeHvStocks;

  @NonNull
  public final TextView searchEtInputId;

  /**
   * Declared as plain View, so only View methods are available here without a cast.
   */
  @NonNull
  public final View spaceId;

  @NonNull
  public final SwipeRefreshLayout srlTdHome;

  /**
   * A nested binding rather than a raw view. Its own fields come from
   * ItemAiStrategyTitleBinding.bind, called on the view found under td_home_dragon_tiger_title.
   */
  @NonNull
  public final ItemAiStrategyTitleBinding tdHomeDragonTigerTitle;

  /**
   * Built the same way as the field above, from the view found under td_home_hv_title. The two
   * titles share one binding class but are separate instances over separate views.
   */
  @NonNull
  public final ItemAiStrategyTitleBinding tdHomeHvTitle;

  /**
   * Also a plain View, like spaceId, so callers reach only View methods through it.
   */
  @NonNull
  public final View tdHomeSearchDivider;

  @NonNull
  public final TextView tvTdDailyReport;

  @NonNull
  public final TextView tvTdFavTopLimit;

  @NonNull
  public final TextView tvTdHomeBanner;

  @NonNull
  public final TextView tvTdHomeDragonTigerList;

  @NonNull
  public final TextView tvTdHomeHvLatest;

  @NonNull
  public final TextView tvTdHomeHvLock;

  @NonNull
  public final TextView tvTdHomeHvStocks;

  @NonNull
  public final TextView tvTdHomeQuickNews;

  @NonNull
  public final TextView tvTdHomeReportMore;

  @NonNull
  public final TextView tvTdHomeReportTime;

  @NonNull
  public final TextView tvTdHomeReportTitle;

  @NonNull
  public final TextView tvTdHomeTopLatest;

  @NonNull
  public final TextView tvTdKSecret;

  @NonNull
  public final TextView tvTdNoDtData;

  @NonNull
  public final TextView tvTdNoHvData;

  @NonNull
  public final TextView tvTdPrivateSecret;

  @NonNull
  public final ViewFlipper vfTdHomeBanner;

  /**
   * Private, so bind is the only way to build an instance. The parameters follow the field order.
   * Many of them share a type, so swapping two TextView arguments would still compile and would
   * silently bind the wrong widgets.
   */
  private FragmentTdHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardTdHomeBanner, @NonNull CardView cardTdHomeReport,
      @NonNull ConstraintLayout clTdHomeSearch, @NonNull FrameLayout flTdHomeDragonTiger,
      @NonNull FrameLayout flTdHomeHighValue, @NonNull ImageView homeWhatsappIvId,
      @NonNull ImageView ivDailyResearchReport, @NonNull ImageView ivTdHomeDiagnostic,
      @NonNull LinearLayout llTdHomeNav,
      @NonNull LinearLayout llTdHomeReport, @NonNull TextView msgBadgeId,
      @NonNull MyNestedScrollView nsvTdHome, @NonNull RecyclerView rvTdHomeDragonTigerList,
      @NonNull RecyclerView rvTdHomeExpressNews, @NonNull RecyclerView rvTdHomeHvStocks,
      @NonNull TextView searchEtInputId, @NonNull View spaceId,
      @NonNull SwipeRefreshLayout srlTdHome,
      @NonNull ItemAiStrategyTitleBinding tdHomeDragonTigerTitle,
      @NonNull ItemAiStrategyTitleBinding tdHomeHvTitle, @NonNull View tdHomeSearchDivider,
      @NonNull TextView tvTdDailyReport, @NonNull TextView tvTdFavTopLimit,
      @NonNull TextView tvTdHomeBanner, @NonNull TextView tvTdHomeDragonTigerList,
      @NonNull TextView tvTdHomeHvLatest, @NonNull TextView tvTdHomeHvLock,
      @NonNull TextView tvTdHomeHvStocks, @NonNull TextView tvTdHomeQuickNews,
      @NonNull TextView tvTdHomeReportMore, @NonNull TextView tvTdHomeReportTime,
      @NonNull TextView tvTdHomeReportTitle, @NonNull TextView tvTdHomeTopLatest,
      @NonNull TextView tvTdKSecret,
      @NonNull TextView tvTdNoDtData, @NonNull TextView tvTdNoHvData,
      @NonNull TextView tvTdPrivateSecret,
      @NonNull ViewFlipper vfTdHomeBanner) {
    // No null checks are done here. The @NonNull rule is met only because bind has already tested
    // every lookup before calling this constructor.
    this.rootView = rootView;
    this.cardTdHomeBanner = cardTdHomeBanner;
    this.cardTdHomeReport = cardTdHomeReport;
    this.clTdHomeSearch = clTdHomeSearch;
    this.flTdHomeDragonTiger = flTdHomeDragonTiger;
    this.flTdHomeHighValue = flTdHomeHighValue;
    this.homeWhatsappIvId = homeWhatsappIvId;
    this.ivDailyResearchReport = ivDailyResearchReport;
    this.ivTdHomeDiagnostic = ivTdHomeDiagnostic;
    this.llTdHomeNav = llTdHomeNav;
    this.llTdHomeReport = llTdHomeReport;
    this.msgBadgeId = msgBadgeId;
    this.nsvTdHome = nsvTdHome;
    this.rvTdHomeDragonTigerList = rvTdHomeDragonTigerList;
    this.rvTdHomeExpressNews = rvTdHomeExpressNews;
    this.rvTdHomeHvStocks = rvTdHomeHvStocks;
    this.searchEtInputId = searchEtInputId;
    this.spaceId = spaceId;
    this.srlTdHome = srlTdHome;
    this.tdHomeDragonTigerTitle = tdHomeDragonTigerTitle;
    this.tdHomeHvTitle = tdHomeHvTitle;
    this.tdHomeSearchDivider = tdHomeSearchDivider;
    this.tvTdDailyReport = tvTdDailyReport;
    this.tvTdFavTopLimit = tvTdFavTopLimit;
    this.tvTdHomeBanner = tvTdHomeBanner;
    this.tvTdHomeDragonTigerList = tvTdHomeDragonTigerList;
    this.tvTdHomeHvLatest = tvTdHomeHvLatest;
    this.tvTdHomeHvLock = tvTdHomeHvLock;
    this.tvTdHomeHvStocks = tvTdHomeHvStocks;
    this.tvTdHomeQuickNews = tvTdHomeQuickNews;
    this.tvTdHomeReportMore = tvTdHomeReportMore;
    this.tvTdHomeReportTime = tvTdHomeReportTime;
    this.tvTdHomeReportTitle = tvTdHomeReportTitle;
    this.tvTdHomeTopLatest = tvTdHomeTopLatest;
    this.tvTdKSecret = tvTdKSecret;
    this.tvTdNoDtData = tvTdNoDtData;
    this.tvTdNoHvData = tvTdNoHvData;
    this.tvTdPrivateSecret = tvTdPrivateSecret;
    this.vfTdHomeBanner = vfTdHomeBanner;
  }

  /**
   * Returns the exact view that was passed to bind, which is the layout root a caller would attach
   * or return as the fragment's view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attaching. Because no parent is available to build layout params,
   * the inflater does not apply the layout_ attributes on the root element.
   */
  @NonNull
  public static FragmentTdHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it
   * directly. When attachToParent is false, parent only supplies the layout params for the root
   * during inflation.
   */
  @NonNull
  public static FragmentTdHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot set to false, so the inflater returns the layout root
    // itself and not the parent. Attaching is then done by hand, which means bind always receives
    // the layout root.
    View root = inflater.inflate(R.layout.fragment_td_home, parent, false);
    if (attachToParent) {
      // Runs only after inflation has finished and only when the caller asked for it. The root
      // then becomes the last child of parent.
      parent.addView(root);
    }
    // The lookups happen after any attaching. They search the root's own descendants, so attaching
    // does not change what they find.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or of an equivalent tree. Every lookup searches only
   * rootView's descendants, so passing a parent or an unrelated view leads to the missing-id
   * exception, or to a class cast failure if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static FragmentTdHomeBinding bind(@NonNull View rootView) {
    // Each step updates id before its lookup, so after a break it still holds the id that failed,
    // which is what the exception reports.
    int id;
    // The labelled block works as an early exit. A break skips the constructor call and lands on
    // the throw below, so no later lookups run. For example, if card_td_home_report is absent, id
    // ends as R.id.card_td_home_report and the card views that follow are never searched for.
    missingId: {
      id = R.id.card_td_home_banner;
      // findChildViewById is generic, and the result is cast to the declared variable type. A view
      // of some other class under this id therefore fails with a class cast error at this
      // assignment, not with the missing-id exception.
      CardView cardTdHomeBanner = ViewBindings.findChildViewById(rootView, id);
      if (cardTdHomeBanner == null) {
        break missingId;
      }

      id = R.id.card_td_home_report;
      CardView cardTdHomeReport = ViewBindings.findChildViewById(rootView, id);
      if (cardTdHomeReport == null) {
        break missingId;
      }

      id = R.id.cl_td_home_search;
      ConstraintLayout clTdHomeSearch = ViewBindings.findChildViewById(rootView, id);
      if (clTdHomeSearch == null) {
        break missingId;
      }

      id = R.id.fl_td_home_dragon_tiger;
      FrameLayout flTdHomeDragonTiger = ViewBindings.findChildViewById(rootView, id);
      if (flTdHomeDragonTiger == null) {
        break missingId;
      }

      id = R.id.fl_td_home_high_value;
      FrameLayout flTdHomeHighValue = ViewBindings.findChildViewById(rootView, id);
      if (flTdHomeHighValue == null) {
        break missingId;
      }

      id = R.id.home_whatsapp_iv_id;
      ImageView homeWhatsappIvId = ViewBindings.findChildViewById(rootView, id);
      if (homeWhatsappIvId == null) {
        break missingId;
      }

      id = R.id.iv_daily_research_report;
      ImageView ivDailyResearchReport = ViewBindings.findChildViewById(rootView, id);
      if (ivDailyResearchReport == null) {
        break missingId;
      }

      id = R.id.iv_td_home_diagnostic;
      ImageView ivTdHomeDiagnostic = ViewBindings.findChildViewById(rootView, id);
      if (ivTdHomeDiagnostic == null) {
        break missingId;
      }

      id = R.id.ll_td_home_nav;
      LinearLayout llTdHomeNav = ViewBindings.findChildViewById(rootView, id);
      if (llTdHomeNav == null) {
        break missingId;
      }

      id = R.id.ll_td_home_report;
      LinearLayout llTdHomeReport = ViewBindings.findChildViewById(rootView, id);
      if (llTdHomeReport == null) {
        break missingId;
      }

      id = R.id.msg_badge_id;
      TextView msgBadgeId = ViewBindings.findChildViewById(rootView, id);
      if (msgBadgeId == null) {
        break missingId;
      }

      id = R.id.nsv_td_home;
      // Uses the app's own scroll view class as the declared type, so the view under nsv_td_home
      // must be an instance of it, or of a subclass, for the cast to succeed.
      MyNestedScrollView nsvTdHome = ViewBindings.findChildViewById(rootView, id);
      if (nsvTdHome == null) {
        break missingId;
      }

      id = R.id.rv_td_home_dragon_tiger_list;
      RecyclerView rvTdHomeDragonTigerList = ViewBindings.findChildViewById(rootView, id);
      if (rvTdHomeDragonTigerList == null) {
        break missingId;
      }

      id = R.id.rv_td_home_express_news;
      RecyclerView rvTdHomeExpressNews = ViewBindings.findChildViewById(rootView, id);
      if (rvTdHomeExpressNews == null) {
        break missingId;
      }

      id = R.id.rv_td_home_hv_stocks;
      RecyclerView rvTdHomeHvStocks = ViewBindings.findChildViewById(rootView, id);
      if (rvTdHomeHvStocks == null) {
        break missingId;
      }

      id = R.id.search_et_input_id;
      TextView searchEtInputId = ViewBindings.findChildViewById(rootView, id);
      if (searchEtInputId == null) {
        break missingId;
      }

      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      id = R.id.srl_td_home;
      SwipeRefreshLayout srlTdHome = ViewBindings.findChildViewById(rootView, id);
      if (srlTdHome == null) {
        break missingId;
      }

      id = R.id.td_home_dragon_tiger_title;
      // Kept as a plain View because it is needed only to build the nested binding on the next
      // line. A null check must come first, since the nested bind expects a non-null view.
      View tdHomeDragonTigerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdHomeDragonTigerTitle == null) {
        break missingId;
      }
      // The included title is bound as soon as it is found, before the remaining lookups. The
      // outer binding stores this nested binding and not the raw view.
      ItemAiStrategyTitleBinding binding_tdHomeDragonTigerTitle = ItemAiStrategyTitleBinding.bind(tdHomeDragonTigerTitle);

      id = R.id.td_home_hv_title;
      View tdHomeHvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdHomeHvTitle == null) {
        break missingId;
      }
      // Same pattern as the dragon tiger title. Its own lookups run against this view's subtree
      // only, not the whole fragment tree.
      ItemAiStrategyTitleBinding binding_tdHomeHvTitle = ItemAiStrategyTitleBinding.bind(tdHomeHvTitle);

      id = R.id.td_home_search_divider;
      View tdHomeSearchDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdHomeSearchDivider == null) {
        break missingId;
      }

      id = R.id.tv_td_daily_report;
      TextView tvTdDailyReport = ViewBindings.findChildViewById(rootView, id);
      if (tvTdDailyReport == null) {
        break missingId;
      }

      id = R.id.tv_td_fav_top_limit;
      TextView tvTdFavTopLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvTdFavTopLimit == null) {
        break missingId;
      }

      id = R.id.tv_td_home_banner;
      TextView tvTdHomeBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvTdHomeBanner == null) {
        break missingId;
      }

      id = R.id.tv_td_home_dragon_tiger_list;
      TextView tvTdHomeDragonTigerList = ViewBindings.findChildViewById(rootView, id);
      if (tvTdHomeDragonTigerList == null) {
        break missingId;
      }

      id = R.id.tv_td_home_hv_latest;
      TextView tvTdHomeHvLatest = ViewBindings.findChildViewById(rootView, id);
      if (tvTdHomeHvLatest == null) {
        break missingId;
      }

      id = R.id.tv_td_home_hv_lock;
      TextView tvTdHomeHvLock = ViewBindings.findChildViewById(rootView, id);
      if (tvTdHomeHvLock == null) {
        break missingId;
      }

      id = R.id.tv_td_home_hv_stocks;
      TextView tvTdHomeHvStocks = ViewBindings.findChildViewById(rootView, id);
      if (tvTdHomeHvStocks == null) {
        break missingId;
      }

      id = R.id.tv_td_home_quick_news;
      TextView tvTdHomeQuickNews = ViewBindings.findChildViewById(rootView, id);
      if (tvTdHomeQuickNews == null) {
        break missingId;
      }

      id = R.id.tv_td_home_report_more;
      TextView tvTdHomeReportMore = ViewBindings.findChildViewById(rootView, id);
      if (tvTdHomeReportMore == null) {
        break missingId;
      }

      id = R.id.tv_td_home_report_time;
      TextView tvTdHomeReportTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTdHomeReportTime == null) {
        break missingId;
      }

      id = R.id.tv_td_home_report_title;
      TextView tvTdHomeReportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTdHomeReportTitle == null) {
        break missingId;
      }

      id = R.id.tv_td_home_top_latest;
      TextView tvTdHomeTopLatest = ViewBindings.findChildViewById(rootView, id);
      if (tvTdHomeTopLatest == null) {
        break missingId;
      }

      id = R.id.tv_td_k_secret;
      TextView tvTdKSecret = ViewBindings.findChildViewById(rootView, id);
      if (tvTdKSecret == null) {
        break missingId;
      }

      id = R.id.tv_td_no_dt_data;
      TextView tvTdNoDtData = ViewBindings.findChildViewById(rootView, id);
      if (tvTdNoDtData == null) {
        break missingId;
      }

      id = R.id.tv_td_no_hv_data;
      TextView tvTdNoHvData = ViewBindings.findChildViewById(rootView, id);
      if (tvTdNoHvData == null) {
        break missingId;
      }

      id = R.id.tv_td_private_secret;
      TextView tvTdPrivateSecret = ViewBindings.findChildViewById(rootView, id);
      if (tvTdPrivateSecret == null) {
        break missingId;
      }

      id = R.id.vf_td_home_banner;
      // This is the last lookup. Getting past it means every required view was found, so the
      // constructor can be called.
      ViewFlipper vfTdHomeBanner = ViewBindings.findChildViewById(rootView, id);
      if (vfTdHomeBanner == null) {
        break missingId;
      }

      // The only point where a binding is created. The cast to ConstraintLayout relies on the
      // layout root having that type, and the arguments must match the constructor's parameter
      // order one for one.
      return new FragmentTdHomeBinding((ConstraintLayout) rootView, cardTdHomeBanner,
          cardTdHomeReport, clTdHomeSearch, flTdHomeDragonTiger, flTdHomeHighValue,
          homeWhatsappIvId, ivDailyResearchReport, ivTdHomeDiagnostic, llTdHomeNav,
          llTdHomeReport, msgBadgeId, nsvTdHome,
          rvTdHomeDragonTigerList, rvTdHomeExpressNews, rvTdHomeHvStocks, searchEtInputId,
          spaceId, srlTdHome, binding_tdHomeDragonTigerTitle, binding_tdHomeHvTitle,
          tdHomeSearchDivider, tvTdDailyReport, tvTdFavTopLimit,
          tvTdHomeBanner, tvTdHomeDragonTigerList, tvTdHomeHvLatest, tvTdHomeHvLock,
          tvTdHomeHvStocks, tvTdHomeQuickNews,
          tvTdHomeReportMore, tvTdHomeReportTime, tvTdHomeReportTitle, tvTdHomeTopLatest,
          tvTdKSecret, tvTdNoDtData, tvTdNoHvData, tvTdPrivateSecret, vfTdHomeBanner);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, in package:type/entry form, so the message identifies the failing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The lookup failure is raised as a NullPointerException, so callers either get a binding with
    // every field filled or get no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
