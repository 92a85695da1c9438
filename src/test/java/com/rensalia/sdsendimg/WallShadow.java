package com.rensalia.sdsendimg;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Test-only shadow: Robolectric 4.18.1's own WallpaperManager shadow cannot load on SDK 35 (it names an SDK 36 class).
@Implements(WallpaperManager.class)
public class WallShadow {
    public static WallpaperInfo sInfo;

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return sInfo;
    }

    @Implementation
    protected void clear() {
        sInfo = null;
    }

    @Implementation
    protected Drawable getDrawable() {
        return new ColorDrawable(0xFF3366CC);
    }
}
