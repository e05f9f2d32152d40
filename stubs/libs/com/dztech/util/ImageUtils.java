// Stands in for the maker's library class com.dztech.util.ImageUtils (not served), written from its callers; it loads through Glide.
package com.dztech.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/** Shows images (by URL or bitmap) in image views. */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Told when a drawable is ready; returns true when it has shown the drawable itself. */
    public interface OnDrawableReady {
        boolean onReady(Drawable drawable);
    }

    private static Context ctx(Context context, ImageView view) {
        return context != null ? context : view.getContext();
    }

    /** Loads the image at url into the view as it is. */
    public static void displayNormalImage(Context context, String url, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(ctx(context, imageView)).load(url).into(imageView);
    }

    /** Shows the bitmap in the view. */
    public static void displayNormalImage(Context context, Bitmap bitmap, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(ctx(context, imageView)).load(bitmap).into(imageView);
    }

    /**
     * Loads the image at url cropped to the view's size (centre crop) and hands it to the
     * callback; when the callback returns false (or there is none) the view shows it.
     */
    public static void displayImageCenterCrop(Context context, String url, final ImageView imageView, final OnDrawableReady callback) {
        if (imageView == null) return;
        int w = imageView.getWidth() > 0 ? imageView.getWidth() : Target.SIZE_ORIGINAL;
        int h = imageView.getHeight() > 0 ? imageView.getHeight() : Target.SIZE_ORIGINAL;
        Glide.with(ctx(context, imageView)).load(url).centerCrop().into(new CustomTarget<Drawable>(w, h) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (callback == null || !callback.onReady(resource)) {
                    imageView.setImageDrawable(resource);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
