/*
 * A plain HTTP request on a background thread (HttpURLConnection). The answer must be a JSON object;
 * the callback runs on the main thread.
 */
package net;

import android.os.Handler;
import android.os.Looper;

import com.lanrelor.reunion.utils.ReunionLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * HTTP请求
 */
public class HttpRequest {

    /**
     * Collects the method, URL, body and callback; execute always sends the body as UTF-8 JSON,
     * and a body never set sends zero bytes.
     */
    public static class Builder {
        private final HttpMethod method;
        private final String url;
        private String body = "";
        private HttpCallbacks.JsonCallback callback;

        public Builder(HttpMethod method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setCallback(HttpCallbacks.JsonCallback callback) {
            this.callback = callback;
            return this;
        }

        public void execute() {
            send(method, url, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8), callback);
        }
    }

    /**
     * Runs the exchange on a new thread named reunion-http, one per call, and returns at once; the
     * callback then gets onResponse or onError, both posted to the main looper.
     */
    static void send(final HttpMethod method, final String url, final String contentType, final byte[] body,
                     final HttpCallbacks.JsonCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 until a status line arrives, so failures while connecting or writing
                // the body report -1.
                int code = -1;
                String text;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method.name());
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    // Output is enabled for every method, so the body is written even when it is
                    // empty.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                    code = conn.getResponseCode();
                    // Statuses of 400 and above are read from the error stream, which may be null;
                    // the loop below then leaves the text empty.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(chunk)) > 0) {
                        buffer.write(chunk, 0, n);
                    }
                    text = buffer.toString("UTF-8");
                    conn.disconnect();
                    // Any status other than 200, other 2xx codes included, ends in onError with
                    // the raw reply text as the message; e.g. a 201 reply with body {} gives
                    // onError(201, "{}").
                    if (code != HttpURLConnection.HTTP_OK) {
                        deliverError(callback, code, text);
                        return;
                    }
                    // Text that is not a JSON object throws here and is handled below as an error.
                    final JSONObject response = new JSONObject(text);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                } catch (Exception ex) {
                    ReunionLog.error(String.format("http request fail, url : %s, error : %s", url, ex));
                    // A 200 reply whose text failed to parse reports -1, as the callback contract
                    // says; other failures keep the status if one was read.
                    deliverError(callback, code == HttpURLConnection.HTTP_OK ? -1 : code, String.valueOf(ex.getMessage()));
                }
            }
        }, "reunion-http").start();
    }

    /**
     * Posts onError to the main looper from any thread; MultipartUploader also calls it when its
     * body cannot be built.
     */
    static void deliverError(final HttpCallbacks.JsonCallback callback, final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }
}
