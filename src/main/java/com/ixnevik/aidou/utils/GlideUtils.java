/*
 * Glide 4 loaders. Every public method goes through load, which returns null for a null context or
 * a destroyed Activity, and then adds optional placeholder and error drawables, a circle crop, or
 * a caller's target. When load returns null the call does nothing, and the view keeps whatever it
 * showed.
 */
package com.ixnevik.aidou.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide 4 图片加载
 */
public class GlideUtils {

    private static RequestBuilder<Drawable> load(Context context, String url) {
        // Glide.with throws for a destroyed Activity, so this check turns late loads into no-ops.
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return null;
        }
        return Glide.with(context).load(url);
    }

    public static void loadImg(Context context, String url, ImageView imageView) {
        RequestBuilder<Drawable> builder = load(context, url);
        if (builder != null) builder.into(imageView);
    }

    public static void loadImg(Context context, String url, ImageView imageView, int placeholder, int error) {
        RequestBuilder<Drawable> builder = load(context, url);
        if (builder != null) {
            // Placeholder shows while loading; error shows if the load fails.
            builder.apply(new RequestOptions().placeholder(placeholder).error(error)).into(imageView);
        }
    }

    public static void loadImg(Context context, String url, ImageView imageView, int placeholder, int error,
                               SimpleTarget<Drawable> target) {
        RequestBuilder<Drawable> builder = load(context, url);
        if (builder != null) {
            // Delivers into the caller's target instead of a view, so the target decides what to
            // do with the drawable.
            builder.apply(new RequestOptions().placeholder(placeholder).error(error)).into(target);
        }
    }

    public static void loadImgWithNoDefalut(Context context, String url, ImageView imageView) {
        // Identical to the three-argument loadImg: no placeholder and no error drawable.
        loadImg(context, url, imageView);
    }

    public static void loadCircleImg(Context context, String url, ImageView imageView, int placeholder, int error) {
        RequestBuilder<Drawable> builder = load(context, url);
        if (builder != null) {
            // circleCropTransform starts the options with a circle crop, and the placeholder and
            // error drawables are added on top.
            builder.apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(error)).into(imageView);
        }
    }
}
