/*
 * Shows the notice that the user ended a consultation early, read from an EndInquiryAttachment
 * into the shared single-message layout. Title and body each have a fixed fallback, used when the
 * attachment's text is empty: that the consultation was ended early, and a request to rate the
 * doctor's service. The subtitle is hidden and taps are ignored.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.EndInquiryAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

/**
 * 提前结束咨询通知
 */
public class EndInquiryHolder extends MsgViewHolderBase {
    private EndInquiryAttachment attachment;

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mTvSubtitle;

    @Override
    protected void bindContentView() {
        // The cast ties this holder to EndInquiryAttachment messages; any other attachment throws
        // ClassCastException.
        attachment = (EndInquiryAttachment)message.getAttachment();

        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle, attachment.getTitle());
        } else {
            mTvTitle.setText("您已提前结束咨询");
        }

        if (!StringUtil.isEmpty(attachment.getText())) {

            setHtmlText(mTvMessage, attachment.getText());
        } else {
            mTvMessage.setText("感谢您的信任和支持，请您对医生的服务进行评价。");
        }
        // Hidden on each bind, because this notice fills only the title and the body.
        mTvSubtitle.setVisibility(View.GONE);
    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);
    }

    public EndInquiryHolder(BaseMultiItemFetchLoadAdapter adapter) {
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
