package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

/** A view binding object for item_broker_search.xml. */
public final class ItemBrokerSearchBinding implements ViewBinding {
  /**
   * The root of the item layout. bind only builds an instance when the passed view is a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** A type-safe reference to the resource referenced by the "right_mark_id" lookup key. */
  @NonNull
  public final ImageView rightMarkId;

  /** A type-safe reference to the resource referenced by the "title_id" lookup key. */
  @NonNull
  public final TextView titleId;

  /**
   * This constructor is private, so every instance comes from bind and holds both child views
   * non-null.
   */
  private ItemBrokerSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rightMarkId, @NonNull TextView titleId) {
    this.rootView = rootView;
    this.rightMarkId = rightMarkId;
    this.titleId = titleId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBrokerSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBrokerSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then adding the view by hand keeps the parent's layout params but leaves
    // attaching to the flag. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_broker_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBrokerSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first lookup that finds nothing breaks out with id still set to it, so the error names
    // that view.
    missingId: {
      id = R.id.right_mark_id;
      ImageView rightMarkId = ViewBindings.findChildViewById(rootView, id);
      if (rightMarkId == null) {
        break missingId;
      }

      id = dz.astock.huiyangzhg.R.id.title_id;
      TextView titleId = ViewBindings.findChildViewById(rootView, id);
      if (titleId == null) {
        break missingId;
      }

      return new ItemBrokerSearchBinding((ConstraintLayout) rootView, rightMarkId, titleId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
