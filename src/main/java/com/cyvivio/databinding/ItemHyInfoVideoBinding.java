/*
 * Binds the item_hy_info_video layout, which has the same views as the news item plus a play icon,
 * to seven typed final fields. Both inflate overloads end in bind. bind finds each required child
 * under the root in a fixed order and builds the binding only when every lookup succeeds.
 * Otherwise it throws a NullPointerException naming the first id it could not find. The root view
 * must be a ConstraintLayout.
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

public final class ItemHyInfoVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardIbvVideo;

  @NonNull
  public final ImageView ivIbvPlay;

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

  private ItemHyInfoVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardIbvVideo, @NonNull ImageView ivIbvPlay, @NonNull ImageView ivIbvVideo,
      @NonNull TextView tvIbvDuration, @NonNull TextView tvIbvName, @NonNull TextView tvIbvTime,
      @NonNull TextView tvIbvTitle) {
    this.rootView = rootView;
    this.cardIbvVideo = cardIbvVideo;
    this.ivIbvPlay = ivIbvPlay;
    this.ivIbvVideo = ivIbvVideo;
    this.tvIbvDuration = tvIbvDuration;
    this.tvIbvName = tvIbvName;
    this.tvIbvTime = tvIbvTime;
    this.tvIbvTitle = tvIbvTitle;
  }

  /**
   * Hands back the root stored at construction, which the inflate overloads also make available to
   * callers needing to add it to a list or container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHyInfoVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for inflating without a parent, which leaves the returned root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHyInfoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent's type shape the root's LayoutParams
    // without attaching it yet. Attaching then happens below only on request, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_hy_info_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHyInfoVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this block and falls through to the throw, carrying the last id assigned. For
    // example, if iv_ibv_play is missing, the break happens after id was set to R.id.iv_ibv_play,
    // and the message names that view even if later views are also missing.
    missingId: {
      id = R.id.card_ibv_video;
      CardView cardIbvVideo = ViewBindings.findChildViewById(rootView, id);
      if (cardIbvVideo == null) {
        break missingId;
      }

      id = R.id.iv_ibv_play;
      ImageView ivIbvPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivIbvPlay == null) {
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

      // Like the other lookups, this one fails unless the layout holds a view whose id value
      // equals this constant from the other R class.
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

      // Runs only after all seven views were found. The cast fails with ClassCastException when
      // the inflated root is some other layout class.
      return new ItemHyInfoVideoBinding((ConstraintLayout) rootView, cardIbvVideo, ivIbvPlay,
          ivIbvVideo, tvIbvDuration, tvIbvName, tvIbvTime, tvIbvTitle);
    }
    // Resolves the id to a readable resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
