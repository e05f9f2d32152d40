/*
 * Binds the fragment_market layout: a FrameLayout root containing a LinearLayout, a ViewPager and
 * a loading text view. inflate builds the views and passes the root to bind. bind requires all
 * three children and throws a NullPointerException naming the first missing ID.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyvivio.R;

public final class FragmentMarketBinding implements ViewBinding {
  /**
   * Layout root; bind casts to FrameLayout, so any other root type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout marketLayout;

  @NonNull
  public final ViewPager marketViewPagerId;

  @NonNull
  public final TextView tvLoadingId;

  private FragmentMarketBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout marketLayout,
      @NonNull ViewPager marketViewPagerId, @NonNull TextView tvLoadingId) {
    this.rootView = rootView;
    this.marketLayout = marketLayout;
    this.marketViewPagerId = marketViewPagerId;
    this.tvLoadingId = tvLoadingId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The optional attach happens via addView below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Recording the ID before searching lets the error path report exactly which view was
      // absent.
      id = R.id.market_layout;
      LinearLayout marketLayout = ViewBindings.findChildViewById(rootView, id);
      if (marketLayout == null) {
        break missingId;
      }

      id = R.id.market_view_pager_id;
      ViewPager marketViewPagerId = ViewBindings.findChildViewById(rootView, id);
      if (marketViewPagerId == null) {
        break missingId;
      }

      id = R.id.tv_loading_id;
      TextView tvLoadingId = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingId == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views.
      return new FragmentMarketBinding((FrameLayout) rootView, marketLayout, marketViewPagerId,
          tvLoadingId);
    }
    // For example, if market_view_pager_id is missing, the message ends with
    // id/market_view_pager_id and tv_loading_id is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
