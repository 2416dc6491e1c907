/*
 * Binds doctor rows: name, title, hospital and department, consult count, skills, the image-text
 * and video prices, and a photo. An offline doctor's photo is drawn in grayscale through a
 * hardware layer whose paint removes all color. Each of the two price views carries the Doctor as
 * its tag and is registered with addOnClickListener, so a child-click handler can read which
 * doctor and which service was tapped.
 */
package com.taltalio.inquiry.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.recycler.RecyclerAdapter;
import com.taltalio.inquiry.bean.Doctor;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.taltalio.inquiry.utils.HeadUtil;
import com.taltalio.inquiry.utils.StringUtil;

import java.util.List;

public class DoctorAdapter extends RecyclerAdapter<Doctor> {
    public String key;
    /**
     * One paint is shared by all rows. The constructor gives it a grayscale filter.
     */
    private Paint paint = new Paint();

    public DoctorAdapter(int layoutResId, List<Doctor> data) {
        super(layoutResId, data);
        paint = new Paint();
        // 灰度滤镜，用于离线医生头像
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns every color into a shade of gray.
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixColorFilter);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Doctor data) {
        viewHolder.setText(R.id.tv_name, data.getName());
        View imageView = viewHolder.getView(R.id.iv_image);
        // Only the status "1" counts as online; any other value, null included, takes the gray
        // branch.
        if ("1".equals(data.getOnlineStatus())) {
            viewHolder.setText(R.id.tv_state, "");
            // The null paint clears the gray filter from a recycled row that last showed an
            // offline doctor.
            imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            viewHolder.setBackgroundRes(R.id.tv_state, R.drawable.inquiry_shape_bg_green_radius_4);
        } else {
            viewHolder.setText(R.id.tv_state, "");
            imageView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            viewHolder.setBackgroundRes(R.id.tv_state, R.drawable.inquiry_shape_bg_gray_radius_4);
        }
        viewHolder.setText(R.id.tv_level, data.getPostName());
        // String concatenation shows a null hospital or department as the text null.
        viewHolder.setText(R.id.tv_baseinfo, data.getPhospName() + "|" + data.getDeptName());

        // Concatenating with a string turns the number into text, so a count of 0 shows as 0.
        viewHolder.setText(R.id.tv_inquiry_num, "" + data.getConsultCnt());
        viewHolder.setText(R.id.tv_skill, StringUtil.isEmpty(data.getDoctorSkill()) ? "暂无擅长描述" : "" + data.getDoctorSkill());
        // The price shows only when the status is "1"; otherwise a fixed not-open message shows.
        // Only the video view is also disabled when its service is closed.
        if ("1".equals(data.getStatusImage())) {
            viewHolder.setText(R.id.tv_image, data.getCostsImage() + "");
        } else {
            viewHolder.setText(R.id.tv_image, "图文暂未开通");
        }

        if ("1".equals(data.getStatusVideo())) {
            viewHolder.setEnable(R.id.tv_video, true);
            viewHolder.setText(R.id.tv_video, data.getCostsVideo() + "");
        } else {
            viewHolder.setEnable(R.id.tv_video, false);
            viewHolder.setText(R.id.tv_video, "视频暂未开通");
        }

        viewHolder.setImageUrl(mContext, R.id.iv_image, data.getImgUrl()
                , HeadUtil.getDoctortDefaultHeadBySex(data.getSex()));
        if ("".equalsIgnoreCase(data.getIsLastVisit())) {
            viewHolder.setVisible(R.id.tv_recent, true);
            viewHolder.setText(R.id.tv_recent, "" + mContext.getResources().getString(R.string.inquiry_consult_name));
        } else {
            // Both branches set the label's visibility, so a recycled row never keeps the label
            // from the doctor it showed before.
            viewHolder.setVisible(R.id.tv_recent, false);
        }
        // Tags are reset on every bind, so a recycled price view always points at the doctor it
        // shows now.
        viewHolder.getView(R.id.tv_image).setTag(data);
        viewHolder.getView(R.id.tv_video).setTag(data);
        viewHolder.addOnClickListener(R.id.tv_image);
        viewHolder.addOnClickListener(R.id.tv_video);

    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
