package com.mivorio.dev700274.app891760;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's decoded images by asset path. A missing image is loaded through Glide in the
 * background and handed to the request that asked for it.
 */
final class ImageCache {

    private static ImageCache instance;

    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

    private ImageCache(Context context) {
        this.context = context;
    }

    static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset path, or null after starting its load; the loaded
     * drawable is cached and then handed to the request.
     */
    BitmapDrawable loadDrawable(final String path, final ThumbnailRequest request) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable != null) {
            return drawable;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                        drawables.put(path, loaded);
                        request.onLoaded(loaded);
                    }
                });
        return null;
    }
}
