/*
 * Wraps the home_live_flow layout with typed references to a ConstraintLayout root and nine views.
 * Eight of those views are found by ID: three text views, an image, a progress bar, a nested
 * ConstraintLayout, a LinearLayout and a RoundCornerImageView. The ninth, layoutLiveBroadcastAll,
 * is not looked up at all but is the root itself. inflate builds the tree and calls bind. bind
 * checks each lookup in field order and throws a NullPointerException naming the first missing ID,
 * so a returned instance has every field set.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;
import com.cyvivio.app.widget.RoundCornerImageView;

public final class HomeLiveFlowBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object stored in layoutLiveBroadcastAll.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView homeLiveFlowCountDownId;

  @NonNull
  public final RoundCornerImageView homeLiveFlowHeadId;

  @NonNull
  public final TextView homeLiveFlowNameId;

  @NonNull
  public final ProgressBar homeLiveFlowPbId;

  @NonNull
  public final TextView homeLiveFlowStateId;

  @NonNull
  public final ImageView imgLiveBroadcastArrow;

  /**
   * Holds the root view rather than a child, so changes made through it apply to the whole tree
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutLiveBroadcastAll;

  @NonNull
  public final ConstraintLayout layoutLiveBroadcastContent;

  @NonNull
  public final LinearLayout layoutOpenOrAway;

  private HomeLiveFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView homeLiveFlowCountDownId, @NonNull RoundCornerImageView homeLiveFlowHeadId,
      @NonNull TextView homeLiveFlowNameId, @NonNull ProgressBar homeLiveFlowPbId,
      @NonNull TextView homeLiveFlowStateId, @NonNull ImageView imgLiveBroadcastArrow,
      @NonNull ConstraintLayout layoutLiveBroadcastAll,
      @NonNull ConstraintLayout layoutLiveBroadcastContent,
      @NonNull LinearLayout layoutOpenOrAway) {
    this.rootView = rootView;
    this.homeLiveFlowCountDownId = homeLiveFlowCountDownId;
    this.homeLiveFlowHeadId = homeLiveFlowHeadId;
    this.homeLiveFlowNameId = homeLiveFlowNameId;
    this.homeLiveFlowPbId = homeLiveFlowPbId;
    this.homeLiveFlowStateId = homeLiveFlowStateId;
    this.imgLiveBroadcastArrow = imgLiveBroadcastArrow;
    this.layoutLiveBroadcastAll = layoutLiveBroadcastAll;
    this.layoutLiveBroadcastContent = layoutLiveBroadcastContent;
    this.layoutOpenOrAway = layoutOpenOrAway;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLiveFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come only from its own layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLiveFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root, and attaching is done below only when asked. A null
    // parent together with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.home_live_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLiveFlowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search the ID is stored in id, so a break leaves the missing one there. A match
    // with the wrong view class throws a ClassCastException at the assignment instead.
    missingId: {
      id = R.id.home_live_flow_count_down_id;
      TextView homeLiveFlowCountDownId = ViewBindings.findChildViewById(rootView, id);
      if (homeLiveFlowCountDownId == null) {
        break missingId;
      }

      id = R.id.home_live_flow_head_id;
      RoundCornerImageView homeLiveFlowHeadId = ViewBindings.findChildViewById(rootView, id);
      if (homeLiveFlowHeadId == null) {
        break missingId;
      }

      id = R.id.home_live_flow_name_id;
      TextView homeLiveFlowNameId = ViewBindings.findChildViewById(rootView, id);
      if (homeLiveFlowNameId == null) {
        break missingId;
      }

      id = R.id.home_live_flow_pb_id;
      ProgressBar homeLiveFlowPbId = ViewBindings.findChildViewById(rootView, id);
      if (homeLiveFlowPbId == null) {
        break missingId;
      }

      id = R.id.home_live_flow_state_id;
      TextView homeLiveFlowStateId = ViewBindings.findChildViewById(rootView, id);
      if (homeLiveFlowStateId == null) {
        break missingId;
      }

      id = R.id.img_live_broadcast_arrow;
      ImageView imgLiveBroadcastArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgLiveBroadcastArrow == null) {
        break missingId;
      }

      // The root is used directly instead of being searched for, since the lookups only search
      // below the root. If the root is not a ConstraintLayout, this cast throws a
      // ClassCastException before the remaining lookups run.
      ConstraintLayout layoutLiveBroadcastAll = (ConstraintLayout) rootView;

      id = R.id.layout_live_broadcast_content;
      ConstraintLayout layoutLiveBroadcastContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiveBroadcastContent == null) {
        break missingId;
      }

      id = R.id.layout_open_or_away;
      LinearLayout layoutOpenOrAway = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenOrAway == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as layoutLiveBroadcastAll, so both fields
      // refer to the same view.
      return new HomeLiveFlowBinding((ConstraintLayout) rootView, homeLiveFlowCountDownId,
          homeLiveFlowHeadId, homeLiveFlowNameId, homeLiveFlowPbId, homeLiveFlowStateId,
          imgLiveBroadcastArrow, layoutLiveBroadcastAll, layoutLiveBroadcastContent,
          layoutOpenOrAway);
    }
    // The message uses the package:type/name form of the ID left in id, for example the name of
    // layout_open_or_away if only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
