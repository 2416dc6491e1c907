/*
 * Shows a questionnaire result as a title and content taken from an IMBeforeSurveyResultAttachment
 * in the shared layout. Unlike the other holders here, it does not override onItemClick and never
 * touches the message view or the more arrow. Those keep whatever state the layout and base class
 * give them.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.IMBeforeSurveyResultAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 问卷结果消息
 */

public class IMBeforeSurveyResultHolder extends MsgViewHolderBase {

    private IMBeforeSurveyResultAttachment attachment;

    private TextView mTvTitle;
    private TextView mTvSubtitle;

    @Override
    protected void bindContentView() {
        attachment = (IMBeforeSurveyResultAttachment)message.getAttachment();

        // Title and content go to setHtmlText with no emptiness check and no fallback text.
        setHtmlText(mTvTitle, attachment.getTitle());
        setHtmlText(mTvSubtitle, attachment.getContent());
    }

    @Override
    protected void inflateContentView() {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);

    }

    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_only_message;
    }


    public IMBeforeSurveyResultHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


}
