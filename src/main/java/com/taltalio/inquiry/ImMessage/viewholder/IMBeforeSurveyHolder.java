/*
 * Shows a questionnaire message whose tap opens the survey page through the host's listener.
 * bindContentView keeps the IMBeforeSurveyAttachment in a field and sets the title and content.
 * onItemClick reads that field, so it depends on an earlier bind. Both methods apply the same
 * doctor-side rule for questionnaire type "3".
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.IMBeforeSurveyAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.outer.DoctorTask;
import com.taltalio.inquiry.outer.PatientTask;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.UserHelper;

/**
 * 问卷消息，点击打开问卷页面
 */

public class IMBeforeSurveyHolder extends MsgViewHolderBase {

    private IMBeforeSurveyAttachment attachment;

    private TextView mTvTitle;
    private TextView mTvSubtitle;

    @Override
    protected void bindContentView() {
        attachment = (IMBeforeSurveyAttachment)message.getAttachment();

        setHtmlText(mTvTitle, attachment.getTitle());
        setHtmlText(mTvSubtitle, attachment.getContent());
        /**医生端问卷类型为3时，隐藏点击**/
        if(UserHelper.getInstance().isDoctor()&& "3".equals(attachment.getQuesType())){
            findViewById(R.id.iv_more).setVisibility(View.GONE);
        }else{
            findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
        }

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

    @Override
    protected void onItemClick() {
        // The user's role picks the listener, with no fallback to the other side. A doctor with no
        // DoctorTask listener gets no action, even if a PatientTask listener exists.
        if(UserHelper.getInstance().isDoctor()){
            if(DoctorTask.getInstance().getInquiryListener() !=null){
                /**问卷类型为3时，医生端不响应点击**/
                if("3".equals(attachment.getQuesType())){
                    return;
                }
                // The title, URL, order number and UrlConstant.PLAT_ID are passed in the same
                // order on both sides.
                DoctorTask.getInstance().getInquiryListener().openSurveyWeb(attachment.getTitle(),attachment.getUrl(),attachment.getOrderNo(), UrlConstant.PLAT_ID);
            }
        }else{
            if(PatientTask.getInstance().getInquiryListener() !=null){
                PatientTask.getInstance().getInquiryListener().openSurveyWeb(attachment.getTitle(),attachment.getUrl(),attachment.getOrderNo(), UrlConstant.PLAT_ID);
            }
        }
    }


    public IMBeforeSurveyHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


}
