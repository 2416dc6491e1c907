/*
 * Displays a consultation-cancelled notice in the single-message layout and does nothing on tap.
 * bindContentView reads the attachment's title and text, substitutes a fixed Chinese cancellation
 * sentence for whichever one is empty, and hides the subtitle view that this layout also carries.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.CancleOrderAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

public class CancleOrderHolder extends MsgViewHolderBase {

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mTvSubtitle;

    private CancleOrderAttachment attachment;

    @Override
    protected void bindContentView() {
        attachment = (CancleOrderAttachment) message.getAttachment();
        // Unlike most holders here, both title and message fall back to the same default sentence
        // instead of empty text. An attachment with neither field therefore still shows the notice
        // in both views.
        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle,attachment.getTitle());
        } else {
            mTvTitle.setText("您已取消咨询");
        }
        if (!StringUtil.isEmpty(attachment.getText())) {
            setHtmlText(mTvMessage,attachment.getText());
        } else {
            mTvMessage.setText("您已取消咨询");
        }
        mTvSubtitle.setVisibility(View.GONE);
    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);
    }

    /**
     * Left empty, so tapping this card has no effect.
     */
    @Override
    protected void onItemClick() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_only_message;
    }

    public CancleOrderHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
