/*
 * Downloads a file over HTTP(S) with HttpURLConnection on a background thread. Progress, success
 * and failure are posted to the main thread, where the callers update their dialogs.
 */
package com.lanrelor.reunion.utils;

import android.os.Handler;
import android.os.Looper;

import com.lanrelor.reunion.core.listener.ReunionProcessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

    /**
     * Milliseconds, used for both the connect and the read timeout; a longer stall throws an
     * IOException that ends in onFailed.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Saves the body of url at path, creating the parent folders. onProcess gets the percentage
     * each time it changes (only when the server sends a length); a non-2xx answer or an I/O
     * error gives onFailed and removes the partial file.
     */
    public static void downloadFile(final String url, final String path, final ReunionProcessListener listener) {
        // Bound to the main looper, so each listener call runs on the main thread whichever thread
        // called downloadFile.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread and downloadFile returns at once, before any callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(path);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    // Sends the request; a 404, say, fails here before the output stream opens,
                    // leaving any file at path untouched.
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        postFailed(mainHandler, listener, String.format("下载失败，HTTP %d", code));
                        return;
                    }
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        // If the folders cannot be made, opening the FileOutputStream below throws
                        // and the catch reports it.
                        parent.mkdirs();
                    }
                    // -1 when the server sends no length; then no progress is posted, only success
                    // or failure.
                    long total = connection.getContentLengthLong();
                    long done = 0;
                    // Starts below any real percentage so the first chunk always posts, even at
                    // 0%.
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(target)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Long arithmetic keeps done * 100 from overflowing on large
                                // files; e.g. done 8192 of total 1000000 gives 819200 / 1000000 =
                                // 0%.
                                final int percent = (int) (done * 100 / total);
                                // Posts once per change of whole percent rather than once per 8 KB
                                // read.
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onProcess(percent);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // Runs after try-with-resources has closed both streams, so the file is fully
                    // written when onSuccess runs.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (IOException e) {
                    ReunionLog.printStackTrace(e);
                    // Removes the file at path so a failed download leaves no truncated file
                    // behind.
                    target.delete();
                    postFailed(mainHandler, listener, String.format("下载失败，%s", e.getMessage()));
                } finally {
                    // Null only if the URL or openConnection threw; otherwise finally always
                    // releases the connection.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void postFailed(Handler handler, final ReunionProcessListener listener, final String reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(reason);
            }
        });
    }
}
