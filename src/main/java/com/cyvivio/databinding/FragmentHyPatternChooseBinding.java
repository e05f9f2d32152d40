/*
 * Maps the fragment_hy_pattern_choose layout onto one typed, public final field per required view
 * under a ConstraintLayout root. inflate inflates the layout and passes its root to bind. bind
 * checks ten children in order and either constructs the binding from all of them or throws a
 * NullPointerException naming the first id it could not find. That lookup order therefore decides
 * which id is reported when several are absent.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyvivio.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Created only through bind or inflate, so a binding in hand means all ten views were found.
 */
public final class FragmentHyPatternChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHyPcPattern;

  @NonNull
  public final Guideline glHyPcPattern;

  @NonNull
  public final ImageView ivHyPcIntro;

  @NonNull
  public final ImageView ivHyPcPattern;

  @NonNull
  public final View patternDivider;

  @NonNull
  public final TabLayout tabHyPcChoose;

  @NonNull
  public final TextView tvHyPcIntro1;

  @NonNull
  public final TextView tvHyPcIntro2;

  @NonNull
  public final TextView tvHyPcName;

  @NonNull
  public final ViewPager vpHyPcChoose;

  /**
   * Assigns each argument unchanged; no checks happen here because bind has already rejected
   * nulls.
   */
  private FragmentHyPatternChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHyPcPattern, @NonNull Guideline glHyPcPattern,
      @NonNull ImageView ivHyPcIntro, @NonNull ImageView ivHyPcPattern,
      @NonNull View patternDivider, @NonNull TabLayout tabHyPcChoose, @NonNull TextView tvHyPcIntro1,
      @NonNull TextView tvHyPcIntro2, @NonNull TextView tvHyPcName, @NonNull ViewPager vpHyPcChoose) {
    this.rootView = rootView;
    this.clHyPcPattern = clHyPcPattern;
    this.glHyPcPattern = glHyPcPattern;
    this.ivHyPcIntro = ivHyPcIntro;
    this.ivHyPcPattern = ivHyPcPattern;
    this.patternDivider = patternDivider;
    this.tabHyPcChoose = tabHyPcChoose;
    this.tvHyPcIntro1 = tvHyPcIntro1;
    this.tvHyPcIntro2 = tvHyPcIntro2;
    this.tvHyPcName = tvHyPcName;
    this.vpHyPcChoose = vpHyPcChoose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHyPatternChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHyPatternChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root, not parent; parent, if any, only
    // lends layout params.
    View root = inflater.inflate(R.layout.fragment_hy_pattern_choose, parent, false);
    // Attaching afterwards by hand means attachToParent true requires a non-null parent; null
    // would make addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind comes after addView, so a missing view throws with the root already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHyPatternChooseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // id is reassigned before each lookup, so on a break it holds the failing id. If both
    // iv_hy_pc_intro and vp_hy_pc_choose are absent, the message names iv_hy_pc_intro, because it
    // is checked first.
    missingId: {
      id = R.id.cl_hy_pc_pattern;
      ConstraintLayout clHyPcPattern = ViewBindings.findChildViewById(rootView, id);
      if (clHyPcPattern == null) {
        break missingId;
      }

      id = R.id.gl_hy_pc_pattern;
      // Guideline is a View subclass, so it is found like any other child, and the assignment
      // casts the result; a different class under this id throws a ClassCastException.
      Guideline glHyPcPattern = ViewBindings.findChildViewById(rootView, id);
      if (glHyPcPattern == null) {
        break missingId;
      }

      id = R.id.iv_hy_pc_intro;
      ImageView ivHyPcIntro = ViewBindings.findChildViewById(rootView, id);
      if (ivHyPcIntro == null) {
        break missingId;
      }

      id = R.id.iv_hy_pc_pattern;
      ImageView ivHyPcPattern = ViewBindings.findChildViewById(rootView, id);
      if (ivHyPcPattern == null) {
        break missingId;
      }

      id = R.id.pattern_divider;
      View patternDivider = ViewBindings.findChildViewById(rootView, id);
      if (patternDivider == null) {
        break missingId;
      }

      // From this step on, ids come from dz.astock.huiyangzhg.R instead of com.cyvivio.R. Each
      // must still match the id used in the inflated layout.
      id = dz.astock.huiyangzhg.R.id.tab_hy_pc_choose;
      TabLayout tabHyPcChoose = ViewBindings.findChildViewById(rootView, id);
      if (tabHyPcChoose == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_hy_pc_intro1;
      TextView tvHyPcIntro1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHyPcIntro1 == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_hy_pc_intro2;
      TextView tvHyPcIntro2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHyPcIntro2 == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.tv_hy_pc_name;
      TextView tvHyPcName = ViewBindings.findChildViewById(rootView, id);
      if (tvHyPcName == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.vp_hy_pc_choose;
      ViewPager vpHyPcChoose = ViewBindings.findChildViewById(rootView, id);
      if (vpHyPcChoose == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast requires the layout's root element to
      // be a ConstraintLayout.
      return new FragmentHyPatternChooseBinding((ConstraintLayout) rootView, clHyPcPattern,
          glHyPcPattern, ivHyPcIntro, ivHyPcPattern, patternDivider, tabHyPcChoose, tvHyPcIntro1,
          tvHyPcIntro2, tvHyPcName, vpHyPcChoose);
    }
    // getResourceName expands the id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
