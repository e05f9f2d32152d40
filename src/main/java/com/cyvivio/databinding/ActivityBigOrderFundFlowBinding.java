/*
 * Binds a LinearLayout-rooted layout to a single FrameLayout field: inflate inflates the layout
 * and passes its root to bind, which looks up that one child and either builds the object or
 * throws.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ActivityBigOrderFundFlowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fundFlowLayoutId;

  /**
   * Private, and bind is the only caller, so both arguments are non-null by the time they reach
   * here.
   */
  private ActivityBigOrderFundFlowBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fundFlowLayoutId) {
    this.rootView = rootView;
    this.fundFlowLayoutId = fundFlowLayoutId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBigOrderFundFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has no layout params from a container and is
    // attached nowhere until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBigOrderFundFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_big_order_fund_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming fund_flow_layout_id when no descendant has that id, and
   * ClassCastException when rootView is not a LinearLayout.
   */
  @NonNull
  public static ActivityBigOrderFundFlowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fund_flow_layout_id;
      FrameLayout fundFlowLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (fundFlowLayoutId == null) {
        break missingId;
      }

      return new ActivityBigOrderFundFlowBinding((LinearLayout) rootView, fundFlowLayoutId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
