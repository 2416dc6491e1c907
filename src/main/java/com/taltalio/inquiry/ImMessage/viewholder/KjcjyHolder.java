/*
 * Renders a message that carries a KjcjyAttachment as a card with a title, a body and a patient
 * line, and routes taps to whichever outer listener is registered. The base class takes the layout
 * from getContentResId, then inflateContentView caches the three text views and bindContentView
 * fills them from the message attachment. bindContentView keeps the attachment in a field, so
 * onItemClick works only after a bind and always acts on the message bound most recently.
 */
package com.taltalio.inquiry.ImMessage.viewholder;


import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.KjcjyAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.outer.DoctorTask;
import com.taltalio.inquiry.outer.PatientTask;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

/**
 * 阅读开具的检查单/检验单
 */
public class KjcjyHolder extends MsgViewHolderBase {

    private TextView mTvTitle,mTvMessage, mTvSubtitle;

    private KjcjyAttachment attachment;

    public KjcjyHolder(BaseMultiItemFetchLoadAdapter adapter) {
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

        attachment = (KjcjyAttachment) message.getAttachment();
        // An empty title clears the view rather than leaving text from a message bound earlier.
        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle, attachment.getTitle());
        } else {
            mTvTitle.setText("");
        }

        if (!StringUtil.isEmpty(attachment.getContent())) {
            setHtmlText(mTvMessage, new StringBuilder("")
                    .append(attachment.getContent()).toString());
        } else {
            mTvMessage.setText("");
        }

        // Patient name, sex and age are appended in that order, and StringBuilder writes "null"
        // for any field that is null.
        mTvSubtitle.setText(new StringBuilder("")
                .append(attachment.getPatientName()).append("")
                .append(attachment.getSex()).append("")
                .append(attachment.getAge()).append("").toString());

        findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onItemClick() {

        // The URL with the order number appended is used only on the patient branch. getUrl must
        // not return null, because the StringBuilder constructor throws on null.
        StringBuilder sb = new StringBuilder(attachment.getUrl());
        sb.append("").append(attachment.getOrderNo()).append("");

        // The doctor listener takes precedence. When both listeners are registered, only kjcjy is
        // called, with the order number and the inspection record ids. When neither is registered,
        // the tap does nothing.
        if (DoctorTask.getInstance().getInquiryListener() != null) {
            DoctorTask.getInstance().getInquiryListener().kjcjy(attachment.getOrderNo(), attachment.getInspectionRecordIds());
        }
        else if (PatientTask.getInstance().getInquiryListener() != null) {
            PatientTask.getInstance().getInquiryListener().openH5(sb.toString(), "");
        }

    }
}
