/*
 * Makes a picture file visible to the gallery either in place, by asking the media scanner to
 * index its path, or by copying its bytes into a new MediaStore image row named after the file.
 */
package com.rensalia.sdsendimg.Util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.rensalia.sdsendimg.AD.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class ImgUtil {

    public static void noticSystem(String path) {
        // Asynchronous; with no callback given, the scan's completion is never reported.
        MediaScannerConnection.scanFile(MyApp.getContext(), new String[]{path}, null, null);
    }

    // A copy: the caller deletes the original.
    public static void copyToSystemAlbum(String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // The MIME type comes from the file extension alone.
        values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
        ContentResolver resolver = MyApp.getContext().getContentResolver();
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            InputStream in = new FileInputStream(file);
            OutputStream out = resolver.openOutputStream(uri);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            // Failures are only printed; nothing tells the caller whether the copy happened.
            e.printStackTrace();
        }
    }
}
