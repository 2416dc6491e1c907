/*
 * Shows a doctor's consultation card, with name and title as the heading, the specialty as the
 * body, and department with doctor title as the subtitle. Tapping it does nothing.
 * inflateContentView looks up the three views from the single-message layout, and bindContentView
 * fills them from the message's attachment.
 */
package com.taltalio.inquiry.ImMessage.viewholder;


import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.DoctorInquaryAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

public class DoctorInquiryHolder extends MsgViewHolderBase {

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mTvSubtitle;

    private DoctorInquaryAttachment attachment;

    @Override
    protected void bindContentView() {
        attachment = (DoctorInquaryAttachment) message.getAttachment();
        // The doctor name always leads the heading. With an empty title, the app string
        // inquiry_consult_name is appended in its place.
        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle,attachment.getDoctorName()+attachment.getTitle());
        } else {
            setHtmlText(mTvTitle,attachment.getDoctorName()+""+context.getResources().getString(R.string.inquiry_consult_name));
        }
        // An empty specialty clears the body so that no earlier card's text remains.
        if (!StringUtil.isEmpty(attachment.getSpeciality())) {
            setHtmlText(mTvMessage,new StringBuilder("").append(attachment.getSpeciality()).toString());
        } else {
            mTvMessage.setText("");
        }

        // Shown explicitly, whereas the cancel and continue-consult holders using this layout hide
        // their subtitle. The text is department and doctor title joined by two spaces, e.g. A and
        // B give A  B, and null parts print as null.
        mTvSubtitle.setVisibility(View.VISIBLE);
        setHtmlText(mTvSubtitle,attachment.getDept()+"  "+attachment.getDoctorTitle());
    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);
    }

    @Override
    protected void onItemClick() {

    }


    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_only_message;
    }

    public DoctorInquiryHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
