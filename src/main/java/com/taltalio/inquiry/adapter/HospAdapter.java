/*
 * Fills one hospital row with its name, level and alias, and sets the last-visit mark through
 * setGone from isLastVisit. The icon comes from the full URL that UrlConstant.getBaseUrl builds,
 * with inquiry_depart_default passed along.
 */
package com.taltalio.inquiry.adapter;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.recycler.RecyclerAdapter;
import com.taltalio.inquiry.bean.Hospital;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * 医院列表：图标、名称、等级、别名，最近就诊过的医院有标记
 */
public class HospAdapter extends RecyclerAdapter<Hospital> {

    public HospAdapter(List<Hospital> data, int layoutResId) {
        // RecyclerAdapter takes the layout first, so the two arguments are passed in reverse
        // order.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Hospital hospital) {
        viewHolder.setText(R.id.tv_hosp_name, hospital.getName());
        viewHolder.setText(R.id.tv_hosp_level, hospital.getHospLevel());
        viewHolder.setText(R.id.tv_hosp_alias, hospital.getAliasName());
        viewHolder.setGone(R.id.tv_hosp_last_visit, hospital.isLastVisit());
        viewHolder.setImageUrl(mContext, R.id.iv_hosp_icon, UrlConstant.getBaseUrl(hospital.getMedicalIcon()),
                R.drawable.inquiry_depart_default);
    }
}
