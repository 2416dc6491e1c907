/*
 * Uploads a batch of UploadFiles. update copies the list, marks each new or failed file as
 * uploading and compresses it with Luban. A new thread then posts the compressed file to
 * FILE_UPLOAD, and progress and error state go to each file's ProgressImageView. Each finished
 * upload, each failed compression, or a batch with nothing to do triggers report, which counts
 * statuses across the current list and calls the listener. Statuses live on the UploadFiles
 * objects themselves, so a later update retries only the files left failed.
 */
package com.taltalio.inquiry.utils;

import android.content.Context;

import com.taltalio.inquiry.bean.UploadFiles;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.net.LoadCallback;
import com.taltalio.inquiry.net.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片上传：先用 Luban 压缩（gif 不压缩），再上传到 /file/upload，
 * 远程地址写回 UploadFiles.remotePath，进度画在各自的 ProgressImageView 上
 */
public class ImageUpdate {
    /** 上传中 */
    public static final String STATUS_UPLOADING = "0";
    /** 已上传（历史图片也是这个状态） */
    public static final String STATUS_SUCCESS = "1";
    /** 上传失败，下次 update 时重传 */
    public static final String STATUS_FAILURE = "2";

    /**
     * Used only to start Luban compression.
     */
    private Context mContext;
    private List<UploadFiles> mFiles = new ArrayList<>();
    private OnImageUpdateListener mListener;

    public ImageUpdate(Context context) {
        mContext = context;
    }

    /**
     * 上传列表中未上传和上传失败的图片；每张传完（或无需上传时）在子线程回调一次总进度，
     * 总数按最近一次传入的列表计
     */
    public void update(List<UploadFiles> files, OnImageUpdateListener listener) {
        // The list is copied, but the UploadFiles objects inside are the caller's, so status and
        // remotePath changes are visible to the caller.
        mFiles = new ArrayList<>(files);
        // Replaced on every call; callbacks still running from an earlier batch report to the
        // newest listener and count the newest list.
        mListener = listener;
        boolean started = false;
        for (final UploadFiles file : mFiles) {
            // A null status means the file was never uploaded. Files marked uploading or
            // successful are skipped here but still counted by report.
            if (file.getStatus() == null || STATUS_FAILURE.equals(file.getStatus())) {
                file.setStatus(STATUS_UPLOADING);
                started = true;
                Luban.with(mContext)
                        .load(file.getPath())
                        .filter(path -> !path.toLowerCase().endsWith(".gif"))
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File compressed) {
                                // The path Luban produces, not the original, is what upload sends.
                                file.setLubanPath(compressed.getPath());
                                new Thread(() -> upload(file)).start();
                            }

                            @Override
                            public void onError(Throwable e) {
                                InquiryLogs.d("图片压缩出错:" + e);
                                fail(file);
                                // Compression failure is reported on a new thread, matching the
                                // upload path.
                                new Thread(ImageUpdate.this::report).start();
                            }
                        }).launch();
            }
        }
        // With nothing to upload, report still runs once; three files that all succeeded earlier
        // give onUpdate(3, 3, 0, 0).
        if (!started) {
            new Thread(this::report).start();
        }
    }

    private void upload(final UploadFiles file) {
        NetUtils.uploadFile(UrlConstant.FILE_UPLOAD, file.getLubanPath(), new LoadCallback() {
            @Override
            public void onProgress(int done, int total) {
                // Total is set before the done count on every progress event.
                file.getProgressImageView().setTotalProgress(total);
                file.getProgressImageView().setProgress(done);
            }

            @Override
            public void onSuccess(XBaseResponse response) {
                // 返回 {path, url}，url 是可直接加载的完整地址
                file.setRemotePath((String) ((Map<?, ?>) response.getParam()).get("url"));
                file.getProgressImageView().setError(false);
                // The status is set after remotePath is stored, so report only counts a success
                // once its remote address is in place.
                file.setStatus(STATUS_SUCCESS);
                report();
            }

            @Override
            public void onError(String msg) {
                fail(file);
                report();
            }
        });
    }

    private void fail(UploadFiles file) {
        file.setStatus(STATUS_FAILURE);
        file.getProgressImageView().setError(true);
        // fail runs on Luban's callback or on an upload thread, and postInvalidate redraws the
        // view from any thread.
        file.getProgressImageView().postInvalidate();
    }

    // 各上传线程依次汇报，最后一次汇报看到的总是全部结果
    private synchronized void report() {
        int success = 0;
        int failure = 0;
        for (UploadFiles file : mFiles) {
            if (STATUS_SUCCESS.equals(file.getStatus())) {
                success++;
            } else if (STATUS_FAILURE.equals(file.getStatus())) {
                failure++;
            }
        }
        // unUpdate covers every file that has neither succeeded nor failed, including files still
        // uploading.
        mListener.onUpdate(mFiles.size(), success, failure, mFiles.size() - success - failure);
    }

    public interface OnImageUpdateListener {
        void onUpdate(int total, int success, int failure, int unUpdate);
    }
}
