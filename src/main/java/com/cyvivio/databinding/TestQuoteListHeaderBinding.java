/*
 * Wraps the test_quote_list_header layout and holds only its LinearLayout root, since there are no
 * child views to look up.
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

public final class TestQuoteListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TestQuoteListHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestQuoteListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestQuoteListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.test_quote_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestQuoteListHeaderBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, and casting null would succeed. Without this
    // check, a null root would quietly yield a binding holding null; instead it fails with a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws if the root is another view type.
    return new TestQuoteListHeaderBinding((LinearLayout) rootView);
  }
}
