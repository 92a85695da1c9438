/*
 * Draws a live wallpaper with nothing cached: each draw rereads and decodes the saved picture
 * file, and draws happen on surface changes and when the wallpaper turns visible, so a newly saved
 * picture appears at the next of these.
 */
package com.rensalia.sdsendimg.Safe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/** The app's live wallpaper: shows the picture DoubleUtils saved, black when there is none. */
public class WallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallEngine();
    }

    private class WallEngine extends Engine {

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                draw(getSurfaceHolder());
            }
        }

        private void draw(SurfaceHolder holder) {
            Canvas canvas = holder.lockCanvas();
            // Null while the surface isn't ready; nothing is locked then, so there is nothing to
            // unlock either.
            if (canvas == null) {
                return;
            }
            canvas.drawColor(Color.BLACK);
            Bitmap bitmap = BitmapFactory.decodeFile(DoubleUtils.getSaveBitmap(WallService.this));
            if (bitmap != null) {
                // A null source rect takes the whole bitmap, which is stretched over the full
                // canvas with its aspect ratio ignored.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                bitmap.recycle();
            }
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
