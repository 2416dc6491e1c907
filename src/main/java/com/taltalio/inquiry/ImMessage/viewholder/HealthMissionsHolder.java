/*
 * Shows a health-task card that opens a web page when tapped. bindContentView stores the
 * HealthMissionsAttachment in a field, fills the title and subtitle, and shows the more arrow.
 * onItemClick later reads that same field to build the page address, so a tap must follow a bind
 * on the same holder.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.HealthMissionsAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.outer.DoctorTask;
import com.taltalio.inquiry.outer.PatientTask;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;
import com.taltalio.inquiry.utils.UserHelper;

/**
 * 健康任务消息，点击打开网页
 */

public class HealthMissionsHolder extends MsgViewHolderBase {

    private HealthMissionsAttachment attachment;

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mTvSubtitle;

    @Override
    protected void bindContentView() {
        attachment = (HealthMissionsAttachment)message.getAttachment();

        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle, attachment.getTitle());
        } else {
            mTvTitle.setText("");
        }

        String content=String.format("",
                attachment.getArticleTitle(), attachment.getSignTeam(),attachment.getPushTime());
        setHtmlText(mTvSubtitle, content);
        // Shown on every bind to mark the card as tappable.
        findViewById(R.id.iv_more).setVisibility(View.VISIBLE);

    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);
    }

    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_only_message;
    }

    @Override
    protected void onItemClick() {
        // The session id is appended directly after the URL with no separator, so the URL text
        // must already end where the id belongs. getUrl must not return null, because the
        // StringBuilder(String) constructor throws on null.
        StringBuilder sb = new StringBuilder(attachment.getUrl());
        sb.append(UserHelper.getInstance().getSessionId());
        // The doctor-side listener wins when both are set. The patient-side listener is used only
        // when no doctor listener exists, and with neither the tap does nothing.
        if(DoctorTask.getInstance().getInquiryListener() !=null) {
            DoctorTask.getInstance().getInquiryListener().openH5(sb.toString(),attachment.getTitle());
        }else if(PatientTask.getInstance().getInquiryListener() !=null) {
            PatientTask.getInstance().getInquiryListener().openH5(sb.toString(),attachment.getTitle());
        }
    }


    public HealthMissionsHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


}
