/*
 * Inflates the activity_empty layout and exposes a FrameLayout and a nested binding for an
 * included title, next to the root LinearLayout. Both inflate overloads end in bind. bind looks up
 * the title view, wraps it in its own ItemAppTitleBlueBinding, then looks up the frame, and builds
 * the binding only if every step succeeds.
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

public final class ActivityEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a view, so callers reach the title's children through this
   * object.
   */
  @NonNull
  public final ItemAppTitleBlueBinding emptyPageTitle;

  @NonNull
  public final FrameLayout emptyRootLayoutId;

  private ActivityEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ItemAppTitleBlueBinding emptyPageTitle,
      @NonNull FrameLayout emptyRootLayoutId) {
    this.rootView = rootView;
    this.emptyPageTitle = emptyPageTitle;
    this.emptyRootLayoutId = emptyRootLayoutId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's root, and the parent supplies layout params. Attaching happens by
    // hand afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmptyBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = dz.astock.huiyangzhg.R.id.empty_page_title;
      // Looked up as a plain View, because only the nested binding's bind knows the included
      // layout's structure.
      View emptyPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyPageTitle == null) {
        break missingId;
      }
      // Runs before empty_root_layout_id is looked up, so anything this call throws escapes before
      // the frame is checked.
      ItemAppTitleBlueBinding binding_emptyPageTitle = ItemAppTitleBlueBinding.bind(emptyPageTitle);

      id = R.id.empty_root_layout_id;
      FrameLayout emptyRootLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (emptyRootLayoutId == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityEmptyBinding((LinearLayout) rootView, binding_emptyPageTitle,
          emptyRootLayoutId);
    }
    // id still holds whichever lookup failed first, turned here into a readable resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
