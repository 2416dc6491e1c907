package com.taltalio.inquiry.adapter;

import android.content.Context;

import com.taltalio.inquiry.bean.MessageIm;

import java.util.List;

/**
 * IM 消息列表；MessageIm 不带可显示的字段，行只是布局本身
 */
public class MessageImAdapter extends CommonAdapter<MessageIm> {

    public MessageImAdapter(Context context, List<MessageIm> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, MessageIm messageIm, int position) {
    }
}
