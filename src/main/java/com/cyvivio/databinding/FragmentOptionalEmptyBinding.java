/*
 * Binds the fragment_optional_empty layout: a ScrollView root with two text views and a
 * RelativeLayout below it. inflate builds the tree and optionally adds it to a parent. bind then
 * finds the three children by id and returns them with the root. If any child is absent, bind
 * throws and names that child's id.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentOptionalEmptyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView optionalAdditionDescId;

  @NonNull
  public final TextView optionalAdditionId;

  @NonNull
  public final RelativeLayout optionalEmptyContentLayoutId;

  private FragmentOptionalEmptyBinding(@NonNull ScrollView rootView,
      @NonNull TextView optionalAdditionDescId, @NonNull TextView optionalAdditionId,
      @NonNull RelativeLayout optionalEmptyContentLayoutId) {
    this.rootView = rootView;
    this.optionalAdditionDescId = optionalAdditionDescId;
    this.optionalAdditionId = optionalAdditionId;
    this.optionalEmptyContentLayoutId = optionalEmptyContentLayoutId;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionalEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionalEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the explicit addView below does it once, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_optional_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionalEmptyBinding bind(@NonNull View rootView) {
    // On a missing child, the last id tried is reported.
    int id;
    // Lookups run in the order written and stop at the first missing view, leaving id set to it
    // for the message below.
    missingId: {
      id = R.id.optional_addition_desc_id;
      TextView optionalAdditionDescId = ViewBindings.findChildViewById(rootView, id);
      if (optionalAdditionDescId == null) {
        break missingId;
      }

      id = R.id.optional_addition_id;
      TextView optionalAdditionId = ViewBindings.findChildViewById(rootView, id);
      if (optionalAdditionId == null) {
        break missingId;
      }

      id = R.id.optional_empty_content_layout_id;
      RelativeLayout optionalEmptyContentLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (optionalEmptyContentLayoutId == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException after all three
      // lookups have passed.
      return new FragmentOptionalEmptyBinding((ScrollView) rootView, optionalAdditionDescId,
          optionalAdditionId, optionalEmptyContentLayoutId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
