package com.taltalio.inquiry.net;

import com.taltalio.inquiry.bean.XBaseResponse;

/**
 * Answers of NetRequest, both called on the main thread.
 */
public interface Callback<T> {
    /**
     * The server handled the call: respCode starts with "0000" ("000000" success; others, such as
     * "000022", ask the caller for a further step).
     */
    void onResponse(XBaseResponse<T> response);

    /**
     * Any other respCode with the server's message; "-1" when the server can't be reached or its
     * answer can't be read.
     */
    void onError(String code, String msg);
}
