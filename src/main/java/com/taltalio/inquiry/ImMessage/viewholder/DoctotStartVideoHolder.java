/*
 * Shows a start-video request in the shared single-message layout. Title, department, doctor title
 * and body text come from a DoctorStartVideoAttachment. inflateContentView caches the views, and
 * bindContentView fills them on each bind. Taps do nothing.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.DoctorStartVideoAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

/***
 *
 * 开始视频请求
 */
public class DoctotStartVideoHolder extends MsgViewHolderBase {
    private DoctorStartVideoAttachment attachment;

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mTvSubtitle;

    @Override
    protected void bindContentView() {
        attachment = (DoctorStartVideoAttachment)message.getAttachment();

        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle, attachment.getTitle());
        } else {
            mTvTitle.setText("");
        }

        // The subtitle is set without an emptiness check. Department and doctor title are joined
        // with one space, so department A and title B give "A B", and two empty values give a
        // single space.
        setHtmlText(mTvSubtitle,attachment.getDept()+" "+attachment.getDoctorTitle());

        if (!StringUtil.isEmpty(attachment.getText())) {
            setHtmlText(mTvMessage, attachment.getText());
        } else {
            // Empty body text clears the message view, so a reused holder shows no leftover text.
            mTvMessage.setText("");
        }
    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);

    }

    public DoctotStartVideoHolder(BaseMultiItemFetchLoadAdapter adapter) {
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
