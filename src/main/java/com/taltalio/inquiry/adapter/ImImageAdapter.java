/*
 * Each cell shows one URL string through setImageLoad, passed exactly as stored; no
 * UrlConstant.getBaseUrl prefix is added here.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;

import com.taltalio.inquiry.R;

import java.util.List;

/**
 * 聊天卡片里患者上传的图片（GridView）
 */
public class ImImageAdapter extends CommonAdapter<String> {

    public ImImageAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, String url, int position) {
        viewHolder.setImageLoad(R.id.iv_image, url);
    }
}
