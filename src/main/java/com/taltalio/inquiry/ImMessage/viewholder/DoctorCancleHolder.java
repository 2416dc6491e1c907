/*
 * Shows a cancellation notice for a doctor-cancelled consultation in the single-message layout and
 * does nothing on tap. bindContentView uses the attachment's reason as the message. Otherwise it
 * shows a fixed apology saying the consultation was cancelled and the patient's free consultation
 * count is not deducted. It also hides the subtitle.
 */
package com.taltalio.inquiry.ImMessage.viewholder;


import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.DoctorCancleAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

public class DoctorCancleHolder extends MsgViewHolderBase {

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mTvSubtitle;

    private DoctorCancleAttachment attachment;

    @Override
    protected void bindContentView() {
        attachment = (DoctorCancleAttachment) message.getAttachment();
        // An empty title is cleared here, unlike the patient-cancel holder, which shows a default
        // title instead.
        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle,attachment.getTitle());
        } else {
            mTvTitle.setText("");
        }
        if (!StringUtil.isEmpty(attachment.getReason())) {
            // Wrapping the reason in a StringBuilder yields the same string. Only an empty reason
            // triggers the built-in apology.
            setHtmlText(mTvMessage, new StringBuilder("").append(attachment.getReason()).toString());
        } else {
            mTvMessage.setText("很抱歉，我临时有事下线，当前咨询已取消。本次取消不会扣除您的免费咨询次数。");
        }
        mTvSubtitle.setVisibility(View.GONE);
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

    public DoctorCancleHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
