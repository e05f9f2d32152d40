/*
 * Binds the item_index_landscape_item layout, whose root is a single TextView. bind does no child
 * lookup: it checks the view for null and casts it. rootView and itemIndexLandscapeTvId therefore
 * refer to the same TextView.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivio.R;

public final class ItemIndexLandscapeItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView, since the bound view is the root itself.
   */
  @NonNull
  public final TextView itemIndexLandscapeTvId;

  private ItemIndexLandscapeItemBinding(@NonNull TextView rootView,
      @NonNull TextView itemIndexLandscapeTvId) {
    this.rootView = rootView;
    this.itemIndexLandscapeTvId = itemIndexLandscapeTvId;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIndexLandscapeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIndexLandscapeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only shapes LayoutParams here, and attachment follows
    // only when requested.
    View root = inflater.inflate(R.layout.item_index_landscape_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIndexLandscapeItemBinding bind(@NonNull View rootView) {
    // Explicit null check despite the @NonNull annotation, so a null root fails at once with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView itemIndexLandscapeTvId = (TextView) rootView;

    return new ItemIndexLandscapeItemBinding((TextView) rootView, itemIndexLandscapeTvId);
  }
}
