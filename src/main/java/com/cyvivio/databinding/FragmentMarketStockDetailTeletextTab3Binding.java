/*
 * Binds a layout whose only bound view is its LinearLayout root, exposed both through getRoot()
 * and as tabRootLayoutId. No children are looked up, so bind can fail only on a null root or a
 * root that is not a LinearLayout.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivio.R;

public final class FragmentMarketStockDetailTeletextTab3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tabRootLayoutId;

  private FragmentMarketStockDetailTeletextTab3Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tabRootLayoutId) {
    this.rootView = rootView;
    this.tabRootLayoutId = tabRootLayoutId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextTab3Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextTab3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_market_stock_detail_teletext_tab3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketStockDetailTeletextTab3Binding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is caught here and reported as a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to the same view object.
    LinearLayout tabRootLayoutId = (LinearLayout) rootView;

    return new FragmentMarketStockDetailTeletextTab3Binding((LinearLayout) rootView,
        tabRootLayoutId);
  }
}
