/*
 * Displays a PatientCanVideoAttachment message as a title, a patient line and a body text, with
 * fixed fallback wording when the title or text is empty, and ignores taps. bindContentView reads
 * the attachment on each run and caches it in a field that no other method uses.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.PatientCanVideoAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

/**
 * 患者接收视频
 */
public class PatientCanVideoHolder extends MsgViewHolderBase {

    private TextView mTvTitle,mTvMessage, mTvSubtitle;

    private PatientCanVideoAttachment attachment;

    public PatientCanVideoHolder(BaseMultiItemFetchLoadAdapter adapter) {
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

        attachment = (PatientCanVideoAttachment)message.getAttachment();
        // Unlike most holders here, an empty title or text falls back to the same fixed phrase
        // instead of being cleared.
        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle, attachment.getTitle());
        }
        else {
            mTvTitle.setText("可以接收视频");
        }

        // Only name and sex go into the subtitle; age is not shown for this message type.
        setHtmlText(mTvSubtitle, attachment.getPatientName() + "  " + attachment.getSex());

        if (!StringUtil.isEmpty(attachment.getText())) {
            setHtmlText(mTvMessage, attachment.getText());
        }
        else {
            mTvMessage.setText("可以接收视频");
        }
    }

    @Override
    protected void onItemClick() {
    }
}
