/*
 * Wraps the fragment_web layout, exposing the same five child views as FragmentWebAutoBinding plus
 * its FrameLayout root. The two inflate overloads create the tree and then call bind, and bind can
 * also wrap a view tree inflated elsewhere. bind resolves each child by ID in field order and
 * stops with a NullPointerException at the first one absent, so every public field of a returned
 * instance is set.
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

public final class FragmentWebBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is whatever view was passed to bind, cast to FrameLayout.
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

  private FragmentWebBinding(@NonNull FrameLayout rootView, @NonNull BridgeWebView hasScrollViewId,
      @NonNull TextView tvCenterTitle, @NonNull ProgressBar webViewProgressBarId,
      @NonNull LinearLayout webViewRootLayoutId, @NonNull LinearLayout webViewTitleLayoutId) {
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
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params come only from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. A true attachToParent with a null parent throws a
    // NullPointerException at addView, so a parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup so that the code after this block can name whichever
    // view was missing, for example the progress bar if the first two lookups succeed.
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

      // Throws a ClassCastException if the root given to bind is not a FrameLayout.
      return new FragmentWebBinding((FrameLayout) rootView, hasScrollViewId, tvCenterTitle,
          webViewProgressBarId, webViewRootLayoutId, webViewTitleLayoutId);
    }
    // Reached only through a break, with id still set to the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
