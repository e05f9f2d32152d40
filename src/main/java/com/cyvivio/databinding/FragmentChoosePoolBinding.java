/*
 * Binds the fragment_choose_pool layout, a root ConstraintLayout holding a required TabLayout and
 * ViewPager. inflate builds the tree and hands it to bind, which finds each child by id and either
 * returns the binding or throws with the missing id's name.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyvivio.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentChoosePoolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabHyChoose;

  @NonNull
  public final ViewPager vpHyChoose;

  private FragmentChoosePoolBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabHyChoose, @NonNull ViewPager vpHyChoose) {
    this.rootView = rootView;
    this.tabHyChoose = tabHyChoose;
    this.vpHyChoose = vpHyChoose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChoosePoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChoosePoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params and attaches only when asked; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_choose_pool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChoosePoolBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The tab is looked up before the pager, so if both are missing the exception names
    // tab_hy_choose.
    missingId: {
      id = dz.astock.huiyangzhg.R.id.tab_hy_choose;
      TabLayout tabHyChoose = ViewBindings.findChildViewById(rootView, id);
      if (tabHyChoose == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.vp_hy_choose;
      ViewPager vpHyChoose = ViewBindings.findChildViewById(rootView, id);
      if (vpHyChoose == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException for any other root type.
      return new FragmentChoosePoolBinding((ConstraintLayout) rootView, tabHyChoose, vpHyChoose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
