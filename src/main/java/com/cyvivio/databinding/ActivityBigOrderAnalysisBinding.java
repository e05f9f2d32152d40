/*
 * Binds the views of the big-order analysis layout to typed fields so callers skip repeated
 * lookups. Callers get an instance from inflate, which inflates the layout and hands its root to
 * bind, or they call bind directly on a root that is already inflated. bind looks up fourteen
 * children by id in a fixed order and passes two of them to ActivityBigOrderCycleItemBinding.bind.
 * It builds the object only when every lookup succeeds, and otherwise throws, naming the first id
 * it did not find.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ActivityBigOrderAnalysisBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton bigOrderRankingId;

  @NonNull
  public final RadioButton bigOrderStatisticsId;

  @NonNull
  public final RadioGroup bigOrderTitleLayoutId;

  @NonNull
  public final ViewSwitcher bigOrderViewSwitcherId;

  /**
   * Nested binding for the view with id bor_cycle_layout_id; its getRoot() is that same view, and
   * it exposes the radio buttons inside it.
   */
  @NonNull
  public final ActivityBigOrderCycleItemBinding borCycleLayoutId;

  @NonNull
  public final View borDivideId;

  @NonNull
  public final FrameLayout borFragmentId;

  @NonNull
  public final TextView bosBlockId;

  /**
   * A separate nested binding of the same type, built from bos_cycle_layout_id, so its radio
   * buttons are different objects from those under borCycleLayoutId even though their field names
   * match.
   */
  @NonNull
  public final ActivityBigOrderCycleItemBinding bosCycleLayoutId;

  @NonNull
  public final View bosDivideId;

  @NonNull
  public final FrameLayout bosFragmentId;

  @NonNull
  public final RecyclerView bosRecyclerViewId;

  @NonNull
  public final FrameLayout bosRecyclerViewLayoutId;

  @NonNull
  public final View bosSpaceId;

  private ActivityBigOrderAnalysisBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton bigOrderRankingId, @NonNull RadioButton bigOrderStatisticsId,
      @NonNull RadioGroup bigOrderTitleLayoutId, @NonNull ViewSwitcher bigOrderViewSwitcherId,
      @NonNull ActivityBigOrderCycleItemBinding borCycleLayoutId, @NonNull View borDivideId,
      @NonNull FrameLayout borFragmentId, @NonNull TextView bosBlockId,
      @NonNull ActivityBigOrderCycleItemBinding bosCycleLayoutId, @NonNull View bosDivideId,
      @NonNull FrameLayout bosFragmentId, @NonNull RecyclerView bosRecyclerViewId,
      @NonNull FrameLayout bosRecyclerViewLayoutId, @NonNull View bosSpaceId) {
    this.rootView = rootView;
    this.bigOrderRankingId = bigOrderRankingId;
    this.bigOrderStatisticsId = bigOrderStatisticsId;
    this.bigOrderTitleLayoutId = bigOrderTitleLayoutId;
    this.bigOrderViewSwitcherId = bigOrderViewSwitcherId;
    this.borCycleLayoutId = borCycleLayoutId;
    this.borDivideId = borDivideId;
    this.borFragmentId = borFragmentId;
    this.bosBlockId = bosBlockId;
    this.bosCycleLayoutId = bosCycleLayoutId;
    this.bosDivideId = bosDivideId;
    this.bosFragmentId = bosFragmentId;
    this.bosRecyclerViewId = bosRecyclerViewId;
    this.bosRecyclerViewLayoutId = bosRecyclerViewLayoutId;
    this.bosSpaceId = bosSpaceId;
  }

  /**
   * Returns the same view that bind was given, cast to RelativeLayout, so it is the top of every
   * field's view tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBigOrderAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBigOrderAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent without adding the view; the view is added below only on request, so bind always gets
    // the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_big_order_analysis, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException, because
    // nothing here checks parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if a required child is absent, and ClassCastException if rootView
   * is not a RelativeLayout or a found view is not the field's declared type.
   */
  @NonNull
  public static ActivityBigOrderAnalysisBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, and a null result breaks out of this
    // labeled block and skips the constructor. Example: if bor_divide_id is missing, the first
    // five lookups succeed, id is left at R.id.bor_divide_id, and the exception names that
    // resource.
    missingId: {
      id = R.id.big_order_ranking_id;
      RadioButton bigOrderRankingId = ViewBindings.findChildViewById(rootView, id);
      if (bigOrderRankingId == null) {
        break missingId;
      }

      id = R.id.big_order_statistics_id;
      RadioButton bigOrderStatisticsId = ViewBindings.findChildViewById(rootView, id);
      if (bigOrderStatisticsId == null) {
        break missingId;
      }

      id = R.id.big_order_title_layout_id;
      RadioGroup bigOrderTitleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (bigOrderTitleLayoutId == null) {
        break missingId;
      }

      id = R.id.big_order_view_switcher_id;
      ViewSwitcher bigOrderViewSwitcherId = ViewBindings.findChildViewById(rootView, id);
      if (bigOrderViewSwitcherId == null) {
        break missingId;
      }

      id = R.id.bor_cycle_layout_id;
      View borCycleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (borCycleLayoutId == null) {
        break missingId;
      }
      // Binding the nested layout here means a missing radio button inside it throws from the
      // nested bind, naming the nested id, before the remaining outer lookups run.
      ActivityBigOrderCycleItemBinding binding_borCycleLayoutId = ActivityBigOrderCycleItemBinding.bind(borCycleLayoutId);

      id = R.id.bor_divide_id;
      View borDivideId = ViewBindings.findChildViewById(rootView, id);
      if (borDivideId == null) {
        break missingId;
      }

      id = R.id.bor_fragment_id;
      FrameLayout borFragmentId = ViewBindings.findChildViewById(rootView, id);
      if (borFragmentId == null) {
        break missingId;
      }

      id = R.id.bos_block_id;
      TextView bosBlockId = ViewBindings.findChildViewById(rootView, id);
      if (bosBlockId == null) {
        break missingId;
      }

      id = R.id.bos_cycle_layout_id;
      View bosCycleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (bosCycleLayoutId == null) {
        break missingId;
      }
      ActivityBigOrderCycleItemBinding binding_bosCycleLayoutId = ActivityBigOrderCycleItemBinding.bind(bosCycleLayoutId);

      id = R.id.bos_divide_id;
      View bosDivideId = ViewBindings.findChildViewById(rootView, id);
      if (bosDivideId == null) {
        break missingId;
      }

      id = R.id.bos_fragment_id;
      FrameLayout bosFragmentId = ViewBindings.findChildViewById(rootView, id);
      if (bosFragmentId == null) {
        break missingId;
      }

      id = R.id.bos_recycler_view_id;
      RecyclerView bosRecyclerViewId = ViewBindings.findChildViewById(rootView, id);
      if (bosRecyclerViewId == null) {
        break missingId;
      }

      id = R.id.bos_recycler_view_layout_id;
      FrameLayout bosRecyclerViewLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (bosRecyclerViewLayoutId == null) {
        break missingId;
      }

      id = R.id.bos_space_id;
      View bosSpaceId = ViewBindings.findChildViewById(rootView, id);
      if (bosSpaceId == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ActivityBigOrderAnalysisBinding((RelativeLayout) rootView, bigOrderRankingId,
          bigOrderStatisticsId, bigOrderTitleLayoutId, bigOrderViewSwitcherId,
          binding_borCycleLayoutId, borDivideId, borFragmentId, bosBlockId, binding_bosCycleLayoutId,
          bosDivideId, bosFragmentId, bosRecyclerViewId, bosRecyclerViewLayoutId, bosSpaceId);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
