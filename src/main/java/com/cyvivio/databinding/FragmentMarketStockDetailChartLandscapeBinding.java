/*
 * Binds the landscape stock-detail chart layout to typed references, on the same plan as the
 * portrait binding but with its own layout and its own set of required views. inflate builds the
 * layout with LayoutInflater and passes its root to bind. bind looks up each required child by ID
 * in a fixed order and builds the binding only when all of them are present. Otherwise it stops at
 * the first absent one and throws a NullPointerException naming it. Once built, the object holds
 * only final references.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.chart.widget.SimpleQuotationChartView;
import com.cyvivio.app.main.market.widget.NewNestedScrollView;
import com.cyvivio.app.widget.CustomBgTextView;
import com.cyvivio.app.widget.UnderlineTextView;

/**
 * Each instance wraps one inflated landscape tree. It can only be made through bind, so every
 * field it exposes is known to be present.
 */
public final class FragmentMarketStockDetailChartLandscapeBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout, and is returned by getRoot. It is not
   * checked like the children.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView chartLoading;

  @NonNull
  public final RadioButton chartMonthK;

  @NonNull
  public final CustomBgTextView chartMonthKMark;

  @NonNull
  public final RadioButton chartOneDay;

  @NonNull
  public final CustomBgTextView chartOneDayMark;

  /**
   * Declared as ViewSwitcher, so the layout must hold a ViewSwitcher or a subclass under
   * chart_switcher, or bind throws ClassCastException.
   */
  @NonNull
  public final ViewSwitcher chartSwitcher;

  @NonNull
  public final LinearLayout chartTrendKMenuLayoutId;

  @NonNull
  public final SimpleQuotationChartView chartViewId;

  @NonNull
  public final FrameLayout chartViewParentLayoutId;

  @NonNull
  public final RadioButton chartWeekK;

  @NonNull
  public final CustomBgTextView chartWeekKMark;

  @NonNull
  public final FrameLayout indexesLayoutId;

  @NonNull
  public final UnderlineTextView minutesId;

  @NonNull
  public final FrameLayout minutesLayoutId;

  @NonNull
  public final NewNestedScrollView newNestedScrollViewId;

  /**
   * Called only from bind after all lookups succeed. It stores each reference as given, without
   * further checks.
   */
  private FragmentMarketStockDetailChartLandscapeBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton chartDayK, @NonNull CustomBgTextView chartDayKMark,
      @NonNull FrameLayout chartFiveDataDrawerId, @NonNull ImageView chartFiveDataIconDrawerId,
      @NonNull FrameLayout chartFiveDataLayout, @NonNull LinearLayout chartFiveDataLayoutParent,
      @NonNull TextView chartLoading, @NonNull RadioButton chartMonthK,
      @NonNull CustomBgTextView chartMonthKMark, @NonNull RadioButton chartOneDay,
      @NonNull CustomBgTextView chartOneDayMark, @NonNull ViewSwitcher chartSwitcher,
      @NonNull LinearLayout chartTrendKMenuLayoutId, @NonNull SimpleQuotationChartView chartViewId,
      @NonNull FrameLayout chartViewParentLayoutId, @NonNull RadioButton chartWeekK,
      @NonNull CustomBgTextView chartWeekKMark, @NonNull FrameLayout indexesLayoutId,
      @NonNull UnderlineTextView minutesId, @NonNull FrameLayout minutesLayoutId,
      @NonNull NewNestedScrollView newNestedScrollViewId) {
    this.rootView = rootView;
    this.chartDayK = chartDayK;
    this.chartDayKMark = chartDayKMark;
    this.chartFiveDataDrawerId = chartFiveDataDrawerId;
    this.chartFiveDataIconDrawerId = chartFiveDataIconDrawerId;
    this.chartFiveDataLayout = chartFiveDataLayout;
    this.chartFiveDataLayoutParent = chartFiveDataLayoutParent;
    this.chartLoading = chartLoading;
    this.chartMonthK = chartMonthK;
    this.chartMonthKMark = chartMonthKMark;
    this.chartOneDay = chartOneDay;
    this.chartOneDayMark = chartOneDayMark;
    this.chartSwitcher = chartSwitcher;
    this.chartTrendKMenuLayoutId = chartTrendKMenuLayoutId;
    this.chartViewId = chartViewId;
    this.chartViewParentLayoutId = chartViewParentLayoutId;
    this.chartWeekK = chartWeekK;
    this.chartWeekKMark = chartWeekKMark;
    this.indexesLayoutId = indexesLayoutId;
    this.minutesId = minutesId;
    this.minutesLayoutId = minutesLayoutId;
    this.newNestedScrollViewId = newNestedScrollViewId;
  }

  /**
   * Returns the root LinearLayout of this landscape tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. The caller must place the returned root in a view
   * tree itself.
   */
  @NonNull
  public static FragmentMarketStockDetailChartLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the landscape layout and binds it. When attachToParent is true, parent must be
   * non-null, since addView is called on it below.
   */
  @NonNull
  public static FragmentMarketStockDetailChartLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. attachToRoot false keeps
    // root as the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_market_stock_detail_chart_landscape, parent, false);
    // Attaching is done by hand after inflation, appending the root as parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing or wrongly typed view in the inflated layout makes this throw before a binding
    // is returned.
    return bind(root);
  }

  /**
   * Wraps an inflated landscape tree. rootView must be a LinearLayout with every required ID below
   * it. A missing ID throws NullPointerException, and a view of the wrong class throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentMarketStockDetailChartLandscapeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // id is set before each search, so a break out of this block leaves it holding the first ID
    // that was not found. The only other exit is the return at the end.
    missingId: {
      id = R.id.chart_day_k;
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

      // If the six views before this are found but chart_loading is not, the check breaks with id
      // equal to R.id.chart_loading, and chart_month_k and the rest are never searched.
      id = R.id.chart_loading;
      TextView chartLoading = ViewBindings.findChildViewById(rootView, id);
      if (chartLoading == null) {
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

      id = R.id.chart_switcher;
      ViewSwitcher chartSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (chartSwitcher == null) {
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

      id = R.id.chart_view_parent_layout_id;
      FrameLayout chartViewParentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (chartViewParentLayoutId == null) {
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

      id = R.id.indexes_layout_id;
      FrameLayout indexesLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (indexesLayoutId == null) {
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

      // This is the final required view. Passing it means all lookups succeeded.
      id = R.id.new_nested_scroll_view_id;
      NewNestedScrollView newNestedScrollViewId = ViewBindings.findChildViewById(rootView, id);
      if (newNestedScrollViewId == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException if the layout's root is of
      // another type.
      return new FragmentMarketStockDetailChartLandscapeBinding((LinearLayout) rootView, chartDayK,
          chartDayKMark, chartFiveDataDrawerId, chartFiveDataIconDrawerId, chartFiveDataLayout,
          chartFiveDataLayoutParent, chartLoading, chartMonthK, chartMonthKMark, chartOneDay,
          chartOneDayMark, chartSwitcher, chartTrendKMenuLayoutId, chartViewId,
          chartViewParentLayoutId, chartWeekK, chartWeekKMark, indexesLayoutId, minutesId,
          minutesLayoutId, newNestedScrollViewId);
    }
    // Reached only by a break. It resolves the failing numeric ID to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view, even when several IDs are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
