/*
 * Keeps typed references to the views of the fragment_south_fund layout so callers reach them
 * through fields rather than repeated id lookups. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each required child by id in a fixed order and, at the
 * first one that is absent, throws a NullPointerException naming that id's resource. Only when
 * every lookup succeeds does bind call the private constructor, so a built instance never holds a
 * null field. The root must be a NestedScrollView, and it is exposed both through getRoot and as
 * nsvHyNorth.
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

public final class FragmentSouthFundBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; bind stores the same object in
   * nsvHyNorth.
   */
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
   * A ConstraintLayout Group, which passes visibility changes on to the views it references.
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
   * Not found by a child lookup: bind fills it by casting the root, so it is always the same
   * object as rootView.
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

  @NonNull
  public final WrapContentHeightViewPager vpHyNiRank;

  /**
   * Private, so bind is the only way to get an instance; every argument comes from a lookup that
   * has already passed its null check.
   */
  private FragmentSouthFundBinding(@NonNull NestedScrollView rootView,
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

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentSouthFundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSouthFundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout params; the explicit
    // addView below does the attaching. Passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_south_fund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view that is already inflated. A root that is not a NestedScrollView fails with
   * ClassCastException at the nsvHyNorth cast, once the ten lookups before it have succeeded.
   */
  @NonNull
  public static FragmentSouthFundBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still set to
    // the id that failed. Only a run in which every view is found reaches the return inside the
    // block.
    missingId: {
      // The lookups follow the alphabetical order of the id names. If cb_hy_home_chart_hgt and
      // vp_hy_ni_rank are both absent, the error names cb_hy_home_chart_hgt, because it is checked
      // first.
      id = dz.astock.huiyangzhg.R.id.cb_hy_home_chart_hgt;
      // findChildViewById searches only the root's descendants and returns null for an absent id.
      // Its generic result is assigned to the declared type, so a view of another class fails with
      // ClassCastException here rather than with the missing-view error.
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

      // The root's own id is not looked up, because findChildViewById does not check the root
      // itself; the root is cast instead.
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

      // The root is cast a second time for the rootView field, so rootView and nsvHyNorth end up
      // as one object.
      return new FragmentSouthFundBinding((NestedScrollView) rootView, cbHyHomeChartHgt,
          cbHyHomeChartNorth, cbHyHomeChartSgt, chartHomeNorthFund, clHyNorth,
          groupNorthInflowExtra, ivHyHomeFlowIn, llHyNorthCheck, netInflowChartDivider,
          netInflowTitleDivider, nsvHyNorth, tabHyNorthInflow, tabHyNorthInflowDivider,
          tvHyHomeNetInflow, tvHyHomeNetInflowTitle, tvHyHomeNorthFund, tvHyNetInflowUnit,
          vpHyNiRank);
    }
    // Reached only through a break. It converts the failing numeric id into its full resource
    // name, of the form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
