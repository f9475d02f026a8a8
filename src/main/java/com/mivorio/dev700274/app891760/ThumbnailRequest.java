package com.mivorio.dev700274.app891760;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An image view waiting for the image at a path. The view's tag holds the path it waits for, so a
 * view recycled for another path keeps its new image.
 */
final class ThumbnailRequest {

    private final ImageView imageView;
    private final String path;

    ThumbnailRequest(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    void onLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
