/*
 * Wraps the fragment_profile layout, whose only bound view is its LinearLayout root. inflate
 * builds the tree and optionally adds it to a parent. bind then stores that root twice, as the
 * private rootView and as the public layout field. No child lookup is done, so bind cannot fail on
 * a missing view.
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

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  private FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // This explicit check gives a null root a clear "rootView" message instead of failing at the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layout is the root itself, not a child; a root that is not a LinearLayout throws
    // ClassCastException here.
    LinearLayout layout = (LinearLayout) rootView;

    return new FragmentProfileBinding((LinearLayout) rootView, layout);
  }
}
