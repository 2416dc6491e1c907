// Stand-in for com.netease.nimlib.sdk.InvocationFuture of the NetEase IM SDK: the handle of an asynchronous call.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /** The callback is called on the main thread. */
    void setCallback(RequestCallback<T> callback);
}
