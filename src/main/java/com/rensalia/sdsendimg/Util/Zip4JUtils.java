/*
 * Zip helpers over zip4j: zipFiles writes files into one archive on the calling thread, giving
 * each entry a unique name, while unZipFile extracts a whole archive on a new thread and reports
 * through OnZipListener.
 */
package com.rensalia.sdsendimg.Util;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Zip4JUtils {
    private static final Zip4JUtils sInstance = new Zip4JUtils();

    public static Zip4JUtils getInstance() {
        return sInstance;
    }

    public void zipFiles(List<File> files, File zip) throws IOException {
        Set<String> names = new HashSet<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (File file : files) {
                // Same-named pictures from different folders would replace each other: "a.jpg", "1_a.jpg", ...
                String name = file.getName();
                // Prefixes keep counting past names already taken: after a.jpg and 1_a.jpg,
                // another a.jpg tries 1_a.jpg and settles on 2_a.jpg.
                for (int i = 1; !names.add(name); i++) {
                    name = i + "_" + file.getName();
                }
                ZipParameters parameters = new ZipParameters();
                parameters.setFileNameInZip(name);
                zipFile.addFile(file, parameters);
            }
        }
    }

    public void unZipFile(final String src, final String dest, final OnZipListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (ZipFile zipFile = new ZipFile(src)) {
                    zipFile.extractAll(dest);
                    // Both callbacks run on this worker thread, not the main thread; progress is
                    // never called here.
                    listener.completed();
                } catch (Exception e) {
                    // The message may be null for exceptions without one.
                    listener.error(e.getMessage());
                }
            }
        }).start();
    }

    public interface OnZipListener {
        void progress(int progress);

        void completed();

        void error(String message);
    }
}
