/*
 * Runs each GET on a new thread and posts the answer to the main looper, so callbacks may touch
 * views. Codes of 400 and up go to onError with the status and its message, and an IOException
 * goes to onError with "-1". Anything else reads the body as UTF-8 for onResponse.
 */
package com.taltalio.paysdk.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests of the pay SDK, made on their own thread and answered on the main thread.
 */
public class NetRequest {

    public static void doGetRequest(String url, GenericsCallback<String> callback) {
        // Bound to the main looper, so doGetRequest works from any calling thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Both timeouts are 30 s; an unreachable host throws and lands in the catch.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                int code = conn.getResponseCode();
                String msg = conn.getResponseMessage();
                if (code >= 400) {
                    main.post(() -> callback.onError(String.valueOf(code), msg));
                    return;
                }
                String body = read(conn.getInputStream());
                main.post(() -> callback.onResponse(String.valueOf(code), msg, body));
            } catch (IOException e) {
                main.post(() -> callback.onError("-1", e.toString()));
            } finally {
                if (conn != null) {
                    // Runs on the worker after the body has been read, so it doesn't cut off the
                    // posted answer.
                    conn.disconnect();
                }
            }
        }).start();
    }

    /**
     * Drains the stream in 4 KB chunks and decodes the whole body once, so a multi-byte character
     * split across chunks stays intact.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
