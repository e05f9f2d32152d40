/*
 * Holds typed references to the views of the fragment_strongest_tuyere layout: a root
 * ConstraintLayout with a LinearLayout, a FrameLayout, a TabLayout and a TextView. Both inflate
 * overloads end in bind. bind looks up every required child by ID and either builds the object or
 * throws, so any instance it returns has all four views set. Callers that inflate the layout
 * elsewhere can call bind directly with its root.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentStrongestTuyereBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llData;

  @NonNull
  public final FrameLayout stockSubjectLayout;

  @NonNull
  public final TabLayout tabStockSubject;

  @NonNull
  public final TextView tvData;

  private FragmentStrongestTuyereBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llData, @NonNull FrameLayout stockSubjectLayout,
      @NonNull TabLayout tabStockSubject, @NonNull TextView tvData) {
    this.rootView = rootView;
    this.llData = llData;
    this.stockSubjectLayout = stockSubjectLayout;
    this.tabStockSubject = tabStockSubject;
    this.tvData = tvData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStrongestTuyereBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build LayoutParams for the root, so the root's layout
    // width and height attributes are not applied yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStrongestTuyereBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies LayoutParams; the explicit addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.fragment_strongest_tuyere, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStrongestTuyereBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this labeled block leaves it holding the ID
    // of the first missing view; views after that one are never searched.
    missingId: {
      id = R.id.ll_data;
      LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.stock_subject_layout;
      FrameLayout stockSubjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (stockSubjectLayout == null) {
        break missingId;
      }

      id = R.id.tab_stock_subject;
      TabLayout tabStockSubject = ViewBindings.findChildViewById(rootView, id);
      if (tabStockSubject == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      return new FragmentStrongestTuyereBinding((ConstraintLayout) rootView, llData,
          stockSubjectLayout, tabStockSubject, tvData);
    }
    // For a missing tv_data, getResourceName gives a name ending in id/tv_data, and that name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
