/*
 * Shows a list of images: each item string goes to the row's setImageLoad for iv_image.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;

import com.taltalio.inquiry.R;

import java.util.List;

public class DescImageAdapter extends CommonAdapter<String> {

    public DescImageAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, String url, int position) {
        viewHolder.setImageLoad(R.id.iv_image, url);
    }

}
