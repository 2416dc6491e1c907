/*
 * Feeds a sectioned session list. Header rows show the section title, and item rows show a
 * MessageEntity's avatar, title, texts, push time, a consult-status label and an unread badge. The
 * section adapter base chooses convertHead or convert for each row, using the two layouts passed
 * to its constructor.
 */
package com.taltalio.inquiry.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.MessageEntity;
import com.taltalio.inquiry.bean.MessageSection;
import com.taltalio.inquiry.uikit.common.media.imagepicker.loader.GlideImageLoader;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseSectionQuickAdapter;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.taltalio.inquiry.utils.TimeUtils;
import com.taltalio.inquiry.utils.UserHelper;
import com.taltalio.inquiry.utils.ViewUtils;

import java.util.ArrayList;

public class SessionAdapter extends BaseSectionQuickAdapter<MessageSection, BaseViewHolder> {

    public SessionAdapter() {
        // The first layout is used for item rows and the second for section headers, and the
        // adapter starts with an empty list.
        super(R.layout.inquiry_item_session, R.layout.inquiry_item_session_head, new ArrayList<MessageSection>());
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MessageSection item) {
        helper.setText(R.id.tvSection, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageSection item) {
        final MessageEntity data = item.t;
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        // Doctors always see a fixed default patient image. Other users get the counterpart's
        // avatar loaded by URL, with the sex value passed along as well.
        if (UserHelper.getInstance().isDoctor()) {
            helper.setImageResource(R.id.ivAvatar, R.drawable.inquiry_base_core_default_patien_no_sex);
        } else {
            GlideImageLoader.loadDefaultAvatar(helper.itemView.getContext(), data.getDetail().getToUser().getSex(), data.getDetail().getToAvatarUrl(), ivAvatar);
        }
        String consultStatus = data.getDetail().getConsultStatus();
        helper.setText(R.id.tvName, data.getTitle())
                .setText(R.id.tvMessage, data.getSubContent())
                .setText(R.id.tvMessageType, data.getSubTitle())
                .setText(R.id.tvTime, TimeUtils.getSessionTime(data.getPushTime()));
        // The status label is hidden first so a recycled row never keeps the label from a previous
        // item. Only statuses "03", "04", "05", "07" and "08" show it again.
        helper.setVisible(R.id.tvMessageFinish, false);
        if (("04".equals(consultStatus)) || ("08".equals(consultStatus))) {
            helper.setText(R.id.tvMessageFinish, "");
            helper.setVisible(R.id.tvMessageFinish, true);
        } else if ("03".equals(consultStatus)) {
            helper.setText(R.id.tvMessageFinish, "");
            helper.setVisible(R.id.tvMessageFinish, true);
        } else if ("05".equals(consultStatus) || "07".equals(consultStatus)) {
            helper.setText(R.id.tvMessageFinish, "");
            helper.setVisible(R.id.tvMessageFinish, true);
        }

        // The item count is handed to ViewUtils, which drives the unread badge in tvUnRead.
        ViewUtils.showUnReadDot((TextView) helper.getView(R.id.tvUnRead), data.getItemCnt());
    }
}
