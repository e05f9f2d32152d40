/*
 * Wraps the fragment_index_thermometer_top layout, a FrameLayout root holding one
 * WrapContentHeightViewPager. inflate creates the views and passes the root to bind. bind finds
 * the pager by ID and throws a NullPointerException naming that ID if it is absent.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.WrapContentHeightViewPager;

public final class FragmentIndexThermometerTopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WrapContentHeightViewPager absMarketItemIndexViewPagerId;

  private FragmentIndexThermometerTopBinding(@NonNull FrameLayout rootView,
      @NonNull WrapContentHeightViewPager absMarketItemIndexViewPagerId) {
    this.rootView = rootView;
    this.absMarketItemIndexViewPagerId = absMarketItemIndexViewPagerId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexThermometerTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexThermometerTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root handed to bind is the inflated view. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_index_thermometer_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexThermometerTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; id is set first so the error path below can name it.
      id = R.id.abs_market_item_index_view_pager_id;
      WrapContentHeightViewPager absMarketItemIndexViewPagerId = ViewBindings.findChildViewById(rootView, id);
      if (absMarketItemIndexViewPagerId == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentIndexThermometerTopBinding((FrameLayout) rootView,
          absMarketItemIndexViewPagerId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
