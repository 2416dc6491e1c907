/*
 * Renders a patient's request to keep consulting as a text card and does nothing on tap.
 * bindContentView fills title and message from the attachment and hides the subtitle. When the
 * attachment text is empty, it shows a fixed polite request to continue the consultation.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.ConfirmContinueConsultAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

public class ConfirmContinueConsultHolder extends MsgViewHolderBase {

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mTvSubtitle;
    private ConfirmContinueConsultAttachment attachment;

    @Override
    protected void bindContentView() {
        attachment = (ConfirmContinueConsultAttachment) message.getAttachment();
        // An empty title is cleared, but an empty text gets the default request, so only the
        // message body has a fallback.
        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle,attachment.getTitle());
        } else {
            mTvTitle.setText("");
        }
        if (!StringUtil.isEmpty(attachment.getText())) {
            setHtmlText(mTvMessage,attachment.getText());
        } else {
            mTvMessage.setText("您好，我还有问题需要向您继续咨询，感谢您耐心、专业的解答");
        }

        mTvSubtitle.setVisibility(View.GONE);
    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);
    }

    /**
     * No click handling; taps on this card are ignored.
     */
    @Override
    protected void onItemClick() {

    }


    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_only_message;
    }


    public ConfirmContinueConsultHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
