/*
 * Binds the fragment_index_thermometer layout, whose root is a NewNestedScrollView, to typed
 * fields for its frame containers, detail row and price text views. The inflate overloads create
 * the tree and pass its root to bind. bind resolves fifteen children by ID in a fixed order and
 * stops at the first one missing, throwing a NullPointerException that names it. The root is
 * exposed twice, through getRoot and as the scrollviewId field, and both refer to the same object.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.main.market.widget.NewNestedScrollView;

public final class FragmentIndexThermometerBinding implements ViewBinding {
  /**
   * The scrolling root; bind casts the incoming view to NewNestedScrollView, so a layout with any
   * other root type fails there.
   */
  @NonNull
  private final NewNestedScrollView rootView;

  @NonNull
  public final FrameLayout flBigStrategy;

  @NonNull
  public final FrameLayout flChart;

  @NonNull
  public final FrameLayout flIndex;

  @NonNull
  public final LinearLayout llIndexDetail;

  /**
   * The same object as rootView, not a separately found child, because the scroll view is the
   * layout root itself.
   */
  @NonNull
  public final NewNestedScrollView scrollviewId;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvChangePct;

  @NonNull
  public final TextView tvDown;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLastclose;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvNow;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvUp;

  @NonNull
  public final TextView tvVolume;

  /**
   * Private, so instances come only from bind, after all fifteen lookups have returned non-null
   * views.
   */
  private FragmentIndexThermometerBinding(@NonNull NewNestedScrollView rootView,
      @NonNull FrameLayout flBigStrategy, @NonNull FrameLayout flChart, @NonNull FrameLayout flIndex,
      @NonNull LinearLayout llIndexDetail, @NonNull NewNestedScrollView scrollviewId,
      @NonNull TextView tvAmount, @NonNull TextView tvChange, @NonNull TextView tvChangePct,
      @NonNull TextView tvDown, @NonNull TextView tvHigh, @NonNull TextView tvLastclose,
      @NonNull TextView tvLow, @NonNull TextView tvNow, @NonNull TextView tvOpen,
      @NonNull TextView tvUp, @NonNull TextView tvVolume) {
    this.rootView = rootView;
    this.flBigStrategy = flBigStrategy;
    this.flChart = flChart;
    this.flIndex = flIndex;
    this.llIndexDetail = llIndexDetail;
    this.scrollviewId = scrollviewId;
    this.tvAmount = tvAmount;
    this.tvChange = tvChange;
    this.tvChangePct = tvChangePct;
    this.tvDown = tvDown;
    this.tvHigh = tvHigh;
    this.tvLastclose = tvLastclose;
    this.tvLow = tvLow;
    this.tvNow = tvNow;
    this.tvOpen = tvOpen;
    this.tvUp = tvUp;
    this.tvVolume = tvVolume;
  }

  @Override
  @NonNull
  public NewNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexThermometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexThermometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params during inflation. Attaching is done by addView
    // below when requested, which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_index_thermometer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexThermometerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching, so a break leaves id pointing at the view that was
    // not found.
    missingId: {
      id = R.id.fl_big_strategy;
      FrameLayout flBigStrategy = ViewBindings.findChildViewById(rootView, id);
      if (flBigStrategy == null) {
        break missingId;
      }

      id = R.id.fl_chart;
      FrameLayout flChart = ViewBindings.findChildViewById(rootView, id);
      if (flChart == null) {
        break missingId;
      }

      id = R.id.fl_index;
      FrameLayout flIndex = ViewBindings.findChildViewById(rootView, id);
      if (flIndex == null) {
        break missingId;
      }

      id = R.id.ll_index_detail;
      LinearLayout llIndexDetail = ViewBindings.findChildViewById(rootView, id);
      if (llIndexDetail == null) {
        break missingId;
      }

      // There is no lookup here. The root is cast directly, so a root of another type throws
      // ClassCastException at this point, before any of the text-view lookups run.
      NewNestedScrollView scrollviewId = (NewNestedScrollView) rootView;

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_change_pct;
      TextView tvChangePct = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePct == null) {
        break missingId;
      }

      id = R.id.tv_down;
      TextView tvDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDown == null) {
        break missingId;
      }

      id = R.id.tv_high;
      TextView tvHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_lastclose;
      TextView tvLastclose = ViewBindings.findChildViewById(rootView, id);
      if (tvLastclose == null) {
        break missingId;
      }

      id = R.id.tv_low;
      TextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_now;
      TextView tvNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_up;
      TextView tvUp = ViewBindings.findChildViewById(rootView, id);
      if (tvUp == null) {
        break missingId;
      }

      // This is the last lookup. Once it succeeds every local is non-null and the constructor call
      // below is reached.
      id = R.id.tv_volume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; scrollviewId carries the same
      // reference.
      return new FragmentIndexThermometerBinding((NewNestedScrollView) rootView, flBigStrategy,
          flChart, flIndex, llIndexDetail, scrollviewId, tvAmount, tvChange, tvChangePct, tvDown,
          tvHigh, tvLastclose, tvLow, tvNow, tvOpen, tvUp, tvVolume);
    }
    // Converts the numeric ID to a readable resource name. For example, a missing tv_volume view
    // produces a message ending in id/tv_volume.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
