/*
 * Binds the item_viewpager_indicator layout, a RelativeLayout holding a PagerIndicator and an
 * AllTouchViewPager. inflate builds the tree and hands it to bind, which finds both children by id
 * and builds the binding only when both exist; otherwise it throws, naming the first id not found.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.AllTouchViewPager;
import com.cyvivio.app.widget.PagerIndicator;

public final class ItemViewpagerIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PagerIndicator pagerIndicatorId;

  @NonNull
  public final AllTouchViewPager viewPagerId;

  private ItemViewpagerIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull PagerIndicator pagerIndicatorId, @NonNull AllTouchViewPager viewPagerId) {
    this.rootView = rootView;
    this.pagerIndicatorId = pagerIndicatorId;
    this.viewPagerId = viewPagerId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewpagerIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewpagerIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout params from
    // that parent; attaching is done by hand below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_viewpager_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewpagerIndicatorBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the ID that was not found.
    int id;
    // The indicator is searched first, so if both views are missing the message names
    // pager_indicator_id and the pager is never looked up.
    missingId: {
      id = R.id.pager_indicator_id;
      PagerIndicator pagerIndicatorId = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicatorId == null) {
        break missingId;
      }

      id = R.id.view_pager_id;
      AllTouchViewPager viewPagerId = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerId == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new ItemViewpagerIndicatorBinding((RelativeLayout) rootView, pagerIndicatorId,
          viewPagerId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
