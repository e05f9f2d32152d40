/*
 * Binds the fragment_hy_info_video layout, whose root must be a LinearLayout, to a RecyclerView
 * and two TextViews. inflate produces the view tree, and bind resolves rv_video, tv_empty and
 * tv_more in that order, constructing the binding only when all three exist. A missing id ends
 * binding with a NullPointerException carrying that id's resource name. A root that is not a
 * LinearLayout fails the cast after the lookups.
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

public final class FragmentHyInfoVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvVideo;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvMore;

  private FragmentHyInfoVideoBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvVideo,
      @NonNull TextView tvEmpty, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.rvVideo = rvVideo;
    this.tvEmpty = tvEmpty;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHyInfoVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attaching; the caller then adds getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHyInfoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hy_info_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHyInfoVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_video;
      RecyclerView rvVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvVideo == null) {
        break missingId;
      }

      // Taken from dz.astock.huiyangzhg.R rather than com.cyvivio.R, like tv_more below;
      // findChildViewById matches the integer that class defines.
      id = dz.astock.huiyangzhg.R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // The cast of rootView comes last, so a missing child id is reported ahead of a wrong root
      // type.
      return new FragmentHyInfoVideoBinding((LinearLayout) rootView, rvVideo, tvEmpty, tvMore);
    }
    // id here is the first one that was not found, for example tv_empty when only rv_video was
    // present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
