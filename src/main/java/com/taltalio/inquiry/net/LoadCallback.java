/*
 * Reports upload progress as done out of total, then success with the response or an error
 * message.
 */
package com.taltalio.inquiry.net;

import com.taltalio.inquiry.bean.XBaseResponse;

/**
 * Upload progress and result, called on the uploading thread.
 */
public interface LoadCallback {
    void onProgress(int done, int total);

    void onSuccess(XBaseResponse response);

    void onError(String msg);
}
