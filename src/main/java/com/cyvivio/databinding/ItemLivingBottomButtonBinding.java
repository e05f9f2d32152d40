/*
 * Binds the item_living_bottom_button layout. Its FrameLayout root is exposed both as the root and
 * as bottomLayoutId, next to one TextView child found by id, and bind throws if that child is
 * absent.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ItemLivingBottomButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomLayoutId;

  @NonNull
  public final TextView enterChatRoomId;

  private ItemLivingBottomButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomLayoutId, @NonNull TextView enterChatRoomId) {
    this.rootView = rootView;
    this.bottomLayoutId = bottomLayoutId;
    this.enterChatRoomId = enterChatRoomId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLivingBottomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLivingBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the view is added to it only when attachToParent is
    // true. That case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_living_bottom_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLivingBottomButtonBinding bind(@NonNull View rootView) {
    // The root is reused directly because a lookup limited to children cannot return it. rootView
    // must be a FrameLayout or this cast throws.
    FrameLayout bottomLayoutId = (FrameLayout) rootView;
    // With a single required child, bind checks it inline instead of using a labelled block. The
    // id comes from another R class and must match the one in the layout.
    TextView enterChatRoomId = ViewBindings.findChildViewById(rootView,
        dz.astock.huiyangzhg.R.id.enter_chat_room_id);
    if (enterChatRoomId == null) {
      String missingId = rootView.getResources()
          .getResourceName(dz.astock.huiyangzhg.R.id.enter_chat_room_id);
      // Fails the same way as the other bindings, with a NullPointerException naming the missing
      // resource.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemLivingBottomButtonBinding((FrameLayout) rootView, bottomLayoutId,
        enterChatRoomId);
  }
}
