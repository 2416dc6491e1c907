/*
 * Every row uses the inquiry_item_image layout from getLayoutId, and convert hands each URL
 * unchanged to setImageView for the iv_image view, with no base URL added.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;

import com.taltalio.inquiry.R;

import java.util.List;

/**
 * 订单里患者上传的图片缩略图（横向列表）
 */
public class ImageAdapter extends CommonRecycleViewAdapter<String> {

    public ImageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inquiry_item_image;
    }

    @Override
    protected void convert(CommonViewHolder holder, String url, int position) {
        holder.setImageView(R.id.iv_image, url);
    }
}
