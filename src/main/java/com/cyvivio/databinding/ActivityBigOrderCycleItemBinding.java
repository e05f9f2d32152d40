/*
 * Binds a RadioGroup-rooted layout that holds four day-cycle radio buttons. It is used on its own
 * through inflate, and also nested, when a parent binding calls bind on an included view. bind
 * finds the four buttons in order, throws on the first one missing, and then casts the root itself
 * to RadioGroup.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ActivityBigOrderCycleItemBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton bigOrderCycle10dayId;

  @NonNull
  public final RadioButton bigOrderCycle1dayId;

  @NonNull
  public final RadioButton bigOrderCycle3dayId;

  @NonNull
  public final RadioButton bigOrderCycle5dayId;

  /**
   * Same object as rootView, because bind assigns the cast root to both, so a listener or check
   * set on this group acts on the root.
   */
  @NonNull
  public final RadioGroup bigOrderRootTitleLayoutId;

  private ActivityBigOrderCycleItemBinding(@NonNull RadioGroup rootView,
      @NonNull RadioButton bigOrderCycle10dayId, @NonNull RadioButton bigOrderCycle1dayId,
      @NonNull RadioButton bigOrderCycle3dayId, @NonNull RadioButton bigOrderCycle5dayId,
      @NonNull RadioGroup bigOrderRootTitleLayoutId) {
    this.rootView = rootView;
    this.bigOrderCycle10dayId = bigOrderCycle10dayId;
    this.bigOrderCycle1dayId = bigOrderCycle1dayId;
    this.bigOrderCycle3dayId = bigOrderCycle3dayId;
    this.bigOrderCycle5dayId = bigOrderCycle5dayId;
    this.bigOrderRootTitleLayoutId = bigOrderRootTitleLayoutId;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBigOrderCycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBigOrderCycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_big_order_cycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RadioGroup itself and not a wrapper around it; any other root type fails
   * with ClassCastException after the four buttons are found.
   */
  @NonNull
  public static ActivityBigOrderCycleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.big_order_cycle_10day_id;
      RadioButton bigOrderCycle10dayId = ViewBindings.findChildViewById(rootView, id);
      if (bigOrderCycle10dayId == null) {
        break missingId;
      }

      id = R.id.big_order_cycle_1day_id;
      RadioButton bigOrderCycle1dayId = ViewBindings.findChildViewById(rootView, id);
      if (bigOrderCycle1dayId == null) {
        break missingId;
      }

      id = R.id.big_order_cycle_3day_id;
      RadioButton bigOrderCycle3dayId = ViewBindings.findChildViewById(rootView, id);
      if (bigOrderCycle3dayId == null) {
        break missingId;
      }

      id = R.id.big_order_cycle_5day_id;
      RadioButton bigOrderCycle5dayId = ViewBindings.findChildViewById(rootView, id);
      if (bigOrderCycle5dayId == null) {
        break missingId;
      }

      // No lookup is needed because the group is the root, so this step cannot break out to the
      // exception.
      RadioGroup bigOrderRootTitleLayoutId = (RadioGroup) rootView;

      return new ActivityBigOrderCycleItemBinding((RadioGroup) rootView, bigOrderCycle10dayId,
          bigOrderCycle1dayId, bigOrderCycle3dayId, bigOrderCycle5dayId,
          bigOrderRootTitleLayoutId);
    }
    // id still holds the id of the button whose lookup failed; for example, a missing 3-day button
    // leaves it at big_order_cycle_3day_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
