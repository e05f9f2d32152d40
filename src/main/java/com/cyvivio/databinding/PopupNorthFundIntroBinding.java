/*
 * Wraps the popup_tips-free popup_north_fund_intro layout, whose LinearLayout root has no child
 * views looked up in this binding, so the root is the only thing held.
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

public final class PopupNorthFundIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PopupNorthFundIntroBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupNorthFundIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupNorthFundIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_north_fund_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupNorthFundIntroBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null root is checked here and
    // rejected with a NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookups are needed; the cast throws if the root is not a LinearLayout.
    return new PopupNorthFundIntroBinding((LinearLayout) rootView);
  }
}
