/*
 * Tracks one picture through upload: the local path, the compressed path, the remote address once
 * uploaded, a status, and the grid cell that shows its progress. Two entries count as the same
 * picture when they share a non-empty local path or a non-empty remote address.
 */
package com.taltalio.inquiry.bean;

import android.text.TextUtils;

import com.taltalio.inquiry.weight.ProgressImageView;

/**
 * 待上传的图片：path 本地路径，lubanPath 压缩后路径，remotePath 上传后的地址，
 * status 上传状态（见 ImageUpdate），progressImageView 显示上传进度的格子
 */
public class UploadFiles {
    private String path;
    private String lubanPath;
    private String remotePath;
    private String status;
    private ProgressImageView progressImageView;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLubanPath() {
        return lubanPath;
    }

    public void setLubanPath(String lubanPath) {
        this.lubanPath = lubanPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ProgressImageView getProgressImageView() {
        return progressImageView;
    }

    public void setProgressImageView(ProgressImageView progressImageView) {
        this.progressImageView = progressImageView;
    }

    /**
     * 本地路径相同或远程地址相同即为同一张图（空值不算相同）
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UploadFiles)) {
            return false;
        }
        UploadFiles other = (UploadFiles) o;
        // Example: two entries with path "a.jpg" are equal. Two entries with empty paths but the
        // same remotePath are also equal. Two entries that are empty in both fields are never
        // equal.
        return (!TextUtils.isEmpty(path) && path.equals(other.path))
                || (!TextUtils.isEmpty(remotePath) && remotePath.equals(other.remotePath));
    }
}
