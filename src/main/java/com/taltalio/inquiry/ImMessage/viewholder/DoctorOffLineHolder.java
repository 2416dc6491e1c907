/*
 * Shows a doctor-offline notice in the chat list, using the shared title, message and subtitle
 * layout. inflateContentView looks up the three text views once. bindContentView then fills title
 * and message from the message's DoctorOffLineAttachment and hides the subtitle. Taps do nothing.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.DoctorOffLineAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

/**
 * 医生离线通知
 */
public class DoctorOffLineHolder extends MsgViewHolderBase {
    private DoctorOffLineAttachment attachment;

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mTvSubtitle;

    @Override
    protected void bindContentView() {
        // The cast requires this holder to receive only messages whose attachment is a
        // DoctorOffLineAttachment; any other type throws ClassCastException.
        attachment = (DoctorOffLineAttachment)message.getAttachment();

        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle, attachment.getTitle());
        } else {
            // Clearing the title keeps text from an earlier message from staying if the same
            // holder is bound again.
            mTvTitle.setText("");
        }

        if (!StringUtil.isEmpty(attachment.getText())) {
            setHtmlText(mTvMessage, attachment.getText());
        } else {
            // The fallback fills %s with the inquiry_consult_name string resource, so the wording
            // follows that resource.
            String tip= String.format("医生可能临时有事下线，您可以继续发送离线消息，医生上线后及时%s！",
                    context.getResources().getString(R.string.inquiry_consult_name));
            mTvMessage.setText(tip);
        }
        mTvSubtitle.setVisibility(View.GONE);
    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);

    }

    public DoctorOffLineHolder(BaseMultiItemFetchLoadAdapter adapter) {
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
