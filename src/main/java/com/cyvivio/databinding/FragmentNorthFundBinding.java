/*
 * Wraps fragment_north_fund, whose root is a NestedScrollView, so that its checkboxes, trend
 * chart, tab layout, ViewPager and text views are held in public final fields. The inflate
 * overloads inflate the layout without attaching it, optionally add it to parent, and hand the
 * root to bind. bind looks up seventeen child IDs one by one and throws a NullPointerException
 * naming the first absent one; the eighteenth view field, nsvHyNorth, is the root itself. The
 * private constructor stores the views only after every lookup succeeds.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.chart.widget.MultipleTrendChartView;
import com.cyvivio.app.widget.WrapContentHeightViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds eighteen public view fields plus the private root, all final and set only by the private
 * constructor.
 */
public final class FragmentNorthFundBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CheckBox cbHyHomeChartHgt;

  @NonNull
  public final CheckBox cbHyHomeChartNorth;

  @NonNull
  public final CheckBox cbHyHomeChartSgt;

  @NonNull
  public final MultipleTrendChartView chartHomeNorthFund;

  @NonNull
  public final ConstraintLayout clHyNorth;

  /**
   * A ConstraintLayout Group is itself a View, so it is found and null-checked like the others; it
   * draws nothing of its own and is used to change the visibility of the views it references.
   */
  @NonNull
  public final Group groupNorthInflowExtra;

  @NonNull
  public final ImageView ivHyHomeFlowIn;

  @NonNull
  public final LinearLayout llHyNorthCheck;

  @NonNull
  public final View netInflowChartDivider;

  @NonNull
  public final View netInflowTitleDivider;

  /**
   * Holds the root itself, the same object as rootView, so getRoot() and this field are
   * interchangeable.
   */
  @NonNull
  public final NestedScrollView nsvHyNorth;

  @NonNull
  public final TabLayout tabHyNorthInflow;

  @NonNull
  public final View tabHyNorthInflowDivider;

  @NonNull
  public final TextView tvHyHomeNetInflow;

  @NonNull
  public final TextView tvHyHomeNetInflowTitle;

  @NonNull
  public final TextView tvHyHomeNorthFund;

  @NonNull
  public final TextView tvHyNetInflowUnit;

  /**
   * A custom ViewPager type; bind's assignment fails with ClassCastException if the view at
   * vp_hy_ni_rank is of another class.
   */
  @NonNull
  public final WrapContentHeightViewPager vpHyNiRank;

  /**
   * Private; bind calls it with rootView passed twice, once as the root and once as nsvHyNorth.
   */
  private FragmentNorthFundBinding(@NonNull NestedScrollView rootView,
      @NonNull CheckBox cbHyHomeChartHgt, @NonNull CheckBox cbHyHomeChartNorth,
      @NonNull CheckBox cbHyHomeChartSgt, @NonNull MultipleTrendChartView chartHomeNorthFund,
      @NonNull ConstraintLayout clHyNorth, @NonNull Group groupNorthInflowExtra,
      @NonNull ImageView ivHyHomeFlowIn, @NonNull LinearLayout llHyNorthCheck,
      @NonNull View netInflowChartDivider, @NonNull View netInflowTitleDivider,
      @NonNull NestedScrollView nsvHyNorth, @NonNull TabLayout tabHyNorthInflow,
      @NonNull View tabHyNorthInflowDivider, @NonNull TextView tvHyHomeNetInflow,
      @NonNull TextView tvHyHomeNetInflowTitle, @NonNull TextView tvHyHomeNorthFund,
      @NonNull TextView tvHyNetInflowUnit, @NonNull WrapContentHeightViewPager vpHyNiRank) {
    this.rootView = rootView;
    this.cbHyHomeChartHgt = cbHyHomeChartHgt;
    this.cbHyHomeChartNorth = cbHyHomeChartNorth;
    this.cbHyHomeChartSgt = cbHyHomeChartSgt;
    this.chartHomeNorthFund = chartHomeNorthFund;
    this.clHyNorth = clHyNorth;
    this.groupNorthInflowExtra = groupNorthInflowExtra;
    this.ivHyHomeFlowIn = ivHyHomeFlowIn;
    this.llHyNorthCheck = llHyNorthCheck;
    this.netInflowChartDivider = netInflowChartDivider;
    this.netInflowTitleDivider = netInflowTitleDivider;
    this.nsvHyNorth = nsvHyNorth;
    this.tabHyNorthInflow = tabHyNorthInflow;
    this.tabHyNorthInflowDivider = tabHyNorthInflowDivider;
    this.tvHyHomeNetInflow = tvHyHomeNetInflow;
    this.tvHyHomeNetInflowTitle = tvHyHomeNetInflowTitle;
    this.tvHyHomeNorthFund = tvHyHomeNorthFund;
    this.tvHyNetInflowUnit = tvHyNetInflowUnit;
    this.vpHyNiRank = vpHyNiRank;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNorthFundBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout params on the root element are discarded and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNorthFundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the NestedScrollView itself. addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_north_fund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only the root's children, so a root that is not a ViewGroup fails on the first
   * ID, cb_hy_home_chart_hgt. A child of the wrong class at a correct ID throws ClassCastException
   * when it is assigned to its typed local.
   */
  @NonNull
  public static FragmentNorthFundBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    missingId: {
      // Many IDs here come from the fully qualified R class rather than com.cyvivio.R. Each must
      // equal the ID in the inflated layout, or that lookup returns null and bind throws.
      id = dz.astock.huiyangzhg.R.id.cb_hy_home_chart_hgt;
      CheckBox cbHyHomeChartHgt = ViewBindings.findChildViewById(rootView, id);
      if (cbHyHomeChartHgt == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.cb_hy_home_chart_north;
      CheckBox cbHyHomeChartNorth = ViewBindings.findChildViewById(rootView, id);
      if (cbHyHomeChartNorth == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.cb_hy_home_chart_sgt;
      CheckBox cbHyHomeChartSgt = ViewBindings.findChildViewById(rootView, id);
      if (cbHyHomeChartSgt == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.chart_home_north_fund;
      MultipleTrendChartView chartHomeNorthFund = ViewBindings.findChildViewById(rootView, id);
      if (chartHomeNorthFund == null) {
        break missingId;
      }

      id = R.id.cl_hy_north;
      ConstraintLayout clHyNorth = ViewBindings.findChildViewById(rootView, id);
      if (clHyNorth == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.group_north_inflow_extra;
      Group groupNorthInflowExtra = ViewBindings.findChildViewById(rootView, id);
      if (groupNorthInflowExtra == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.iv_hy_home_flow_in;
      ImageView ivHyHomeFlowIn = ViewBindings.findChildViewById(rootView, id);
      if (ivHyHomeFlowIn == null) {
        break missingId;
      }

      id = R.id.ll_hy_north_check;
      LinearLayout llHyNorthCheck = ViewBindings.findChildViewById(rootView, id);
      if (llHyNorthCheck == null) {
        break missingId;
      }

      id = R.id.net_inflow_chart_divider;
      View netInflowChartDivider = ViewBindings.findChildViewById(rootView, id);
      if (netInflowChartDivider == null) {
        break missingId;
      }

      id = R.id.net_inflow_title_divider;
      View netInflowTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (netInflowTitleDivider == null) {
        break missingId;
      }

      // This field takes the root itself, which findChildViewById never returns, so the root is
      // cast instead of looked up. Because the cast runs before the remaining lookups, a root of
      // another type throws ClassCastException here rather than reaching the NullPointerException
      // below.
      NestedScrollView nsvHyNorth = (NestedScrollView) rootView;

      id = dz.astock.huiyangzhg.R.id.tab_hy_north_inflow;
      TabLayout tabHyNorthInflow = ViewBindings.findChildViewById(rootView, id);
      if (tabHyNorthInflow == null) {
        break missingId;
      }

      id = R.id.tab_hy_north_inflow_divider;
      View tabHyNorthInflowDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabHyNorthInflowDivider == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_hy_home_net_inflow;
      TextView tvHyHomeNetInflow = ViewBindings.findChildViewById(rootView, id);
      if (tvHyHomeNetInflow == null) {
        break missingId;
      }

      id = R.id.tv_hy_home_net_inflow_title;
      TextView tvHyHomeNetInflowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHyHomeNetInflowTitle == null) {
        break missingId;
      }

      id = R.id.tv_hy_home_north_fund;
      TextView tvHyHomeNorthFund = ViewBindings.findChildViewById(rootView, id);
      if (tvHyHomeNorthFund == null) {
        break missingId;
      }

      id = R.id.tv_hy_net_inflow_unit;
      TextView tvHyNetInflowUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvHyNetInflowUnit == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.vp_hy_ni_rank;
      WrapContentHeightViewPager vpHyNiRank = ViewBindings.findChildViewById(rootView, id);
      if (vpHyNiRank == null) {
        break missingId;
      }

      // The same rootView fills both the root argument and the nsvHyNorth argument.
      return new FragmentNorthFundBinding((NestedScrollView) rootView, cbHyHomeChartHgt,
          cbHyHomeChartNorth, cbHyHomeChartSgt, chartHomeNorthFund, clHyNorth, groupNorthInflowExtra,
          ivHyHomeFlowIn, llHyNorthCheck, netInflowChartDivider, netInflowTitleDivider, nsvHyNorth,
          tabHyNorthInflow, tabHyNorthInflowDivider, tvHyHomeNetInflow, tvHyHomeNetInflowTitle,
          tvHyHomeNorthFund, tvHyNetInflowUnit, vpHyNiRank);
    }
    // For example, if tab_hy_north_inflow is absent, id still holds that value here and the
    // message ends in ":id/tab_hy_north_inflow"; the six lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
