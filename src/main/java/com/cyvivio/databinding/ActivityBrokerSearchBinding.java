/*
 * Binds the broker search layout, made of a LinearLayout root, a RecyclerView and a TextView. bind
 * treats the root itself as the layout field and looks up the two children with ids from a
 * separate R class, throwing on the first one missing.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ActivityBrokerSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root returned by getRoot, because bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvNoResult;

  private ActivityBrokerSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull RecyclerView rv, @NonNull TextView tvNoResult) {
    this.rootView = rootView;
    this.layout = layout;
    this.rv = rv;
    this.tvNoResult = tvNoResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrokerSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrokerSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_broker_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrokerSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // and not with the missing-id exception.
      LinearLayout layout = (LinearLayout) rootView;

      // These ids come from a separate R class rather than com.cyvivio.R. They must equal the ids
      // in the inflated layout, or the lookups return null and bind throws.
      id = dz.astock.huiyangzhg.R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_no_result;
      TextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      return new ActivityBrokerSearchBinding((LinearLayout) rootView, layout, rv, tvNoResult);
    }
    // id holds rv's id if the RecyclerView was not found, and tv_no_result's id otherwise;
    // getResourceName resolves it against the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
