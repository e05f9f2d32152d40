/*
 * Holds typed references to the views of the activity_about_us layout, whose root is a
 * RelativeLayout. The inflate overloads inflate the layout and pass its root to bind. bind looks
 * up thirteen children by ID in a fixed order and stops at the first one that is absent; otherwise
 * it returns a binding whose fields cannot change afterwards. The root itself is exposed twice,
 * through getRoot and through rootAboutUsLayoutId.
 */
package com.cyvivio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvivio.R;

public final class ActivityAboutUsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView contentInfoId;

    @NonNull
    public final TextView copyrightId;

    @NonNull
    public final View divide2Id;

    @NonNull
    public final View divideId;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final RelativeLayout line1;

    @NonNull
    public final RelativeLayout line2;

    @NonNull
    public final RelativeLayout line3;

    @NonNull
    public final ImageView mzTitleArrowId;

    @NonNull
    public final ImageView privacyTitleArrowId;

    /**
     * Refers to the same object as rootView, since bind fills it from the root rather than by a
     * lookup.
     */
    @NonNull
    public final RelativeLayout rootAboutUsLayoutId;

    @NonNull
    public final ImageView serviceTitleArrowId;

    @NonNull
    public final TextView tvFilingAddress;

    @NonNull
    public final TextView tvFilingNumber;

    /**
     * Called only from bind; rootView and rootAboutUsLayoutId receive the same view.
     */
    private ActivityAboutUsBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView contentInfoId, @NonNull TextView copyrightId,
            @NonNull View divide2Id, @NonNull View divideId, @NonNull ImageView ivLogo,
            @NonNull RelativeLayout line1, @NonNull RelativeLayout line2,
            @NonNull RelativeLayout line3, @NonNull ImageView mzTitleArrowId,
            @NonNull ImageView privacyTitleArrowId, @NonNull RelativeLayout rootAboutUsLayoutId,
            @NonNull ImageView serviceTitleArrowId, @NonNull TextView tvFilingAddress,
            @NonNull TextView tvFilingNumber) {
        this.rootView = rootView;
        this.contentInfoId = contentInfoId;
        this.copyrightId = copyrightId;
        this.divide2Id = divide2Id;
        this.divideId = divideId;
        this.ivLogo = ivLogo;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.mzTitleArrowId = mzTitleArrowId;
        this.privacyTitleArrowId = privacyTitleArrowId;
        this.rootAboutUsLayoutId = rootAboutUsLayoutId;
        this.serviceTitleArrowId = serviceTitleArrowId;
        this.tvFilingAddress = tvFilingAddress;
        this.tvFilingNumber = tvFilingNumber;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attachment, so the root carries no
        // layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps inflate returning the new root rather than the parent.
        // Attaching is then done by addView, which throws NullPointerException when attachToParent
        // is true and parent is null.
        View root = inflater.inflate(R.layout.activity_about_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name.
        int id;
        // Lookups run in field order and only the first missing ID is reported, so a layout
        // lacking both line2 and tv_filing_number names line2. A found view of the wrong class
        // throws ClassCastException at its typed assignment instead of taking this path.
        missingId: {
            id = R.id.content_info_id;
            TextView contentInfoId = ViewBindings.findChildViewById(rootView, id);
            if (contentInfoId == null) {
                break missingId;
            }

            id = R.id.copyright_id;
            TextView copyrightId = ViewBindings.findChildViewById(rootView, id);
            if (copyrightId == null) {
                break missingId;
            }

            id = R.id.divide2_id;
            View divide2Id = ViewBindings.findChildViewById(rootView, id);
            if (divide2Id == null) {
                break missingId;
            }

            id = R.id.divide_id;
            View divideId = ViewBindings.findChildViewById(rootView, id);
            if (divideId == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.line1;
            RelativeLayout line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            RelativeLayout line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line3;
            RelativeLayout line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.mz_title_arrow_id;
            ImageView mzTitleArrowId = ViewBindings.findChildViewById(rootView, id);
            if (mzTitleArrowId == null) {
                break missingId;
            }

            id = R.id.privacy_title_arrow_id;
            ImageView privacyTitleArrowId = ViewBindings.findChildViewById(rootView, id);
            if (privacyTitleArrowId == null) {
                break missingId;
            }

            // findChildViewById searches only below rootView, so the root's own ID would never be
            // found; the root is cast directly instead. The cast throws ClassCastException if the
            // root is not a RelativeLayout, and it leaves id unchanged.
            RelativeLayout rootAboutUsLayoutId = (RelativeLayout) rootView;

            id = R.id.service_title_arrow_id;
            ImageView serviceTitleArrowId = ViewBindings.findChildViewById(rootView, id);
            if (serviceTitleArrowId == null) {
                break missingId;
            }

            id = R.id.tv_filing_address;
            TextView tvFilingAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvFilingAddress == null) {
                break missingId;
            }

            id = R.id.tv_filing_number;
            TextView tvFilingNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvFilingNumber == null) {
                break missingId;
            }

            // This second cast of rootView repeats the one made for rootAboutUsLayoutId, so it
            // cannot fail here.
            return new ActivityAboutUsBinding((RelativeLayout) rootView, contentInfoId, copyrightId,
                    divide2Id, divideId, ivLogo, line1, line2, line3, mzTitleArrowId,
                    privacyTitleArrowId, rootAboutUsLayoutId, serviceTitleArrowId, tvFilingAddress,
                    tvFilingNumber);
        }
        // getResourceName turns the numeric id into its package:type/name form, such as one ending
        // in id/tv_filing_address, for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
