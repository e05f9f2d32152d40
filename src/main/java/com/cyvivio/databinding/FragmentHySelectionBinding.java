/*
 * Maps the fragment_hy_selection layout, whose root is a SwipeRefreshLayout, onto typed public
 * final fields. bind finds four children by id and wraps the view under ly_hy_selection_title in
 * its own ItemHySelectionTitleBinding. It reuses the root itself as srfHySelection instead of
 * looking it up. The first absent id ends bind with a NullPointerException naming it; otherwise
 * the private constructor receives every piece.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentHySelectionBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ItemHySelectionTitleBinding lyHySelectionTitle;

  @NonNull
  public final RecyclerView rvHySelection;

  /**
   * Holds the same object as rootView, so srfHySelection and getRoot return one instance.
   */
  @NonNull
  public final SwipeRefreshLayout srfHySelection;

  @NonNull
  public final TextView tvHyNoSelection;

  @NonNull
  public final TextView tvHySelectionHint;

  private FragmentHySelectionBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ItemHySelectionTitleBinding lyHySelectionTitle,
      @NonNull RecyclerView rvHySelection, @NonNull SwipeRefreshLayout srfHySelection,
      @NonNull TextView tvHyNoSelection, @NonNull TextView tvHySelectionHint) {
    this.rootView = rootView;
    this.lyHySelectionTitle = lyHySelectionTitle;
    this.rvHySelection = rvHySelection;
    this.srfHySelection = srfHySelection;
    this.tvHyNoSelection = tvHyNoSelection;
    this.tvHySelectionHint = tvHySelectionHint;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root comes back; attaching follows by hand and requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_hy_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHySelectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.ly_hy_selection_title;
      // Looked up as a plain View because only the ItemHySelectionTitleBinding built from it is
      // stored.
      View lyHySelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (lyHySelectionTitle == null) {
        break missingId;
      }
      // The nested binding is built straight away, before the remaining lookups run.
      ItemHySelectionTitleBinding binding_lyHySelectionTitle = ItemHySelectionTitleBinding.bind(lyHySelectionTitle);

      id = dz.astock.huiyangzhg.R.id.rv_hy_selection;
      RecyclerView rvHySelection = ViewBindings.findChildViewById(rootView, id);
      if (rvHySelection == null) {
        break missingId;
      }

      // Not a lookup, so it can neither break nor update id. The cast fails with a
      // ClassCastException when the layout root is not a SwipeRefreshLayout, before
      // tv_hy_no_selection is checked.
      SwipeRefreshLayout srfHySelection = (SwipeRefreshLayout) rootView;

      id = dz.astock.huiyangzhg.R.id.tv_hy_no_selection;
      TextView tvHyNoSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvHyNoSelection == null) {
        break missingId;
      }

      id = R.id.tv_hy_selection_hint;
      TextView tvHySelectionHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHySelectionHint == null) {
        break missingId;
      }

      return new FragmentHySelectionBinding((SwipeRefreshLayout) rootView,
          binding_lyHySelectionTitle, rvHySelection, srfHySelection, tvHyNoSelection,
          tvHySelectionHint);
    }
    // id holds the last id assigned before the break, which is the one that was missing;
    // getResourceName turns it into a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
