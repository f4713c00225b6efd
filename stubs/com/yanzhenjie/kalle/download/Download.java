/*
 * Stand-in for Kalle's download.Download: a GET whose body is written to directory/fileName on a
 * background thread; progress and the result are delivered on the Android main thread.
 */
package com.yanzhenjie.kalle.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class Download {

    private Download() {
    }

    /** Receives the progress in percent, the bytes written so far and the speed in bytes per second. */
    public interface ProgressBar {
        void onProgress(int progress, long byteCount, long speed);
    }

    public static final class Api {
        private final String mUrl;
        private String mDirectory;
        private String mFileName;
        private ProgressBar mProgressBar;

        public Api(String url) {
            mUrl = url;
        }

        public Api directory(String directory) {
            mDirectory = directory;
            return this;
        }

        public Api fileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public Api onProgress(ProgressBar progressBar) {
            mProgressBar = progressBar;
            return this;
        }

        public void perform(SimpleCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            Thread thread = new Thread(() -> {
                try {
                    String path = download(main);
                    main.post(() -> callback.onFinish(path));
                } catch (Exception e) {
                    main.post(() -> callback.onException(e));
                }
            }, "Kalle-Download");
            thread.setDaemon(true);
            thread.start();
        }

        private String download(Handler main) throws IOException {
            HttpURLConnection connection = Request.openConnection(mUrl);
            try {
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " for " + mUrl);
                File directory = new File(mDirectory);
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    throw new IOException("Cannot create " + directory);
                }
                String name = mFileName != null ? mFileName : new File(connection.getURL().getPath()).getName();
                File file = new File(directory, name);
                long total = connection.getContentLengthLong();
                long start = System.currentTimeMillis();
                long count = 0;
                int lastProgress = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        count += n;
                        int progress = total > 0 ? (int) (count * 100 / total) : 0;
                        if (mProgressBar != null && progress != lastProgress) {
                            lastProgress = progress;
                            long bytes = count;
                            long speed = bytes * 1000 / Math.max(1, System.currentTimeMillis() - start);
                            main.post(() -> mProgressBar.onProgress(progress, bytes, speed));
                        }
                    }
                }
                return file.getAbsolutePath();
            } finally {
                connection.disconnect();
            }
        }
    }
}
