package com.tormedex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images from URLs into views, through Glide.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the URL into the view; placeholder is shown meanwhile and on failure, where it is a
     * resource id above 0.
     */
    public void loadImage(Context context, ImageView view, String url, int placeholder) {
        RequestOptions options = new RequestOptions();
        // A placeholder of 0 or below sets neither a placeholder nor an error image.
        if (placeholder > 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        // Glide ties the request to the context's lifecycle; with an activity, it stops when that
        // activity is destroyed.
        Glide.with(context).load(url).apply(options).into(view);
    }

    public void loadImage(Context context, ImageView view, String url) {
        // 0 means no placeholder or error image.
        loadImage(context, view, url, 0);
    }

    /**
     * Loads a book cover into the view, with the default cover meanwhile and on failure.
     */
    public void loadImageInActivity(Activity activity, ImageView view, String url) {
        // The default cover is both the placeholder and the error image.
        loadImage(activity, view, url, com.qmmfxs.R.drawable.aa_default_icon);
    }

    /**
     * Loads the URL as a bitmap and hands it to the callback on the main thread; cache false
     * skips the memory cache.
     */
    public void load(Activity activity, String url, final ImageCallback callback, boolean cache) {
        // The target isn't a view, so the bitmap goes to the callback. cache false only bypasses
        // the memory cache, not Glide's disk cache. The request ends with the activity, so neither
        // callback may run.
        Glide.with(activity).asBitmap().load(url).apply(new RequestOptions().skipMemoryCache(!cache)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.downloadSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Also reached when the URL is null.
                callback.downloadFailed();
            }
        });
    }

    /**
     * Told the result of load.
     */
    public interface ImageCallback {
        void downloadSuccess(Bitmap bitmap);

        void downloadFailed();
    }
}
