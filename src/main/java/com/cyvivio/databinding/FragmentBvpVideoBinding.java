/*
 * Inflates the fragment_bvp_video layout and keeps typed references to its root ConstraintLayout
 * and four required child views. Both inflate overloads end in bind, which looks up every child by
 * id. It then either passes them to the private constructor or throws, naming the first id it
 * could not find.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentBvpVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvBvp;

  @NonNull
  public final RadioGroup rgBvpVideo;

  @NonNull
  public final RecyclerView rvBvpVideo;

  @NonNull
  public final TextView tvBvpNoData;

  /**
   * Private, so every instance comes from bind, which has already null-checked each view it passes
   * here.
   */
  private FragmentBvpVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView hsvBvp, @NonNull RadioGroup rgBvpVideo,
      @NonNull RecyclerView rvBvpVideo, @NonNull TextView tvBvpNoData) {
    this.rootView = rootView;
    this.hsvBvp = hsvBvp;
    this.rgBvpVideo = rgBvpVideo;
    this.rvBvpVideo = rvBvpVideo;
    this.tvBvpNoData = tvBvpNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBvpVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBvpVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for root from
    // parent, while leaving attachment to the step below; a true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_bvp_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBvpVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block with id still holding the id that failed; since
    // hsv_bvp is looked up first, it is the one reported when several views are absent.
    missingId: {
      id = R.id.hsv_bvp;
      HorizontalScrollView hsvBvp = ViewBindings.findChildViewById(rootView, id);
      if (hsvBvp == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.rg_bvp_video;
      RadioGroup rgBvpVideo = ViewBindings.findChildViewById(rootView, id);
      if (rgBvpVideo == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.rv_bvp_video;
      RecyclerView rvBvpVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvBvpVideo == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_bvp_no_data;
      TextView tvBvpNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvBvpNoData == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view being bound is not a ConstraintLayout.
      return new FragmentBvpVideoBinding((ConstraintLayout) rootView, hsvBvp, rgBvpVideo,
          rvBvpVideo, tvBvpNoData);
    }
    // Reached only by a break; the failing id is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
