/*
 * Renders a hospital-admission message card in the chat list and routes taps on it to whichever
 * host listener is registered. inflateContentView looks up the three text views that
 * bindContentView then fills from the message's attachment. bindContentView also stores that
 * attachment in a field, and onItemClick reads it from there. getContentResId names the
 * single-message layout that supplies those view ids.
 */
package com.taltalio.inquiry.ImMessage.viewholder;


import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.AdmittedHospitalAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.outer.DoctorTask;
import com.taltalio.inquiry.outer.PatientTask;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.DeviceUtils;
import com.taltalio.inquiry.utils.StringUtil;
import com.taltalio.inquiry.utils.UserHelper;

public class AdmittedHospitalHolder extends MsgViewHolderBase {

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mTvSubtitle;

    /**
     * Set on each bind and read by onItemClick, so a click acts on the message most recently bound
     * to this holder.
     */
    private AdmittedHospitalAttachment attachment;

    @Override
    protected void bindContentView() {
        attachment = (AdmittedHospitalAttachment) message.getAttachment();
        // Title and diagnosis go through setHtmlText when present. Otherwise they are set to empty
        // text, so a reused holder keeps no text from an earlier message.
        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle,attachment.getTitle());
        } else {
            mTvTitle.setText("");
        }
        if (!StringUtil.isEmpty(attachment.getAdmissionDiag())) {
            setHtmlText(mTvMessage, new StringBuilder("")
                    .append(attachment.getAdmissionDiag())
                    .toString());
        } else {
            mTvMessage.setText("");
        }
        // Joins name, sex text and age with commas, e.g. name N, sex F and age 30 give N,F,30. A
        // null field appears as the word null, because StringBuilder appends null that way.
        mTvSubtitle.setText(new StringBuilder("")
                .append(attachment.getPatientName())
                .append(",")
                .append(attachment.getPersonSexTxt())
                .append(",")
                .append(attachment.getPatientAge())
                .append("")
                .toString());

        findViewById(R.id.iv_more).setVisibility(View.VISIBLE);

    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);
    }

    @Override
    protected void onItemClick() {
        // The URL is built before the listener check, but only the patient branch uses it. Base
        // url B and order A1 give B?orderNo=A1&platId=P&sessionId=S, where P is read through
        // DeviceUtils for the YLZ_INQUIRY_PLAT_ID key and S is UserHelper's session id.
        StringBuilder builder = new StringBuilder(attachment.getUrl());
        builder.append("?orderNo=");
        builder.append(attachment.getOrderNo());
        builder.append("&platId=");
        builder.append(DeviceUtils.getMetaDataFromAppication(context, "YLZ_INQUIRY_PLAT_ID"));
        builder.append("&sessionId=");
        builder.append(UserHelper.getInstance().getSessionId());
        // A registered doctor listener takes precedence and receives only the order number. The
        // patient listener is used only when no doctor listener exists, and with neither set the
        // tap does nothing.
        if (DoctorTask.getInstance().getInquiryListener() != null) {
            DoctorTask.getInstance().getInquiryListener().admittedHospital(attachment.getOrderNo(), "");
        } else if (PatientTask.getInstance().getInquiryListener() != null) {
            PatientTask.getInstance().getInquiryListener().openH5(builder.toString(), "");
        }
    }


    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_only_message;
    }

    public AdmittedHospitalHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
