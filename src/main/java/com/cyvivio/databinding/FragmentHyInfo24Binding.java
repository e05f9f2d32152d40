/*
 * Binds the fragment_hy_info24 layout, whose root must be a LinearLayout, to its single required
 * child, a RecyclerView under rv_info24. inflate inflates the layout and hands the root to bind.
 * bind looks the RecyclerView up and builds the instance only when it is found; otherwise it
 * throws a NullPointerException naming the missing id.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentHyInfo24Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvInfo24;

  private FragmentHyInfo24Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvInfo24) {
    this.rootView = rootView;
    this.rvInfo24 = rvInfo24;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHyInfo24Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHyInfo24Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root; addView below attaches it
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hy_info24, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHyInfo24Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_info24;
      RecyclerView rvInfo24 = ViewBindings.findChildViewById(rootView, id);
      if (rvInfo24 == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root that is not a LinearLayout only fails once
      // rv_info24 has been found.
      return new FragmentHyInfo24Binding((LinearLayout) rootView, rvInfo24);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
