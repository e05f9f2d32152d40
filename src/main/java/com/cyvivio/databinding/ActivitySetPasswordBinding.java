/*
 * Binds the activity_set_password layout to an object that holds typed, non-null references to its
 * 22 required child views, in the same way as the settings binding above. The inflate overloads
 * build the tree from R.layout.activity_set_password and call bind. bind looks up each ID under
 * the root and passes the results to the private constructor. A missing view makes bind throw, so
 * a returned instance never has an unset field. Fields are final, assigned once, and the object
 * holds nothing besides these view references.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ActivitySetPasswordBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to ConstraintLayout, and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final View divide2Id;

  @NonNull
  public final View divide3Id;

  /**
   * The three EditText fields are exposed directly; this binding neither reads nor changes their
   * text.
   */
  @NonNull
  public final EditText etOldPassword;

  @NonNull
  public final EditText etPassword1;

  @NonNull
  public final EditText etPassword2;

  @NonNull
  public final TextView forgetOldPasswordId;

  @NonNull
  public final ImageView ivNewPwd2Clear;

  @NonNull
  public final ImageView ivNewPwdClear;

  @NonNull
  public final ImageView ivOldPwdClear;

  @NonNull
  public final ImageView ivShowOldPassword;

  @NonNull
  public final ImageView ivShowPassword1;

  @NonNull
  public final ImageView ivShowPassword2;

  /**
   * Shares a name stem with the next field but is a separate view of a different class; each ID
   * must carry its declared class or bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout layoutOldPassword;

  @NonNull
  public final LinearLayout layoutOldPassword2;

  @NonNull
  public final ConstraintLayout layoutPassword1;

  @NonNull
  public final ConstraintLayout layoutPassword2;

  @NonNull
  public final LinearLayout layoutToolHint1;

  @NonNull
  public final LinearLayout layoutToolHint2;

  @NonNull
  public final TextView tvOldPasswordTitle1;

  @NonNull
  public final TextView tvPasswordTitle1;

  @NonNull
  public final TextView tvPasswordTitle2;

  /**
   * Private, so bind is the only way to build an instance. Many parameters share a type (six
   * ImageViews, four TextViews), so the argument order in bind's final call must match this list
   * exactly; the compiler would not notice a swap.
   */
  private ActivitySetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSubmit,
      @NonNull View divide2Id, @NonNull View divide3Id, @NonNull EditText etOldPassword,
      @NonNull EditText etPassword1, @NonNull EditText etPassword2,
      @NonNull TextView forgetOldPasswordId, @NonNull ImageView ivNewPwd2Clear,
      @NonNull ImageView ivNewPwdClear, @NonNull ImageView ivOldPwdClear,
      @NonNull ImageView ivShowOldPassword, @NonNull ImageView ivShowPassword1,
      @NonNull ImageView ivShowPassword2, @NonNull ConstraintLayout layoutOldPassword,
      @NonNull LinearLayout layoutOldPassword2, @NonNull ConstraintLayout layoutPassword1,
      @NonNull ConstraintLayout layoutPassword2, @NonNull LinearLayout layoutToolHint1,
      @NonNull LinearLayout layoutToolHint2, @NonNull TextView tvOldPasswordTitle1,
      @NonNull TextView tvPasswordTitle1, @NonNull TextView tvPasswordTitle2) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.divide2Id = divide2Id;
    this.divide3Id = divide3Id;
    this.etOldPassword = etOldPassword;
    this.etPassword1 = etPassword1;
    this.etPassword2 = etPassword2;
    this.forgetOldPasswordId = forgetOldPasswordId;
    this.ivNewPwd2Clear = ivNewPwd2Clear;
    this.ivNewPwdClear = ivNewPwdClear;
    this.ivOldPwdClear = ivOldPwdClear;
    this.ivShowOldPassword = ivShowOldPassword;
    this.ivShowPassword1 = ivShowPassword1;
    this.ivShowPassword2 = ivShowPassword2;
    this.layoutOldPassword = layoutOldPassword;
    this.layoutOldPassword2 = layoutOldPassword2;
    this.layoutPassword1 = layoutPassword1;
    this.layoutPassword2 = layoutPassword2;
    this.layoutToolHint1 = layoutToolHint1;
    this.layoutToolHint2 = layoutToolHint2;
    this.tvOldPasswordTitle1 = tvOldPasswordTitle1;
    this.tvPasswordTitle1 = tvPasswordTitle1;
    this.tvPasswordTitle2 = tvPasswordTitle2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call; that root is the top view of activity_set_password when
    // the binding came from inflate.
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root gets no parent layout params and the caller must
   * place getRoot() itself.
   */
  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root comes back; a given parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_set_password, parent, false);
    // Attaching is done by hand; passing true with a null parent throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a root that is a ConstraintLayout and contains all 22 IDs below; it can also wrap a tree
   * inflated elsewhere.
   */
  @NonNull
  public static ActivitySetPasswordBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out to the throw below with id still naming the absent view.
    // Example: if btn_submit, divide2_id, divide3_id, et_old_password and et_password1 are found
    // but et_password2 is not, id is R.id.et_password2 when the block exits and later IDs are
    // never checked.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.divide2_id;
      View divide2Id = ViewBindings.findChildViewById(rootView, id);
      if (divide2Id == null) {
        break missingId;
      }

      id = R.id.divide3_id;
      View divide3Id = ViewBindings.findChildViewById(rootView, id);
      if (divide3Id == null) {
        break missingId;
      }

      id = R.id.et_old_password;
      EditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.et_password1;
      EditText etPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (etPassword1 == null) {
        break missingId;
      }

      id = R.id.et_password2;
      EditText etPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (etPassword2 == null) {
        break missingId;
      }

      id = R.id.forget_old_password_id;
      TextView forgetOldPasswordId = ViewBindings.findChildViewById(rootView, id);
      if (forgetOldPasswordId == null) {
        break missingId;
      }

      id = R.id.iv_new_pwd2_clear;
      ImageView ivNewPwd2Clear = ViewBindings.findChildViewById(rootView, id);
      if (ivNewPwd2Clear == null) {
        break missingId;
      }

      id = R.id.iv_new_pwd_clear;
      ImageView ivNewPwdClear = ViewBindings.findChildViewById(rootView, id);
      if (ivNewPwdClear == null) {
        break missingId;
      }

      id = R.id.iv_old_pwd_clear;
      ImageView ivOldPwdClear = ViewBindings.findChildViewById(rootView, id);
      if (ivOldPwdClear == null) {
        break missingId;
      }

      id = R.id.iv_show_old_password;
      ImageView ivShowOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivShowOldPassword == null) {
        break missingId;
      }

      id = R.id.iv_show_password1;
      ImageView ivShowPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (ivShowPassword1 == null) {
        break missingId;
      }

      id = R.id.iv_show_password2;
      ImageView ivShowPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (ivShowPassword2 == null) {
        break missingId;
      }

      id = R.id.layout_old_password;
      ConstraintLayout layoutOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutOldPassword == null) {
        break missingId;
      }

      id = R.id.layout_old_password2;
      LinearLayout layoutOldPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutOldPassword2 == null) {
        break missingId;
      }

      id = R.id.layout_password1;
      ConstraintLayout layoutPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword1 == null) {
        break missingId;
      }

      id = R.id.layout_password2;
      ConstraintLayout layoutPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword2 == null) {
        break missingId;
      }

      id = R.id.layout_tool_hint1;
      LinearLayout layoutToolHint1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolHint1 == null) {
        break missingId;
      }

      id = R.id.layout_tool_hint2;
      LinearLayout layoutToolHint2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolHint2 == null) {
        break missingId;
      }

      id = R.id.tv_old_password_title1;
      TextView tvOldPasswordTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPasswordTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_password_title1;
      TextView tvPasswordTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_password_title2;
      TextView tvPasswordTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordTitle2 == null) {
        break missingId;
      }

      // Runs only after all lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      return new ActivitySetPasswordBinding((ConstraintLayout) rootView, btnSubmit, divide2Id,
          divide3Id, etOldPassword, etPassword1, etPassword2, forgetOldPasswordId, ivNewPwd2Clear,
          ivNewPwdClear, ivOldPwdClear, ivShowOldPassword, ivShowPassword1, ivShowPassword2,
          layoutOldPassword, layoutOldPassword2, layoutPassword1, layoutPassword2, layoutToolHint1,
          layoutToolHint2, tvOldPasswordTitle1, tvPasswordTitle1, tvPasswordTitle2);
    }
    // Converts the numeric ID into its resource name for the message; an unknown ID makes
    // getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind and inflate can rely on the @NonNull
    // result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
