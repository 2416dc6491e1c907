/*
 * Shows a text message as a bubble, with the right-hand style for outgoing messages and the
 * left-hand style for incoming ones, and sets the content as plain text.
 */
package com.taltalio.inquiry.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 文本消息
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = view.findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        // Set on every bind because a recycled row may switch direction.
        bodyTextView.setBackgroundResource(message.getDirect() == MsgDirectionEnum.Out
                ? R.drawable.nim_message_item_right_selector : R.drawable.nim_message_item_left_selector);
        bodyTextView.setText(message.getContent());
    }
}
