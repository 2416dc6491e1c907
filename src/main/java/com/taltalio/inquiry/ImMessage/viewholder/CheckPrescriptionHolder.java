/*
 * Shows a renewal review-result card and, on tap, opens a renewal detail screen through the host
 * listener for the current role. bindContentView stores the attachment and fills three views: the
 * title (defaulting to a fixed review-result heading), the prescription id line and the content.
 * onItemClick asks getFlowId for the id to pass on. getFlowId parses the push URL the same way as
 * the application holder but falls back to the prescription id.
 */
package com.taltalio.inquiry.ImMessage.viewholder;


import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.CheckPrescriptionAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.outer.DoctorTask;
import com.taltalio.inquiry.outer.PatientTask;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;
import com.taltalio.inquiry.utils.UserHelper;

public class CheckPrescriptionHolder extends MsgViewHolderBase {

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mTvBaseInfo;

    private CheckPrescriptionAttachment attachment;


    @Override
    protected void bindContentView() {
        attachment = (CheckPrescriptionAttachment) message.getAttachment();

        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle,attachment.getTitle());
        } else {
            mTvTitle.setText("续方审核结果");
        }

        mTvTitle.setTextColor(Color.parseColor(""));
        // The prescription id serves as the base-info line; a null id renders as the text null.
        setHtmlText(mTvBaseInfo,new StringBuilder("").append(attachment.getPrescriptionId()).toString());

        // Empty content clears the message view rather than keeping text from a previous bind.
        if (!StringUtil.isEmpty(attachment.getContent())) {
            setHtmlText(mTvMessage,  attachment.getContent());
        } else {
            mTvMessage.setText("");
        }
    }

    @Override
    protected void inflateContentView() {
        mTvBaseInfo = view.findViewById(R.id.tv_baseinfo);
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
    }

    @Override
    protected void onItemClick() {
        // Doctors get openRenewalDetail and patients get openContinueRecordDetail, both with the
        // same id. The tap is ignored when that role's listener is not registered.
        String flowId = getFlowId();
        if (UserHelper.getInstance().isDoctor()) {
            DoctorTask.InquiryListener inquiryListener = DoctorTask.getInstance().getInquiryListener();
            if (inquiryListener != null) {
                inquiryListener.openRenewalDetail(flowId);
            }

        } else {
            PatientTask.InquiryListener inquiryListener = PatientTask.getInstance().getInquiryListener();
            if (inquiryListener != null) {
                inquiryListener.openContinueRecordDetail(flowId);
            }
        }

    }

    /**
     * Uses the prescription id unless the push URL contains flowId=. In that case it splits the
     * URL on & and returns the text after flowId= in the first matching segment. For example,
     * x?flowId=9&t=1 splits into x?flowId=9 and t=1, and the first of these yields 9.
     */
    private String getFlowId() {
        String pushUrl = attachment.getPushUrl();
        if (TextUtils.isEmpty(pushUrl)) {
            return attachment.getPrescriptionId();
        } else {
            if (!pushUrl.contains("flowId=")) {
                return attachment.getPrescriptionId();
            } else {
                String[] params = pushUrl.split("&");
                if (params.length == 0) {
                    return attachment.getPrescriptionId();
                } else {
                    for (String param : params) {
                        if (param.contains("flowId=")) {
                            String[] parts = param.split("flowId=");
                            return parts[1];
                        }
                    }
                }
            }
        }
        return attachment.getPrescriptionId();
    }

    @Override
    protected int getContentResId() {
        // The jump-detail layout is the one that provides tv_baseinfo, which inflateContentView
        // looks up.
        return R.layout.inquiry_im_item_jump_detail;
    }



    public CheckPrescriptionHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
