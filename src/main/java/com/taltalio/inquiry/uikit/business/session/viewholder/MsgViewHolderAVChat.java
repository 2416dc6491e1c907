/*
 * Shows a call record as an audio or video label, taken from the message's AVChatAttachment, and
 * sends clicks to the adapter's event listener.
 */
package com.taltalio.inquiry.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 音视频通话记录；点击交给聊天界面（问诊中可再次发起通话）
 */
public class MsgViewHolderAVChat extends MsgViewHolderBase {

    private TextView statusLabel;

    public MsgViewHolderAVChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_avchat;
    }

    @Override
    protected void inflateContentView() {
        statusLabel = view.findViewById(R.id.message_item_avchat_state);
    }

    @Override
    protected void bindContentView() {
        AVChatAttachment attachment = (AVChatAttachment) message.getAttachment();
        // A missing attachment, or any type other than AUDIO, shows the video label.
        statusLabel.setText(attachment != null && attachment.getType() == AVChatType.AUDIO
                ? R.string.nim_avchat_audio_record : R.string.nim_avchat_video_record);
    }

    @Override
    protected void onItemClick() {
        // With no listener set, the click is dropped.
        if (getMsgAdapter().getEventListener() != null) {
            getMsgAdapter().getEventListener().onItemClick(message);
        }
    }
}
