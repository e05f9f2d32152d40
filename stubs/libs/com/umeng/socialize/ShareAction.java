// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core, not served here): shares a web
// page to one platform. The page (title, description, address) goes as plain text to the
// platform's app through the system share intent; the listener hears onStart and then onResult,
// or onError when the platform's app is not installed or nothing was set to share.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener != null) mListener.onStart(mPlatform);
        if (mPlatform == null || mWeb == null) {
            fail(new IllegalStateException("nothing to share: platform or media not set"));
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(mWeb.getTitle())) text.append(mWeb.getTitle()).append('\n');
        if (!TextUtils.isEmpty(mWeb.getDescription())) text.append(mWeb.getDescription()).append('\n');
        if (!TextUtils.isEmpty(mWeb.toUrl())) text.append(mWeb.toUrl());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setPackage(mPlatform.getPackageName());
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            fail(new ActivityNotFoundException(mPlatform + " app (" + mPlatform.getPackageName() + ") is not installed"));
            return;
        }
        try {
            mActivity.startActivity(intent);
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        if (mListener != null) mListener.onResult(mPlatform);
    }

    private void fail(Throwable t) {
        if (mListener != null) mListener.onError(mPlatform, t);
    }
}
