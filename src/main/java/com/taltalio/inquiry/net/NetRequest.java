/*
 * Each request copies its params, runs on a shared cached thread pool and posts its answer back
 * through a main-thread Handler. A generation counter is read when a request is sent and checked
 * again at delivery, so cleanTask can silence every request already in flight without stopping its
 * thread. Decoding takes two passes: first the envelope, then param with the caller's real target
 * type.
 */
package com.taltalio.inquiry.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.utils.UserHelper;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts the params as a JSON object to UrlConstant.BASE_URL + path on a worker thread, with the
 * logged-in session id added under "sessionId", and answers on the main thread: a respCode
 * starting with "0000" goes to onResponse (param decoded to itemClass, or a List of it when
 * isList), any other respCode to onError with the server's code and message, and a failure to
 * reach or read the server to onError with code "-1".
 */
public class NetRequest {

    /**
     * The cached pool starts a new thread when all are busy and reuses idle ones, so many requests
     * run at once without a queue.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();
    // Raised by cleanTask: answers of requests sent before it are dropped.
    private static int generation;

    public static void doPostRequest(String path, TreeMap<String, Object> params, Callback callback, boolean isList, Class<?> itemClass) {
        // A copy keeps the caller's map free of the added sessionId; a null params sends the
        // session id alone. TreeMap keeps the keys sorted, so the JSON body lists them
        // alphabetically.
        TreeMap<String, Object> body = params == null ? new TreeMap<>() : new TreeMap<>(params);
        // Replaces any sessionId the caller put in params.
        body.put("sessionId", UserHelper.getInstance().getSessionId());
        String url = UrlConstant.getBaseUrl(path);
        // Captured at send time. Example: sent is 3, cleanTask raises generation to 4, and this
        // answer is dropped.
        int sent = generation;
        Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            Runnable answer;
            try {
                // Any exception from here on, whether a network failure, a non-JSON body or a
                // non-object answer, falls to the catch and becomes code "-1".
                JsonObject json = JsonParser.parseString(NetUtils.postRequest(url, GSON.toJson(body))).getAsJsonObject();
                XBaseResponse response = GSON.fromJson(json, XBaseResponse.class);
                JsonElement param = json.get("param");
                // The envelope's param from the first pass has no real type, so it is decoded
                // again. With isList and InquiryOrder this yields a List of InquiryOrder; a
                // missing or JSON-null param ends up null.
                response.setParam(param == null || param.isJsonNull() ? null
                        : GSON.fromJson(param, isList ? TypeToken.getParameterized(List.class, itemClass).getType() : itemClass));
                // A null respCode counts as an error and reaches onError with a null code.
                if (response.getRespCode() != null && response.getRespCode().startsWith("0000")) {
                    answer = () -> callback.onResponse(response);
                } else {
                    answer = () -> callback.onError(response.getRespCode(), response.getRespMsg());
                }
            } catch (Exception e) {
                // The message is the exception's toString: its class name plus any detail.
                answer = () -> callback.onError("-1", e.toString());
            }
            // Copied into an effectively final local, because a lambda cannot capture answer,
            // which several branches assign.
            Runnable deliver = answer;
            main.post(() -> {
                // Runs on the main thread; an answer whose generation no longer matches is
                // dropped, and neither callback is called for it.
                if (sent == generation) {
                    deliver.run();
                }
            });
        });
    }

    /**
     * Drops the answers of all requests still under way.
     */
    public static void cleanTask() {
        // Affects only deliveries still pending; requests sent after this carry the new value and
        // are answered normally.
        generation++;
    }
}
