/*
 * Binds the item_home_tools layout, whose root must be a ConstraintLayout, into fields for a
 * RoundCornerImageView and two TextViews. inflate passes the new root to bind. bind looks up the
 * three child ids in order and throws, naming the first absent id, if one is missing. The root is
 * kept only in rootView, which getRoot returns.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.RoundCornerImageView;

public final class ItemHomeToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundCornerImageView toolHeadId;

  @NonNull
  public final TextView toolTimeId;

  @NonNull
  public final TextView toolTitleId;

  private ItemHomeToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundCornerImageView toolHeadId, @NonNull TextView toolTimeId,
      @NonNull TextView toolTitleId) {
    this.rootView = rootView;
    this.toolHeadId = toolHeadId;
    this.toolTimeId = toolTimeId;
    this.toolTitleId = toolTitleId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams from its layout_ attributes until a
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root for bind; a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_home_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeToolsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tool_head_id;
      RoundCornerImageView toolHeadId = ViewBindings.findChildViewById(rootView, id);
      if (toolHeadId == null) {
        break missingId;
      }

      id = R.id.tool_time_id;
      TextView toolTimeId = ViewBindings.findChildViewById(rootView, id);
      if (toolTimeId == null) {
        break missingId;
      }

      id = R.id.tool_title_id;
      TextView toolTitleId = ViewBindings.findChildViewById(rootView, id);
      if (toolTitleId == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a missing child is reported before
      // a wrong root type would be.
      return new ItemHomeToolsBinding((ConstraintLayout) rootView, toolHeadId, toolTimeId,
          toolTitleId);
    }
    // id still holds the value from the failed lookup, so its resource name tells which required
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
