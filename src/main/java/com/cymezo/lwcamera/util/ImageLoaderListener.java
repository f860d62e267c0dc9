package com.cymezo.lwcamera.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Define the listener of the image loader.
 */

public interface ImageLoaderListener extends Serializable {
    /**
     * Called when an image is loaded.
     */
    void onImageLoaded(@NonNull Bitmap bitmap);

    /**
     * Called when an image loading fails.
     */
    void onLoadFailed(Throwable throwable);
}
