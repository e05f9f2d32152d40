/*
 * Holds typed references to the views of the fragment_switch_index_search layout: an EditText, an
 * ImageView, a RecyclerView and two TextViews under a ConstraintLayout root. inflate creates the
 * tree and passes its root to bind. bind resolves each child by ID in turn and builds the instance
 * only when all five are present.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentSwitchIndexSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same EditText object found in the inflated tree, so text read or set through it is
   * the layout's own text.
   */
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvNoData;

  private FragmentSwitchIndexSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearch, @NonNull ImageView ivClear, @NonNull RecyclerView rvContent,
      @NonNull TextView tvBack, @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.rvContent = rvContent;
    this.tvBack = tvBack;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwitchIndexSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false. That gives a detached root whose layout
    // attributes have no parent to build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwitchIndexSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_switch_index_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchIndexSearchBinding bind(@NonNull View rootView) {
    int id;
    // Only the first missing view is reported: if et_search and iv_clear are both absent, the
    // break happens at et_search and iv_clear is never searched.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      return new FragmentSwitchIndexSearchBinding((ConstraintLayout) rootView, etSearch, ivClear,
          rvContent, tvBack, tvNoData);
    }
    // getResourceName resolves the ID through the root's Resources, so a missing tv_back yields a
    // name ending in id/tv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
