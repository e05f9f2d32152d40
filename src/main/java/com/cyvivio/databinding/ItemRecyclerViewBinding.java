/*
 * Provides typed references for the item_recycler_view layout: a FrameLayout root holding a
 * ProgressBar, a RecyclerView and a TextView. inflate passes the new root to bind. bind finds the
 * three children by id, stops at the first missing one and throws naming it. Otherwise it returns
 * a binding whose recycleViewRootLayoutId is the root itself. All three looked-up ids come from a
 * different R class than the layout id, so they must match the ids the layout assigns.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBarId;

  @NonNull
  public final RecyclerView recycleViewId;

  /**
   * This is the same object as rootView, filled by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final FrameLayout recycleViewRootLayoutId;

  @NonNull
  public final TextView tvResultId;

  private ItemRecyclerViewBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBarId, @NonNull RecyclerView recycleViewId,
      @NonNull FrameLayout recycleViewRootLayoutId, @NonNull TextView tvResultId) {
    this.rootView = rootView;
    this.progressBarId = progressBarId;
    this.recycleViewId = recycleViewId;
    this.recycleViewRootLayoutId = recycleViewRootLayoutId;
    this.tvResultId = tvResultId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root. Adding it to parent below
    // is optional and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      // The lookup order is progress bar, then list, then result text. If progress_bar_id and
      // tv_result_id are both missing, the message names progress_bar_id.
      id = dz.astock.huiyangzhg.R.id.progress_bar_id;
      ProgressBar progressBarId = ViewBindings.findChildViewById(rootView, id);
      if (progressBarId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.recycle_view_id;
      RecyclerView recycleViewId = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewId == null) {
        break missingId;
      }

      // The root needs no lookup, since findChildViewById searches only inside it. A root that is
      // not a FrameLayout throws ClassCastException here, before the text view is checked.
      FrameLayout recycleViewRootLayoutId = (FrameLayout) rootView;

      id = dz.astock.huiyangzhg.R.id.tv_result_id;
      TextView tvResultId = ViewBindings.findChildViewById(rootView, id);
      if (tvResultId == null) {
        break missingId;
      }

      return new ItemRecyclerViewBinding((FrameLayout) rootView, progressBarId, recycleViewId,
          recycleViewRootLayoutId, tvResultId);
    }
    // getResourceName produces the readable name for the message. An id unknown to these resources
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
