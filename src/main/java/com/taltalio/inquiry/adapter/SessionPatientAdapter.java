/*
 * Fills a sectioned session list like the doctor-side one, but with MessageSectionPatient rows.
 * Each item also gets a hospital-and-department line and a position badge built through
 * DoctorPositionBuilder. Header rows show only the section title, while item rows get the avatar,
 * texts, time, badge and unread count.
 */
package com.taltalio.inquiry.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.MessageEntityPatient;
import com.taltalio.inquiry.bean.MessageSectionPatient;
import com.taltalio.inquiry.uikit.common.media.imagepicker.loader.GlideImageLoader;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseSectionQuickAdapter;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.taltalio.inquiry.utils.TimeUtils;
import com.taltalio.inquiry.utils.UserHelper;
import com.taltalio.inquiry.utils.ViewUtils;
import com.taltalio.inquiry.weight.DoctorPositionBuilder;

import java.util.ArrayList;

public class SessionPatientAdapter extends BaseSectionQuickAdapter<MessageSectionPatient, BaseViewHolder> {
    public SessionPatientAdapter() {
        // The first layout is for item rows and the second is the header layout shared with the
        // other session list.
        super(R.layout.inquiry_item_session_patient, R.layout.inquiry_item_session_head, new ArrayList<MessageSectionPatient>());
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MessageSectionPatient item) {
        helper.setText(R.id.tvSection, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageSectionPatient item) {
        final MessageEntityPatient data = item.t;
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        if (UserHelper.getInstance().isDoctor()) {
            helper.setImageResource(R.id.ivAvatar, R.drawable.inquiry_base_core_default_patien_no_sex);
        } else {
            GlideImageLoader.loadDefaultAvatar(helper.itemView.getContext(), data.getDetail().getToUser().getSex(), data.getDetail().getToAvatarUrl(), ivAvatar);
        }
        // The hospital line joins the hospital and department names with " | ". A null name
        // appears as the text "null" because of string concatenation.
        helper.setText(R.id.tvName, data.getTitle())
                .setText(R.id.tvMessage, data.getSubContent())
                .setText(R.id.tvMessageType, data.getSubTitle())
                .setText(R.id.tvMessageHospital, data.getDetail().getToUser().getDetail().getHospName() + " | " + data.getDetail().getToUser().getDetail().getDeptName())
                .setText(R.id.tvTime, TimeUtils.getSessionTime(data.getPushTime()));

        // The badge style comes from the post code when that code is non-empty and not "1". For a
        // null, empty or "1" code it falls back to the post level, and the badge text is the post
        // name in both cases.
        if (!TextUtils.isEmpty(data.getDetail().getToUser().getDetail().getPostCode()) && !data.getDetail().getToUser().getDetail().getPostCode().equals("1")) {
            DoctorPositionBuilder.create(helper.itemView)
                    .setPositionStyle(data.getDetail().getToUser().getDetail().getPostCode())
                    .setPositionText(data.getDetail().getToUser().getDetail().getPostName());
        } else {
            DoctorPositionBuilder.create(helper.itemView)
                    .setPositionStyle(data.getDetail().getToUser().getDetail().getPostLevel())
                    .setPositionText(data.getDetail().getToUser().getDetail().getPostName());
        }
        ViewUtils.showUnReadDot((TextView) helper.getView(R.id.tvUnRead), data.getItemCnt());
    }
}
