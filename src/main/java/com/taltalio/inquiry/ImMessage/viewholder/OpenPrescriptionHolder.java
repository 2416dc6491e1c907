/*
 * Binds an OpenPrescriptionAttachment to the prescription card and decides how a tap opens the
 * prescription. bindContentView fills the title and the patient line, shows or hides the content
 * and the special-disease marker, and caches the attachment for onItemClick. On a tap the doctor
 * listener wins over the patient listener. For doctors, a boolean resource picks between the
 * prescription detail by id and the prescription web page.
 */
package com.taltalio.inquiry.ImMessage.viewholder;


import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.OpenPrescriptionAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.outer.DoctorTask;
import com.taltalio.inquiry.outer.PatientTask;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

/**
 * 打开处方
 */
public class OpenPrescriptionHolder extends MsgViewHolderBase {

    private TextView mTvTitle, mTvMessage, mTvSubtitle, mTvSpecial;

    private OpenPrescriptionAttachment attachment;

    public OpenPrescriptionHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_open_prescription;
    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);
        mTvSpecial = view.findViewById(R.id.tv_special);
    }

    @Override
    protected void bindContentView() {

        attachment = (OpenPrescriptionAttachment) message.getAttachment();
        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle, attachment.getTitle());
        } else {
            mTvTitle.setText("");
        }


        // This uses + concatenation, so a null name, sex or age shows as the text "null".
        mTvSubtitle.setText(attachment.getPatientName() + " " + attachment.getSex() + " " + attachment.getAge() + "");

        // Both branches set visibility, because a message view hidden for one message would
        // otherwise stay hidden when the holder is bound to a message that has content.
        if(StringUtil.isEmpty(attachment.getContent())){
            mTvMessage.setVisibility(View.GONE);
        }
        else{
            mTvMessage.setVisibility(View.VISIBLE);
            setHtmlText(mTvMessage, new StringBuilder("")
                    .append(attachment.getContent()).toString());
        }

        // The marker is shown only when getIsSpecialDiseases equals the compared literal, ignoring
        // case. Any other value, null included, hides it.
        if("".equalsIgnoreCase(attachment.getIsSpecialDiseases())){
            mTvSpecial.setVisibility(View.VISIBLE);
        }else{
            mTvSpecial.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick() {
        if (DoctorTask.getInstance().getInquiryListener() != null) {
            // inquiry_open_raw_prescription is read from resources on each tap, so the choice
            // between detail by id and the web page is set in resources, not in this class.
            if (context.getResources().getBoolean(R.bool.inquiry_open_raw_prescription)) {
                DoctorTask.getInstance().getInquiryListener().outPrescribeDetail(attachment.getPrescriptionId());
            }
            else {
                DoctorTask.getInstance().getInquiryListener().openPrescriptionWeb(attachment.getTitle(), attachment.getUrl(), attachment.getOrderNo());
            }
        } else if (PatientTask.getInstance().getInquiryListener() != null) {
            // Patients always get the web page with title, URL and order number. With no listener
            // set, the tap is ignored.
            PatientTask.getInstance().getInquiryListener().openPrescriptionWeb(attachment.getTitle(), attachment.getUrl(), attachment.getOrderNo());
        }
    }
}
