/*
 * Holds typed references to the views of the fragment_strongest_tuyere_sub layout: two
 * FrameLayouts, a Guideline, a TextView and a plain View under a ConstraintLayout root. inflate
 * builds the view tree from the layout and hands its root to bind. bind finds each child by ID in
 * the order frame_block, frame_constituent_stock, gl_base, tv_title, v_line, and it returns an
 * instance only when all five exist.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentStrongestTuyereSubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameBlock;

  @NonNull
  public final FrameLayout frameConstituentStock;

  /**
   * A Guideline is a layout helper with no visible content, but bind still treats it as required,
   * so removing gl_base from the layout makes bind throw.
   */
  @NonNull
  public final Guideline glBase;

  @NonNull
  public final TextView tvTitle;

  /**
   * Bound as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vLine;

  private FragmentStrongestTuyereSubBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameBlock, @NonNull FrameLayout frameConstituentStock,
      @NonNull Guideline glBase, @NonNull TextView tvTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.frameBlock = frameBlock;
    this.frameConstituentStock = frameConstituentStock;
    this.glBase = glBase;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStrongestTuyereSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStrongestTuyereSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only shapes the root's LayoutParams here; the root is added to that
    // parent separately, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_strongest_tuyere_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStrongestTuyereSubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame_block;
      FrameLayout frameBlock = ViewBindings.findChildViewById(rootView, id);
      if (frameBlock == null) {
        break missingId;
      }

      id = R.id.frame_constituent_stock;
      FrameLayout frameConstituentStock = ViewBindings.findChildViewById(rootView, id);
      if (frameConstituentStock == null) {
        break missingId;
      }

      id = R.id.gl_base;
      Guideline glBase = ViewBindings.findChildViewById(rootView, id);
      if (glBase == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout, even when all five children were found.
      return new FragmentStrongestTuyereSubBinding((ConstraintLayout) rootView, frameBlock,
          frameConstituentStock, glBase, tvTitle, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
