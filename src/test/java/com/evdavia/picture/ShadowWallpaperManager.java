/*
 * Only the two WallpaperManager calls the app makes are redirected here: setBitmap stores its
 * argument in a public field, and suggestDesiredDimensions drops its arguments.
 */
package com.evdavia.picture;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's wallpaper service, replacing Robolectric's own WallpaperManager shadow
 * (which fails on SDK 35). It takes only the calls the app makes and keeps the bitmap last set,
 * so a test can read it.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    /**
     * Null until a set call; each call replaces it with the very object passed, not a copy.
     */
    public Bitmap bitmap;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
    }
}
