// Stand-in for com.netease.nimlib.sdk.AbortableFuture of the NetEase IM SDK: a call handle that can be aborted.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    /** In process every call is finished when it returns, so there is nothing left to abort. */
    boolean abort();
}
