/*
 * Gives typed access to the three required views of the fragment_stock_selection layout, whose
 * root is a LinearLayout. The inflate overloads inflate the layout and call bind, which finds each
 * view by id, in order, and throws a NullPointerException naming the first absent one. Only a
 * complete match reaches the private constructor.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentStockSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appBaseContentLayoutId;

  @NonNull
  public final FrameLayout borCycleLayoutId;

  @NonNull
  public final RecyclerView hasScrollViewId;

  private FragmentStockSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appBaseContentLayoutId, @NonNull FrameLayout borCycleLayoutId,
      @NonNull RecyclerView hasScrollViewId) {
    this.rootView = rootView;
    this.appBaseContentLayoutId = appBaseContentLayoutId;
    this.borCycleLayoutId = borCycleLayoutId;
    this.hasScrollViewId = hasScrollViewId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; the view is attached by
    // addView below, which throws NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_stock_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout only at the return, so a root of another type fails with
   * ClassCastException after all three lookups have succeeded.
   */
  @NonNull
  public static FragmentStockSelectionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id holding the failed id, which the throw below
    // turns into a resource name.
    missingId: {
      // findChildViewById searches descendants of the root only. If both
      // app_base_content_layout_id and has_scroll_view_id are absent, the error names
      // app_base_content_layout_id, since it is checked first.
      id = R.id.app_base_content_layout_id;
      LinearLayout appBaseContentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (appBaseContentLayoutId == null) {
        break missingId;
      }

      id = R.id.bor_cycle_layout_id;
      FrameLayout borCycleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (borCycleLayoutId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.has_scroll_view_id;
      RecyclerView hasScrollViewId = ViewBindings.findChildViewById(rootView, id);
      if (hasScrollViewId == null) {
        break missingId;
      }

      return new FragmentStockSelectionBinding((LinearLayout) rootView, appBaseContentLayoutId,
          borCycleLayoutId, hasScrollViewId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
