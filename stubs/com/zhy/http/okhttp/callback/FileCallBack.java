// Stand-in for okhttputils' FileCallBack: saves the body as destDir/destFileName.
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final File mFile;

    public FileCallBack(String destDir, String destFileName) {
        mFile = new File(destDir, destFileName);
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        final long total = response.body().contentLength();
        mFile.getParentFile().mkdirs();
        byte[] buf = new byte[65536];
        long sum = 0;
        int n;
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(mFile)) {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                final float p = (float) (sum += n) / total;
                if (total > 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(p, total);
                        }
                    });
                }
            }
        }
        return mFile;
    }
}
