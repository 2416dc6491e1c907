package com.taltalio.paysdk.net;

/**
 * Answers of NetRequest.doGetRequest, called on the main thread.
 */
public interface GenericsCallback<T> {
    /**
     * No answer, or an HTTP error status: the status code ("-1" when unreachable) and its message.
     */
    void onError(String errorCode, String message);

    /**
     * The HTTP status, its message and the body.
     */
    void onResponse(String status, String msg, T response);
}
