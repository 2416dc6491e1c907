/*
 * Binds each history row's description and its images, split from the comma-separated imgUrl with
 * empty parts dropped; for example, "a.jpg,,b.jpg" gives two images. With no images the grid is
 * gone.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.GridView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.History;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史病情描述：描述文字和上传过的图片（imgUrl 以逗号分隔）
 */
public class HistoryAdapter extends CommonAdapter<History> {

    public HistoryAdapter(Context context, List<History> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, History history, int position) {
        viewHolder.setText(R.id.tv_history_desc, history.getSymptomDesc());
        List<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(history.getImgUrl())) {
            for (String url : history.getImgUrl().split(",")) {
                if (!TextUtils.isEmpty(url)) {
                    images.add(url);
                }
            }
        }
        GridView gridView = viewHolder.getView(R.id.gv_history_images);
        // Both branches set visibility because rows are reused; without the else, a row that once
        // hid its grid would keep it hidden for an entry with images.
        if (images.isEmpty()) {
            viewHolder.gone(R.id.gv_history_images);
        } else {
            viewHolder.setVisibility(R.id.gv_history_images, true);
            // 只用来看，不抢整行的点击
            gridView.setClickable(false);
            gridView.setFocusable(false);
            gridView.setEnabled(false);
            gridView.setAdapter(new DescImageAdapter(mContext, images, R.layout.inquiry_item_desc_image));
        }
    }
}
