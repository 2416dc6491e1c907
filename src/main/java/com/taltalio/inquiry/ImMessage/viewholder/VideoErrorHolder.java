/*
 * Shows a VideoErrorAttachment message in the shared only-message card as a title, a name-and-sex
 * line and a body text, and ignores taps. Views are found once in inflateContentView, and each
 * bindContentView rewrites all three from the current attachment.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.VideoErrorAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

public class VideoErrorHolder extends MsgViewHolderBase {

    private TextView mTvTitle,mTvMessage, mTvSubtitle;

    private VideoErrorAttachment attachment;

    public VideoErrorHolder(BaseMultiItemFetchLoadAdapter adapter) {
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

        attachment = (VideoErrorAttachment)message.getAttachment();
        // An empty title or text is cleared rather than left over from a previous bind.
        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle, attachment.getTitle());
        }
        else {
            mTvTitle.setText("");
        }

        // Age is not part of this subtitle, unlike on the cancel-prescription card.
        setHtmlText(mTvSubtitle, attachment.getPatientName() + "  " + attachment.getSex());

        // The body comes from getText, and an empty value clears the view.
        if (!StringUtil.isEmpty(attachment.getText())) {
            setHtmlText(mTvMessage, attachment.getText());
        }
        else {
            mTvMessage.setText("");
        }
    }

    @Override
    protected void onItemClick() {
    }
}
