/*
 * Binds each IM message row exactly as an order row by handing every convert call to a private
 * OrderAdapter. This compiles only because a MessageIm is accepted where OrderAdapter expects an
 * InquiryOrder.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;

import com.taltalio.inquiry.bean.MessageIm;

import java.util.List;

/**
 * IM 消息列表；每行是一条问诊订单，按订单列表的行绑定
 */
public class MessageImAdapter extends CommonAdapter<MessageIm> {

    private final OrderAdapter mOrderAdapter;

    public MessageImAdapter(Context context, List<MessageIm> datas, int layoutId) {
        super(context, datas, layoutId);
        // The helper gets null data and the same layout. It is never attached to a list and serves
        // only to bind rows.
        mOrderAdapter = new OrderAdapter(context, null, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, MessageIm messageIm, int position) {
        mOrderAdapter.convert(viewHolder, messageIm, position);
    }
}
