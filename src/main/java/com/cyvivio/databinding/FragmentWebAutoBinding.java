/*
 * Wraps the fragment_web_auto layout in an object that holds typed references to its root
 * FrameLayout and five child views: a BridgeWebView, a title TextView, a ProgressBar and two
 * LinearLayouts. Either inflate overload builds the view tree and passes it to bind. You can also
 * call bind directly to wrap a tree that already exists. bind looks up each child by ID and throws
 * a NullPointerException naming the first ID it cannot find, so an instance only exists once every
 * reference is non-null.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Only bind creates instances, because the constructor is private and receives views that have
 * already been checked for null.
 */
public final class FragmentWebAutoBinding implements ViewBinding {
  /**
   * Root of the wrapped tree, returned by getRoot; bind casts its argument to FrameLayout before
   * storing it here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BridgeWebView hasScrollViewId;

  @NonNull
  public final TextView tvCenterTitle;

  @NonNull
  public final ProgressBar webViewProgressBarId;

  @NonNull
  public final LinearLayout webViewRootLayoutId;

  @NonNull
  public final LinearLayout webViewTitleLayoutId;

  private FragmentWebAutoBinding(@NonNull FrameLayout rootView,
      @NonNull BridgeWebView hasScrollViewId, @NonNull TextView tvCenterTitle,
      @NonNull ProgressBar webViewProgressBarId, @NonNull LinearLayout webViewRootLayoutId,
      @NonNull LinearLayout webViewTitleLayoutId) {
    this.rootView = rootView;
    this.hasScrollViewId = hasScrollViewId;
    this.tvCenterTitle = tvCenterTitle;
    this.webViewProgressBarId = webViewProgressBarId;
    this.webViewRootLayoutId = webViewRootLayoutId;
    this.webViewTitleLayoutId = webViewTitleLayoutId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebAutoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout params for the root, and attaching happens
    // separately below. Calling with attachToParent true and a null parent therefore fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_web_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebAutoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first ID
    // not found. A view that has the right ID but a different class fails at the assignment with a
    // ClassCastException instead.
    missingId: {
      id = dz.astock.huiyangzhg.R.id.has_scroll_view_id;
      BridgeWebView hasScrollViewId = ViewBindings.findChildViewById(rootView, id);
      if (hasScrollViewId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_center_title;
      TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      id = R.id.web_view_progress_bar_id;
      ProgressBar webViewProgressBarId = ViewBindings.findChildViewById(rootView, id);
      if (webViewProgressBarId == null) {
        break missingId;
      }

      id = R.id.web_view_root_layout_id;
      LinearLayout webViewRootLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (webViewRootLayoutId == null) {
        break missingId;
      }

      id = R.id.web_view_title_layout_id;
      LinearLayout webViewTitleLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (webViewTitleLayoutId == null) {
        break missingId;
      }

      return new FragmentWebAutoBinding((FrameLayout) rootView, hasScrollViewId, tvCenterTitle,
          webViewProgressBarId, webViewRootLayoutId, webViewTitleLayoutId);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
