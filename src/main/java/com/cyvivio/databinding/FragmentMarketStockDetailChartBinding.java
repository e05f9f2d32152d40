/*
 * Binds the portrait stock-detail chart layout to typed references so callers can reach its child
 * views without their own lookups. Callers take one of two routes: inflate builds the layout and
 * hands its root to bind, while bind alone wraps a view tree that already exists. bind looks up
 * every required child by ID, in a fixed sequence, and stops at the first one that is absent. It
 * reports that absence as a NullPointerException naming the resource, so a binding is only ever
 * built when all its fields can be filled. After that the object holds nothing but final
 * references and has no further state or call order.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.chart.widget.SimpleQuotationChartView;
import com.cyvivio.app.widget.CustomBgTextView;
import com.cyvivio.app.widget.ScrollTabView;
import com.cyvivio.app.widget.UnderlineTextView;

/**
 * Each instance wraps one inflated tree, and its fields point into that tree for as long as the
 * tree lives. A new instance comes only from bind, since the constructor is private.
 */
public final class FragmentMarketStockDetailChartBinding implements ViewBinding {
  /**
   * This is the very view given to bind, cast to LinearLayout, and it is returned unchanged by
   * getRoot. It is not looked up by ID like the other fields, so no missing-ID check covers it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field here is final and filled once by the constructor from a non-null lookup
   * result, so callers may read any of them without a null check. The field's declared type must
   * match the view the layout holds under that ID.
   */
  @NonNull
  public final RadioButton chartDayK;

  @NonNull
  public final CustomBgTextView chartDayKMark;

  @NonNull
  public final FrameLayout chartFiveDataDrawerId;

  @NonNull
  public final ImageView chartFiveDataIconDrawerId;

  @NonNull
  public final FrameLayout chartFiveDataLayout;

  @NonNull
  public final LinearLayout chartFiveDataLayoutParent;

  @NonNull
  public final ImageView chartIndexSettingId;

  @NonNull
  public final RadioButton chartMonthK;

  @NonNull
  public final CustomBgTextView chartMonthKMark;

  @NonNull
  public final ImageView chartNewTemplateId;

  @NonNull
  public final RadioButton chartOneDay;

  @NonNull
  public final CustomBgTextView chartOneDayMark;

  @NonNull
  public final ImageView chartTrendIndexSettingId;

  @NonNull
  public final LinearLayout chartTrendKMenuLayoutId;

  @NonNull
  public final SimpleQuotationChartView chartViewId;

  @NonNull
  public final FrameLayout chartViewLayoutId;

  @NonNull
  public final RadioButton chartWeekK;

  @NonNull
  public final CustomBgTextView chartWeekKMark;

  @NonNull
  public final ScrollTabView indexScrollTabId;

  @NonNull
  public final FrameLayout indexTemplateLayout;

  @NonNull
  public final FrameLayout indexesLayoutId;

  @NonNull
  public final ConstraintLayout marketStockDetailChartTopLayoutId;

  @NonNull
  public final UnderlineTextView minutesId;

  @NonNull
  public final FrameLayout minutesLayoutId;

  @NonNull
  public final RelativeLayout switcherFirstChildId;

  @NonNull
  public final ScrollTabView templateScrollTabId;

  @NonNull
  public final ConstraintLayout trendIndexLayout;

  @NonNull
  public final ScrollTabView trendIndexScrollTabId;

  @NonNull
  public final TextView tvSwitch;

  private FragmentMarketStockDetailChartBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton chartDayK, @NonNull CustomBgTextView chartDayKMark,
      @NonNull FrameLayout chartFiveDataDrawerId, @NonNull ImageView chartFiveDataIconDrawerId,
      @NonNull FrameLayout chartFiveDataLayout, @NonNull LinearLayout chartFiveDataLayoutParent,
      @NonNull ImageView chartIndexSettingId, @NonNull RadioButton chartMonthK,
      @NonNull CustomBgTextView chartMonthKMark, @NonNull ImageView chartNewTemplateId,
      @NonNull RadioButton chartOneDay, @NonNull CustomBgTextView chartOneDayMark,
      @NonNull ImageView chartTrendIndexSettingId, @NonNull LinearLayout chartTrendKMenuLayoutId,
      @NonNull SimpleQuotationChartView chartViewId, @NonNull FrameLayout chartViewLayoutId,
      @NonNull RadioButton chartWeekK, @NonNull CustomBgTextView chartWeekKMark,
      @NonNull ScrollTabView indexScrollTabId, @NonNull FrameLayout indexTemplateLayout,
      @NonNull FrameLayout indexesLayoutId,
      @NonNull ConstraintLayout marketStockDetailChartTopLayoutId,
      @NonNull UnderlineTextView minutesId, @NonNull FrameLayout minutesLayoutId,
      @NonNull RelativeLayout switcherFirstChildId, @NonNull ScrollTabView templateScrollTabId,
      @NonNull ConstraintLayout trendIndexLayout, @NonNull ScrollTabView trendIndexScrollTabId,
      @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.chartDayK = chartDayK;
    this.chartDayKMark = chartDayKMark;
    this.chartFiveDataDrawerId = chartFiveDataDrawerId;
    this.chartFiveDataIconDrawerId = chartFiveDataIconDrawerId;
    this.chartFiveDataLayout = chartFiveDataLayout;
    this.chartFiveDataLayoutParent = chartFiveDataLayoutParent;
    this.chartIndexSettingId = chartIndexSettingId;
    this.chartMonthK = chartMonthK;
    this.chartMonthKMark = chartMonthKMark;
    this.chartNewTemplateId = chartNewTemplateId;
    this.chartOneDay = chartOneDay;
    this.chartOneDayMark = chartOneDayMark;
    this.chartTrendIndexSettingId = chartTrendIndexSettingId;
    this.chartTrendKMenuLayoutId = chartTrendKMenuLayoutId;
    this.chartViewId = chartViewId;
    this.chartViewLayoutId = chartViewLayoutId;
    this.chartWeekK = chartWeekK;
    this.chartWeekKMark = chartWeekKMark;
    this.indexScrollTabId = indexScrollTabId;
    this.indexTemplateLayout = indexTemplateLayout;
    this.indexesLayoutId = indexesLayoutId;
    this.marketStockDetailChartTopLayoutId = marketStockDetailChartTopLayoutId;
    this.minutesId = minutesId;
    this.minutesLayoutId = minutesLayoutId;
    this.switcherFirstChildId = switcherFirstChildId;
    this.templateScrollTabId = templateScrollTabId;
    this.trendIndexLayout = trendIndexLayout;
    this.trendIndexScrollTabId = trendIndexScrollTabId;
    this.tvSwitch = tvSwitch;
  }

  /**
   * Returns the root LinearLayout, the view a fragment or activity would hand to the system as its
   * content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and attachToParent false. The root then
   * gets no layout params from any parent, and the caller must add it to a view tree.
   */
  @NonNull
  public static FragmentMarketStockDetailChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. If attachToParent is true, parent must be
   * non-null, or the addView call below throws.
   */
  @NonNull
  public static FragmentMarketStockDetailChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it.
    // attachToRoot is always false here, and attaching is done by hand below, so root stays the
    // inflated layout's own root and not the parent.
    View root = inflater.inflate(R.layout.fragment_market_stock_detail_chart, parent, false);
    // With attachToParent true, the root is added to the end of parent. With false, the caller
    // decides where and whether it is added.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same lookups and checks as a direct call to bind, so a broken layout fails here, at
    // inflation time.
    return bind(root);
  }

  /**
   * Wraps a view tree that is already inflated, for example one a fragment received in
   * onViewCreated. rootView must be a LinearLayout holding every required ID somewhere beneath it.
   * Otherwise this throws NullPointerException for a missing ID, or ClassCastException for a
   * wrongly typed view or root.
   */
  @NonNull
  public static FragmentMarketStockDetailChartBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Every lookup writes its ID into id before searching, so when a break leaves this labelled
    // block, id still names the view that failed. Falling off the end of the block can't happen,
    // because the last statement inside returns.
    missingId: {
      // Lookups run in this fixed order. If chart_day_k is found but chart_day_k_mark is not, the
      // second check breaks with id set to R.id.chart_day_k_mark, and later views are never
      // searched.
      id = R.id.chart_day_k;
      // findChildViewById searches the views below rootView and returns null when the ID is
      // absent. The result is cast to the variable's type, so a view of some other class under
      // this ID throws ClassCastException instead of returning null.
      RadioButton chartDayK = ViewBindings.findChildViewById(rootView, id);
      if (chartDayK == null) {
        break missingId;
      }

      id = R.id.chart_day_k_mark;
      CustomBgTextView chartDayKMark = ViewBindings.findChildViewById(rootView, id);
      if (chartDayKMark == null) {
        break missingId;
      }

      id = R.id.chart_five_data_drawer_id;
      FrameLayout chartFiveDataDrawerId = ViewBindings.findChildViewById(rootView, id);
      if (chartFiveDataDrawerId == null) {
        break missingId;
      }

      id = R.id.chart_five_data_icon_drawer_id;
      ImageView chartFiveDataIconDrawerId = ViewBindings.findChildViewById(rootView, id);
      if (chartFiveDataIconDrawerId == null) {
        break missingId;
      }

      id = R.id.chart_five_data_layout;
      FrameLayout chartFiveDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartFiveDataLayout == null) {
        break missingId;
      }

      id = R.id.chart_five_data_layout_parent;
      LinearLayout chartFiveDataLayoutParent = ViewBindings.findChildViewById(rootView, id);
      if (chartFiveDataLayoutParent == null) {
        break missingId;
      }

      id = R.id.chart_index_setting_id;
      ImageView chartIndexSettingId = ViewBindings.findChildViewById(rootView, id);
      if (chartIndexSettingId == null) {
        break missingId;
      }

      id = R.id.chart_month_k;
      RadioButton chartMonthK = ViewBindings.findChildViewById(rootView, id);
      if (chartMonthK == null) {
        break missingId;
      }

      id = R.id.chart_month_k_mark;
      CustomBgTextView chartMonthKMark = ViewBindings.findChildViewById(rootView, id);
      if (chartMonthKMark == null) {
        break missingId;
      }

      id = R.id.chart_new_template_id;
      ImageView chartNewTemplateId = ViewBindings.findChildViewById(rootView, id);
      if (chartNewTemplateId == null) {
        break missingId;
      }

      id = R.id.chart_one_day;
      RadioButton chartOneDay = ViewBindings.findChildViewById(rootView, id);
      if (chartOneDay == null) {
        break missingId;
      }

      id = R.id.chart_one_day_mark;
      CustomBgTextView chartOneDayMark = ViewBindings.findChildViewById(rootView, id);
      if (chartOneDayMark == null) {
        break missingId;
      }

      id = R.id.chart_trend_index_setting_id;
      ImageView chartTrendIndexSettingId = ViewBindings.findChildViewById(rootView, id);
      if (chartTrendIndexSettingId == null) {
        break missingId;
      }

      id = R.id.chart_trend_k_menu_layout_id;
      LinearLayout chartTrendKMenuLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (chartTrendKMenuLayoutId == null) {
        break missingId;
      }

      id = R.id.chart_view_id;
      SimpleQuotationChartView chartViewId = ViewBindings.findChildViewById(rootView, id);
      if (chartViewId == null) {
        break missingId;
      }

      id = R.id.chart_view_layout_id;
      FrameLayout chartViewLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (chartViewLayoutId == null) {
        break missingId;
      }

      id = R.id.chart_week_k;
      RadioButton chartWeekK = ViewBindings.findChildViewById(rootView, id);
      if (chartWeekK == null) {
        break missingId;
      }

      id = R.id.chart_week_k_mark;
      CustomBgTextView chartWeekKMark = ViewBindings.findChildViewById(rootView, id);
      if (chartWeekKMark == null) {
        break missingId;
      }

      id = R.id.index_scroll_tab_id;
      ScrollTabView indexScrollTabId = ViewBindings.findChildViewById(rootView, id);
      if (indexScrollTabId == null) {
        break missingId;
      }

      id = R.id.index_template_layout;
      FrameLayout indexTemplateLayout = ViewBindings.findChildViewById(rootView, id);
      if (indexTemplateLayout == null) {
        break missingId;
      }

      id = R.id.indexes_layout_id;
      FrameLayout indexesLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (indexesLayoutId == null) {
        break missingId;
      }

      id = R.id.market_stock_detail_chart_top_layout_id;
      ConstraintLayout marketStockDetailChartTopLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (marketStockDetailChartTopLayoutId == null) {
        break missingId;
      }

      id = R.id.minutes_id;
      UnderlineTextView minutesId = ViewBindings.findChildViewById(rootView, id);
      if (minutesId == null) {
        break missingId;
      }

      id = R.id.minutes_layout_id;
      FrameLayout minutesLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (minutesLayoutId == null) {
        break missingId;
      }

      id = R.id.switcher_first_child_id;
      RelativeLayout switcherFirstChildId = ViewBindings.findChildViewById(rootView, id);
      if (switcherFirstChildId == null) {
        break missingId;
      }

      id = R.id.template_scroll_tab_id;
      ScrollTabView templateScrollTabId = ViewBindings.findChildViewById(rootView, id);
      if (templateScrollTabId == null) {
        break missingId;
      }

      id = R.id.trend_index_layout;
      ConstraintLayout trendIndexLayout = ViewBindings.findChildViewById(rootView, id);
      if (trendIndexLayout == null) {
        break missingId;
      }

      id = R.id.trend_index_scroll_tab_id;
      ScrollTabView trendIndexScrollTabId = ViewBindings.findChildViewById(rootView, id);
      if (trendIndexScrollTabId == null) {
        break missingId;
      }

      // This is the last required view. Once it passes, every variable above is non-null and the
      // return below can run.
      id = R.id.tv_switch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. A root of another type throws
      // ClassCastException here, after all child lookups have already passed.
      return new FragmentMarketStockDetailChartBinding((LinearLayout) rootView, chartDayK,
          chartDayKMark, chartFiveDataDrawerId, chartFiveDataIconDrawerId, chartFiveDataLayout,
          chartFiveDataLayoutParent, chartIndexSettingId, chartMonthK, chartMonthKMark,
          chartNewTemplateId, chartOneDay, chartOneDayMark, chartTrendIndexSettingId,
          chartTrendKMenuLayoutId, chartViewId, chartViewLayoutId, chartWeekK, chartWeekKMark,
          indexScrollTabId, indexTemplateLayout, indexesLayoutId, marketStockDetailChartTopLayoutId,
          minutesId, minutesLayoutId, switcherFirstChildId, templateScrollTabId, trendIndexLayout,
          trendIndexScrollTabId, tvSwitch);
    }
    // Reached only through a break. It turns the numeric ID left in id into its resource name in
    // the "package:type/entry" form, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, matching the @NonNull contract that the missing field would
    // have broken. The message carries only the first missing ID, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
