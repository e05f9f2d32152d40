/*
 * Binds the fragment_all_hs_block layout, rooted at a ConstraintLayout, to three typed fields: a
 * divider view, a FrameLayout and a TabLayout. inflate creates the root and hands it to bind,
 * which looks up each id in turn. bind then either returns a new binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentAllHsBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View allBlockTabDivider;

  @NonNull
  public final FrameLayout fragmentAllBlock;

  @NonNull
  public final TabLayout tabAllHsBlock;

  /**
   * Private; bind is its only caller and has already rejected null views.
   */
  private FragmentAllHsBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull View allBlockTabDivider, @NonNull FrameLayout fragmentAllBlock,
      @NonNull TabLayout tabAllHsBlock) {
    this.rootView = rootView;
    this.allBlockTabDivider = allBlockTabDivider;
    this.fragmentAllBlock = fragmentAllBlock;
    this.tabAllHsBlock = tabAllHsBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllHsBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters while inflating. Attaching is done afterwards with
   * addView, which needs parent to be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentAllHsBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_all_hs_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllHsBlockBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run divider, frame, tab; a break at any of them skips the rest and the constructor.
    missingId: {
      id = R.id.all_block_tab_divider;
      View allBlockTabDivider = ViewBindings.findChildViewById(rootView, id);
      if (allBlockTabDivider == null) {
        break missingId;
      }

      id = R.id.fragment_all_block;
      FrameLayout fragmentAllBlock = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAllBlock == null) {
        break missingId;
      }

      // This id comes from dz.astock.huiyangzhg.R, unlike the other ids and the layout, which use
      // com.cyvivio.R. Renaming or removing it has to be done in that package's resources.
      id = dz.astock.huiyangzhg.R.id.tab_all_hs_block;
      TabLayout tabAllHsBlock = ViewBindings.findChildViewById(rootView, id);
      if (tabAllHsBlock == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout comes last, so a root of another type fails with
      // ClassCastException only after all three children were found.
      return new FragmentAllHsBlockBinding((ConstraintLayout) rootView, allBlockTabDivider,
          fragmentAllBlock, tabAllHsBlock);
    }
    // id holds whichever lookup failed, including the tab id taken from the other resource class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
