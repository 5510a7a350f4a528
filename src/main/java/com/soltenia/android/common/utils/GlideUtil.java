/*
 * Builds Glide requests from a url or a resource id and finishes them through one helper that adds
 * an optional placeholder and starts the load. Glide.with ties each request to the lifecycle of
 * the given context.
 */
package com.soltenia.android.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Image loading through Glide. A placeholder of -1 means none; an empty or null url leaves the
 * placeholder (or nothing) in the view.
 */
public class GlideUtil {

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        // load(String) takes any url or path string Glide understands.
        into(Glide.with(context).load(url), imageView, placeholder);
    }

    public static void loadImage(Context context, int resId, ImageView imageView, int placeholder) {
        // resId is a drawable resource id. It is not a placeholder.
        into(Glide.with(context).load(resId), imageView, placeholder);
    }

    /**
     * Skips the memory and disk caches, so the same url is fetched again (e.g. a captcha image).
     */
    public static void loadImageWithoutCache(Context context, String url, ImageView imageView, int placeholder) {
        into(Glide.with(context).load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE), imageView, placeholder);
    }

    private static <T> void into(DrawableRequestBuilder<T> builder, ImageView imageView, int placeholder) {
        // -1 is the only value that means no placeholder. Any other value is passed to Glide as a
        // resource id.
        if (placeholder != -1) {
            builder = builder.placeholder(placeholder);
        }
        // Glide cancels any earlier request on the same ImageView before starting this one.
        builder.into(imageView);
    }
}
