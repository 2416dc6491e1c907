/*
 * Binds department rows with a name and an icon. getDeptIcon turns the icon path into a full URL,
 * and the default department image is used as the fallback drawable.
 */
package com.taltalio.inquiry.adapter;

import android.text.TextUtils;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.recycler.RecyclerAdapter;
import com.taltalio.inquiry.bean.Depart;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public class ConsultDoctorDeptAdapter extends RecyclerAdapter<Depart> {
    public ConsultDoctorDeptAdapter(List<Depart> list, int layoutResId) {
        super(layoutResId, list);
    }

    /**
     * An empty icon returns an empty string, and a value starting with http is used as it is.
     * Otherwise the path goes after BASE_URL, with a slash added when BASE_URL lacks one. For
     * example, dept/1.png becomes BASE_URL/dept/1.png.
     */
    private String getDeptIcon(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return "";
        }
        if (icon.startsWith("http")) {
            return icon;
        }

        StringBuilder stringBuilder = new StringBuilder(UrlConstant.BASE_URL);
        if (!stringBuilder.toString().endsWith("/")) {
            stringBuilder.append("/");
        }
        stringBuilder.append(icon);
        return stringBuilder.toString();
    }

    @Override
    protected void convert(BaseViewHolder holder, Depart depart) {
        holder.setText(R.id.tv_consult_depart_name, depart.getDeptName());
        holder.setImageUrl(mContext, R.id.iv_consult_depart_icon, getDeptIcon(depart.getIconUrl()), R.drawable.inquiry_depart_default);
    }
}
