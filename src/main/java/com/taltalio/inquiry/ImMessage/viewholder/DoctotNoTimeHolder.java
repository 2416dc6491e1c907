/*
 * Shows a notice that the doctor has no free time, filling all three text views of the shared
 * layout from a DoctorNoTimeAttachment. The title comes from the title, the subtitle from the
 * start date and the message from the reason. inflateContentView must run before bindContentView
 * so that the view fields are set. Taps do nothing.
 */
package com.taltalio.inquiry.ImMessage.viewholder;


import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.DoctorNoTimeAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

/**
 * 医生无空闲时间通知
 */
public class DoctotNoTimeHolder extends MsgViewHolderBase {
    private DoctorNoTimeAttachment attachment;

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mTvSubtitle;

    @Override
    protected void bindContentView() {
        attachment = (DoctorNoTimeAttachment)message.getAttachment();

        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle, attachment.getTitle());
        } else {
            mTvTitle.setText("");
        }

        // All three fields follow the same rule: a non-empty value goes to setHtmlText, and an
        // empty one clears the view so nothing from an earlier bind remains.
        if (!StringUtil.isEmpty(attachment.getStarDate())) {
            setHtmlText(mTvSubtitle, new StringBuilder("").append(attachment.getStarDate()).toString());
        } else {
            mTvSubtitle.setText("");
        }

        // Unlike several sibling notices, this holder never hides the subtitle, because the
        // subtitle carries the start date.
        if (!StringUtil.isEmpty(attachment.getReason())) {
            setHtmlText(mTvMessage, new StringBuilder("").append(attachment.getReason()).toString());
        } else {
            mTvMessage.setText("");
        }

    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);

    }

    public DoctotNoTimeHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_only_message;
    }

    @Override
    protected void onItemClick() {

    }


}
