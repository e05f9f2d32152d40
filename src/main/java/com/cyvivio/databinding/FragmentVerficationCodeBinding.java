/*
 * Builds one object that holds the fragment_verfication_code layout's ConstraintLayout root and
 * typed references to its six code EditTexts, submit Button, input LinearLayout and three
 * TextViews. Either inflate overload creates the tree and passes its root to bind. bind finds each
 * child in a fixed order and builds the binding only when none is missing; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class FragmentVerficationCodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The six code inputs are independent EditTexts. This class adds no listeners, focus handling
     * or links between them; it only exposes them.
     */
    @NonNull
    public final EditText authCodeNum1Id;

    @NonNull
    public final EditText authCodeNum2Id;

    @NonNull
    public final EditText authCodeNum3Id;

    @NonNull
    public final EditText authCodeNum4Id;

    @NonNull
    public final EditText authCodeNum5Id;

    @NonNull
    public final EditText authCodeNum6Id;

    @NonNull
    public final Button btnVcSubmit;

    @NonNull
    public final LinearLayout llVcInput;

    @NonNull
    public final TextView tvVcGetCode;

    @NonNull
    public final TextView tvVcMsg;

    @NonNull
    public final TextView tvVcTitle;

    /**
     * Private, so bind is the only way to build an instance, and every argument has already been
     * checked non-null. It stores references and does nothing else.
     */
    private FragmentVerficationCodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText authCodeNum1Id, @NonNull EditText authCodeNum2Id,
            @NonNull EditText authCodeNum3Id, @NonNull EditText authCodeNum4Id,
            @NonNull EditText authCodeNum5Id, @NonNull EditText authCodeNum6Id,
            @NonNull Button btnVcSubmit, @NonNull LinearLayout llVcInput,
            @NonNull TextView tvVcGetCode, @NonNull TextView tvVcMsg,
            @NonNull TextView tvVcTitle) {
        this.rootView = rootView;
        this.authCodeNum1Id = authCodeNum1Id;
        this.authCodeNum2Id = authCodeNum2Id;
        this.authCodeNum3Id = authCodeNum3Id;
        this.authCodeNum4Id = authCodeNum4Id;
        this.authCodeNum5Id = authCodeNum5Id;
        this.authCodeNum6Id = authCodeNum6Id;
        this.btnVcSubmit = btnVcSubmit;
        this.llVcInput = llVcInput;
        this.tvVcGetCode = tvVcGetCode;
        this.tvVcMsg = tvVcMsg;
        this.tvVcTitle = tvVcTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVerficationCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given but attachToParent is false, parent only supplies LayoutParams for the
     * inflated root; the root is not added to it.
     */
    @NonNull
    public static FragmentVerficationCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps LayoutInflater returning the inflated root rather than the parent. Attaching
        // happens below, before bind, so if bind throws, the root is already inside parent.
        View root = inflater.inflate(R.layout.fragment_verfication_code, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up ids in field order, from auth_code_num1_id to tv_vc_title. Each view is cast to its
     * declared type on assignment, so a view of another class throws ClassCastException rather
     * than the missing-view exception.
     */
    @NonNull
    public static FragmentVerficationCodeBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so that a missing view can be named in the exception.
        int id;
        missingId: {
            id = dz.astock.huiyangzhg.R.id.auth_code_num1_id;
            EditText authCodeNum1Id = ViewBindings.findChildViewById(rootView, id);
            if (authCodeNum1Id == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.auth_code_num2_id;
            EditText authCodeNum2Id = ViewBindings.findChildViewById(rootView, id);
            if (authCodeNum2Id == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.auth_code_num3_id;
            EditText authCodeNum3Id = ViewBindings.findChildViewById(rootView, id);
            if (authCodeNum3Id == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.auth_code_num4_id;
            EditText authCodeNum4Id = ViewBindings.findChildViewById(rootView, id);
            if (authCodeNum4Id == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.auth_code_num5_id;
            EditText authCodeNum5Id = ViewBindings.findChildViewById(rootView, id);
            if (authCodeNum5Id == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.auth_code_num6_id;
            EditText authCodeNum6Id = ViewBindings.findChildViewById(rootView, id);
            if (authCodeNum6Id == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.btn_vc_submit;
            Button btnVcSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnVcSubmit == null) {
                break missingId;
            }

            id = R.id.ll_vc_input;
            LinearLayout llVcInput = ViewBindings.findChildViewById(rootView, id);
            if (llVcInput == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.tv_vc_get_code;
            TextView tvVcGetCode = ViewBindings.findChildViewById(rootView, id);
            if (tvVcGetCode == null) {
                break missingId;
            }

            id = dz.astock.huiyangzhg.R.id.tv_vc_msg;
            TextView tvVcMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvVcMsg == null) {
                break missingId;
            }

            id = R.id.tv_vc_title;
            TextView tvVcTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVcTitle == null) {
                break missingId;
            }

            // Reached only when all eleven lookups have returned non-null. The ConstraintLayout
            // cast comes last, so a root of another type is rejected only after its children were
            // found.
            return new FragmentVerficationCodeBinding((ConstraintLayout) rootView, authCodeNum1Id,
                    authCodeNum2Id, authCodeNum3Id, authCodeNum4Id, authCodeNum5Id, authCodeNum6Id,
                    btnVcSubmit, llVcInput, tvVcGetCode, tvVcMsg, tvVcTitle);
        }
        // id holds the id of the failed lookup; for example, after the break at btn_vc_submit the
        // message ends in id/btn_vc_submit. If these resources do not know the id, getResourceName
        // throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
