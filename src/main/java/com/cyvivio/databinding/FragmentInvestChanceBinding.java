/*
 * Maps the fragment_invest_chance layout onto typed fields: a divider, an InterceptTabLayout, a
 * text view and a ViewPager under a LinearLayout root. inflate builds the tree and passes the root
 * to bind. bind fetches the four children in order and aborts with a NullPointerException naming
 * the first ID not found.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyvivio.R;
import com.cyvivio.app.widget.InterceptTabLayout;

public final class FragmentInvestChanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View because only its presence and generic View methods are needed.
   */
  @NonNull
  public final View incTabDivider;

  @NonNull
  public final InterceptTabLayout tabHyInvestChance;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final ViewPager vpHyInc;

  private FragmentInvestChanceBinding(@NonNull LinearLayout rootView,
      @NonNull View incTabDivider, @NonNull InterceptTabLayout tabHyInvestChance,
      @NonNull TextView tvData, @NonNull ViewPager vpHyInc) {
    this.rootView = rootView;
    this.incTabDivider = incTabDivider;
    this.tabHyInvestChance = tabHyInvestChance;
    this.tvData = tvData;
    this.vpHyInc = vpHyInc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvestChanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvestChanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always gets the new root. addView does the attaching and
    // throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_invest_chance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvestChanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated ahead of every lookup so the failure path can report which view was missing.
      id = R.id.inc_tab_divider;
      View incTabDivider = ViewBindings.findChildViewById(rootView, id);
      if (incTabDivider == null) {
        break missingId;
      }

      // This ID constant belongs to another package's R class, but it is resolved under this
      // rootView like the others.
      id = dz.astock.huiyangzhg.R.id.tab_hy_invest_chance;
      InterceptTabLayout tabHyInvestChance = ViewBindings.findChildViewById(rootView, id);
      if (tabHyInvestChance == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.vp_hy_inc;
      ViewPager vpHyInc = ViewBindings.findChildViewById(rootView, id);
      if (vpHyInc == null) {
        break missingId;
      }

      // Runs only once all four views are found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentInvestChanceBinding((LinearLayout) rootView, incTabDivider,
          tabHyInvestChance, tvData, vpHyInc);
    }
    // Turns the numeric ID into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
