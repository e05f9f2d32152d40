/*
 * Turns the fragment_north_south_fund layout into typed references. inflate builds the view tree,
 * adds it to a parent only on request, and passes the root to bind. bind finds a tab strip and a
 * pager by id and wraps them with the root LinearLayout. Callers use getRoot as the fragment's
 * view and the two public fields to connect tabs to pages. bind either returns a complete object
 * or throws.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

public final class FragmentNorthSouthFundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabNorthSouth;

  @NonNull
  public final NoScrollViewPager vpNorthSouth;

  private FragmentNorthSouthFundBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabNorthSouth, @NonNull NoScrollViewPager vpNorthSouth) {
    this.rootView = rootView;
    this.tabNorthSouth = tabNorthSouth;
    this.vpNorthSouth = vpNorthSouth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNorthSouthFundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout_* attributes against,
    // so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNorthSouthFundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout params. The add below runs only on request, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_north_south_fund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNorthSouthFundBinding bind(@NonNull View rootView) {
    // On a missing child, the last id tried is reported.
    int id;
    // Each failed lookup breaks to the throw with id naming the view not found. Only a full set of
    // views returns from inside the block.
    missingId: {
      // This id comes from dz.astock.huiyangzhg.R, not com.cyvivio.R. It must equal the id used in
      // the inflated layout, or this lookup fails and bind throws.
      id = dz.astock.huiyangzhg.R.id.tab_north_south;
      TabLayout tabNorthSouth = ViewBindings.findChildViewById(rootView, id);
      if (tabNorthSouth == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.vp_north_south;
      NoScrollViewPager vpNorthSouth = ViewBindings.findChildViewById(rootView, id);
      if (vpNorthSouth == null) {
        break missingId;
      }

      return new FragmentNorthSouthFundBinding((LinearLayout) rootView, tabNorthSouth,
          vpNorthSouth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
