/*
 * Binds rows for followed doctors: name, title, hospital and department joined by a bar, a
 * description and a photo. The fallback photo is chosen by sex through HeadUtil.
 */
package com.taltalio.inquiry.adapter;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.recycler.RecyclerAdapter;
import com.taltalio.inquiry.bean.DoctorFollow;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.taltalio.inquiry.utils.HeadUtil;
import com.taltalio.inquiry.utils.StringUtil;

import java.util.List;

public class DoctorFollowAdapter extends RecyclerAdapter<DoctorFollow> {
    public DoctorFollowAdapter(int layoutResId, List<DoctorFollow> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, DoctorFollow data) {
        viewHolder.setText(R.id.tv_name, data.getDoctorName());
        viewHolder.setText(R.id.tv_level, data.getDoctorTitle());
        // String concatenation shows a null hospital or department as the text null.
        viewHolder.setText(R.id.tv_baseinfo, data.getHospitalName() + "|" + data.getDeptName());
        // A description that StringUtil.isEmpty rejects is shown as an empty string.
        viewHolder.setText(R.id.tv_skill, StringUtil.isEmpty(data.getDoctorInfo()) ? "" : data.getDoctorInfo());
        viewHolder.setImageUrl(mContext, R.id.iv_image, data.getIcon()
                , HeadUtil.getDoctortDefaultHeadBySex(data.getSex()));
        // This second setText on tv_skill replaces the text set just above.
        viewHolder.setText(R.id.tv_skill, String.format("", data.getDoctorSkill()));
    }


}
