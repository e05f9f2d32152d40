/*
 * Binds the test_stock_quote_activity layout, whose LinearLayout root is the only view it exposes.
 * The private root and the public field refer to the same object, so no child lookup is done.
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

public final class TestStockQuoteActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set in bind from the root itself, so it is the same view that getRoot returns.
   */
  @NonNull
  public final LinearLayout testStockQuoteActivityId;

  private TestStockQuoteActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout testStockQuoteActivityId) {
    this.rootView = rootView;
    this.testStockQuoteActivityId = testStockQuoteActivityId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestStockQuoteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestStockQuoteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.test_stock_quote_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestStockQuoteActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Without this check, a null root would cast to null and yield a binding whose two fields
      // are both null.
      throw new NullPointerException("rootView");
    }

    // The root is reused as this field instead of searching for a child with that id.
    LinearLayout testStockQuoteActivityId = (LinearLayout) rootView;

    return new TestStockQuoteActivityBinding((LinearLayout) rootView, testStockQuoteActivityId);
  }
}
