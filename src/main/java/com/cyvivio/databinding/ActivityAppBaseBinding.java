/*
 * Gives typed access to the activity_app_base layout: a LinearLayout root holding a LinearLayout
 * child and a FrameLayout child, each found by ID. inflate builds the view tree, and bind checks
 * both children before constructing the binding, throwing NullPointerException with the resource
 * name of the first one that is absent.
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

public final class ActivityAppBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appBaseContentLayoutId;

  @NonNull
  public final FrameLayout appBaseTitleLayoutId;

  private ActivityAppBaseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appBaseContentLayoutId,
      @NonNull FrameLayout appBaseTitleLayoutId) {
    this.rootView = rootView;
    this.appBaseContentLayoutId = appBaseContentLayoutId;
    this.appBaseTitleLayoutId = appBaseTitleLayoutId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by inflate, so the returned view is always the
    // layout root. Passing attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.activity_app_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // The content child is checked first, so if both children are missing the exception names
      // app_base_content_layout_id.
      id = R.id.app_base_content_layout_id;
      LinearLayout appBaseContentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (appBaseContentLayoutId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.app_base_title_layout_id;
      FrameLayout appBaseTitleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (appBaseTitleLayoutId == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityAppBaseBinding((LinearLayout) rootView, appBaseContentLayoutId,
          appBaseTitleLayoutId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
