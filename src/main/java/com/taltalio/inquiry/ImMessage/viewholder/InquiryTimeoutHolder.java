/*
 * Shows a consultation-timeout notice with the shared single-message layout, built from an
 * InquaryTimeoutAttachment. The views are looked up once in inflateContentView and filled on each
 * bindContentView call. Taps do nothing.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.InquaryTimeoutAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

/**
 * 咨询超时通知
 */
public class InquiryTimeoutHolder extends MsgViewHolderBase {
    private InquaryTimeoutAttachment attachment;

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mTvSubtitle;

    @Override
    protected void bindContentView() {
        // Requires an InquaryTimeoutAttachment on the message; any other type makes the cast
        // throw.
        attachment = (InquaryTimeoutAttachment)message.getAttachment();

        // An empty title or body falls back to fixed texts, the same ones DoctorTimeoutHolder
        // uses: that the consultation time has ended, and that a new order can be submitted.
        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle, attachment.getTitle());
        } else {
            mTvTitle.setText("咨询时间已结束");
        }

        if (!StringUtil.isEmpty(attachment.getText())) {
            setHtmlText(mTvMessage, attachment.getText());
        } else {
            mTvMessage.setText("感谢您的使用，本次咨询已结束。如您还需咨询，您可以再次提交咨询订单。");
        }
        // This notice does not use the subtitle, so it is hidden on every bind.
        mTvSubtitle.setVisibility(View.GONE);
    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);

    }

    public InquiryTimeoutHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_only_message;
    }

    @Override
    protected void onItemClick() {

    }


}
