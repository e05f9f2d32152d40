/*
 * Binds the item_hy_info_news layout so callers reach its views through typed final fields instead
 * of repeated findViewById calls. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up six required child views and passes them, with the root, to the private
 * constructor. Callers may also call bind directly on a view they inflated themselves. If a
 * required view is absent, bind throws before any binding exists, so every instance holds only
 * non-null views.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemHyInfoNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardIbvVideo;

  @NonNull
  public final ImageView ivIbvVideo;

  @NonNull
  public final TextView tvIbvDuration;

  @NonNull
  public final TextView tvIbvName;

  @NonNull
  public final TextView tvIbvTime;

  @NonNull
  public final TextView tvIbvTitle;

  private ItemHyInfoNewsBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardIbvVideo,
      @NonNull ImageView ivIbvVideo, @NonNull TextView tvIbvDuration, @NonNull TextView tvIbvName,
      @NonNull TextView tvIbvTime, @NonNull TextView tvIbvTitle) {
    this.rootView = rootView;
    this.cardIbvVideo = cardIbvVideo;
    this.ivIbvVideo = ivIbvVideo;
    this.tvIbvDuration = tvIbvDuration;
    this.tvIbvName = tvIbvName;
    this.tvIbvTime = tvIbvTime;
    this.tvIbvTitle = tvIbvTitle;
  }

  /**
   * Returns the same ConstraintLayout passed to the constructor, narrowing the ViewBinding return
   * type so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHyInfoNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no LayoutParams built from a parent and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHyInfoNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the inflater can build
    // LayoutParams from the root's layout attributes, and the view is then added by hand. If
    // attachToParent is true while parent is null, parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_hy_info_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHyInfoNewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the id that was not
    // found. Lookups stop at the first miss, so if both iv_ibv_video and tv_ibv_time are missing,
    // only iv_ibv_video is reported.
    missingId: {
      id = R.id.card_ibv_video;
      CardView cardIbvVideo = ViewBindings.findChildViewById(rootView, id);
      if (cardIbvVideo == null) {
        break missingId;
      }

      id = R.id.iv_ibv_video;
      ImageView ivIbvVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivIbvVideo == null) {
        break missingId;
      }

      id = R.id.tv_ibv_duration;
      TextView tvIbvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvIbvDuration == null) {
        break missingId;
      }

      // This id is read from dz.astock.huiyangzhg.R, not com.cyvivio.R. The layout must contain a
      // view with that exact id value.
      id = dz.astock.huiyangzhg.R.id.tv_ibv_name;
      TextView tvIbvName = ViewBindings.findChildViewById(rootView, id);
      if (tvIbvName == null) {
        break missingId;
      }

      id = R.id.tv_ibv_time;
      TextView tvIbvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvIbvTime == null) {
        break missingId;
      }

      id = R.id.tv_ibv_title;
      TextView tvIbvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIbvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ItemHyInfoNewsBinding((ConstraintLayout) rootView, cardIbvVideo, ivIbvVideo,
          tvIbvDuration, tvIbvName, tvIbvTime, tvIbvTitle);
    }
    // Converts the numeric id into its full package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
