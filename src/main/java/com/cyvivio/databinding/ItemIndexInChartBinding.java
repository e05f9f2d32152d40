/*
 * Binds the item_index_in_chart layout, whose RelativeLayout root holds one required ImageView.
 * The inflate overloads build the layout and call bind. bind either finds that image and returns
 * the binding, or throws a NullPointerException naming its id.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemIndexInChartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chartLandscapeId;

  private ItemIndexInChartBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView chartLandscapeId) {
    this.rootView = rootView;
    this.chartLandscapeId = chartLandscapeId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root rather than the image it contains.
    return rootView;
  }

  @NonNull
  public static ItemIndexInChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIndexInChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates using the parent only for LayoutParams. The root is added to the parent afterwards
    // just when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_index_in_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIndexInChartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // There is only one lookup, so a break always reports chart_landscape_id.
    missingId: {
      id = R.id.chart_landscape_id;
      ImageView chartLandscapeId = ViewBindings.findChildViewById(rootView, id);
      if (chartLandscapeId == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a RelativeLayout.
      return new ItemIndexInChartBinding((RelativeLayout) rootView, chartLandscapeId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
