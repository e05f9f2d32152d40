/*
 * Holds typed references to the views of the fragment_switch_index_list layout: an ImageView, a
 * nested ConstraintLayout, two RecyclerViews, two plain Views and three TextViews, all beneath a
 * ConstraintLayout root. The inflate overloads create the tree and pass its root to bind, the only
 * method here that resolves IDs. bind either returns a fully populated instance or throws with the
 * first missing ID. The private constructor sets each public final field once, so every field
 * stays tied to the tree it was found in.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentSwitchIndexListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * A second ConstraintLayout, separate from the one returned by getRoot: it is found by ID as a
   * descendant, while the root is the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final RecyclerView rvLeft;

  @NonNull
  public final RecyclerView rvRight;

  /**
   * space_id and top_space_id are bound as plain View, so the layout may use any View subclass for
   * them without changing this class.
   */
  @NonNull
  public final View spaceId;

  @NonNull
  public final View topSpaceId;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvTitle;

  private FragmentSwitchIndexListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ConstraintLayout layoutContent,
      @NonNull RecyclerView rvLeft, @NonNull RecyclerView rvRight, @NonNull View spaceId,
      @NonNull View topSpaceId, @NonNull TextView tvNoData, @NonNull TextView tvSearch,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.layoutContent = layoutContent;
    this.rvLeft = rvLeft;
    this.rvRight = rvRight;
    this.spaceId = spaceId;
    this.topSpaceId = topSpaceId;
    this.tvNoData = tvNoData;
    this.tvSearch = tvSearch;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwitchIndexListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwitchIndexListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_switch_index_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchIndexListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the constructor's parameter order. If rv_right were missing, iv_close,
    // layout_content and rv_left would be found, id would then hold rv_right's ID, the break would
    // skip the remaining five lookups, and the message would name rv_right.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.rv_left;
      RecyclerView rvLeft = ViewBindings.findChildViewById(rootView, id);
      if (rvLeft == null) {
        break missingId;
      }

      id = R.id.rv_right;
      RecyclerView rvRight = ViewBindings.findChildViewById(rootView, id);
      if (rvRight == null) {
        break missingId;
      }

      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      id = R.id.top_space_id;
      View topSpaceId = ViewBindings.findChildViewById(rootView, id);
      if (topSpaceId == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentSwitchIndexListBinding((ConstraintLayout) rootView, ivClose, layoutContent,
          rvLeft, rvRight, spaceId, topSpaceId, tvNoData, tvSearch, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws NullPointerException instead of returning a partly filled binding, so no field
    // of a returned instance is null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
