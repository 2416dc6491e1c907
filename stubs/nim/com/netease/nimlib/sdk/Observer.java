// Stand-in for com.netease.nimlib.sdk.Observer of the NetEase IM SDK: the callback type of the observe* methods.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
