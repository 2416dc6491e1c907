/*
 * Shows a wait-timeout message in the only-message layout. inflateContentView finds the title,
 * message and subtitle views, and each bindContentView casts the message's attachment to
 * WaitTimeoutAttachment and fills them. Title and text are set as HTML when non-empty and cleared
 * otherwise, and the subtitle is always hidden.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.WaitTimeoutAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

/**
 * 等待超时: the order waited too long for the doctor. Shown like the other timeout cards, title and text.
 */
public class WaitTimeoutHolder extends MsgViewHolderBase {

    private TextView mTvTitle,mTvMessage, mTvSubtitle;

    private WaitTimeoutAttachment attachment;

    public WaitTimeoutHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_only_message;
    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);
    }

    @Override
    protected void bindContentView() {

        // The cast throws ClassCastException for any other attachment type, so this holder must
        // only be bound to wait-timeout messages.
        attachment = (WaitTimeoutAttachment) message.getAttachment();
        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle, attachment.getTitle());
        }
        else {
            // Clearing both fields matters because holders are reused: without it, an empty title
            // would leave the previous message's title on screen.
            mTvTitle.setText(null);
        }

        if (!StringUtil.isEmpty(attachment.getText())) {
            setHtmlText(mTvMessage, attachment.getText());
        }
        else {
            mTvMessage.setText(null);
        }

        mTvSubtitle.setVisibility(View.GONE);
    }

    @Override
    protected void onItemClick() {
    }
}
