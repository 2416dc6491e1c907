/*
 * Binds each waiting InquiryOrder into a row showing the department, a consult-type label with
 * badge styling, a default avatar chosen by sex, the update time, a patient summary, the price,
 * the symptom text and a horizontal strip of symptom images. The cancel and inquiry buttons pass
 * the row's order to an OnWaitOrderClickListener set from outside. Tapping an image opens
 * ShowImageActivity with the full image list and the tapped index.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.activity.ShowImageActivity;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.utils.StringUtil;
import com.taltalio.inquiry.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class WaitOrderAdapter extends CommonAdapter<InquiryOrder> {

    /**
     * Callbacks for the two row buttons, each receiving the order of the tapped row.
     */
    public interface OnWaitOrderClickListener {
        public void cancle(InquiryOrder order);

        public void inquiry(InquiryOrder order);
    }

    /**
     * This listener may stay null. The click handlers read it at tap time, so a listener set after
     * binding still works for rows already shown.
     */
    OnWaitOrderClickListener onWaitOrderClickListener;

    public void setOnWaitOrderClickListener(OnWaitOrderClickListener onWaitOrderClickListener) {
        this.onWaitOrderClickListener = onWaitOrderClickListener;
    }

    public WaitOrderAdapter(Context context, List<InquiryOrder> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, final InquiryOrder order, int position) {
        holder.setText(R.id.tv_current_dept_name, order.getDeptName());
        if (order.getConsultType() != null) {
            // Types "02", "04", "09" and "11" use the red badge, and "01" and "03" use the yellow
            // one. Any other code, or a null type, sets only the two texts and leaves the previous
            // color and background on a recycled row.
            switch (order.getConsultType()) {
                case "01": {
                    holder.setText(R.id.tv_consult_type, "");
                    holder.setText(R.id.tv_type, "");
                    holder.setTextColor(R.id.tv_type, Color.parseColor(""));
                    holder.setBackground(R.id.tv_type, R.drawable.inquiry_shape_bg_yellow_radius_2);
                }
                break;
                case "02": {
                    holder.setText(R.id.tv_consult_type, "");
                    holder.setText(R.id.tv_type, "");
                    holder.setTextColor(R.id.tv_type, Color.parseColor(""));
                    holder.setBackground(R.id.tv_type, R.drawable.inquiry_shape_bg_red_radius_2);
                }
                break;
                case "03": {
                    holder.setText(R.id.tv_consult_type, "");
                    holder.setText(R.id.tv_type, "");
                    holder.setTextColor(R.id.tv_type, Color.parseColor(""));
                    holder.setBackground(R.id.tv_type, R.drawable.inquiry_shape_bg_yellow_radius_2);
                }
                break;
                case "04": {
                    holder.setText(R.id.tv_consult_type, "");
                    holder.setText(R.id.tv_type, "");
                    holder.setTextColor(R.id.tv_type, Color.parseColor(""));
                    holder.setBackground(R.id.tv_type, R.drawable.inquiry_shape_bg_red_radius_2);
                }
                break;
                case "09": {
                    holder.setText(R.id.tv_consult_type, "");
                    holder.setText(R.id.tv_type, "");
                    holder.setTextColor(R.id.tv_type, Color.parseColor(""));
                    holder.setBackground(R.id.tv_type, R.drawable.inquiry_shape_bg_red_radius_2);
                }
                break;
                case "11": {
                    holder.setText(R.id.tv_consult_type, "");
                    holder.setText(R.id.tv_type, "");
                    holder.setTextColor(R.id.tv_type, Color.parseColor(""));
                    holder.setBackground(R.id.tv_type, R.drawable.inquiry_shape_bg_red_radius_2);
                }
                break;
                default: {
                    holder.setText(R.id.tv_consult_type, "");
                    holder.setText(R.id.tv_type, "");
                }
                break;
            }
        } else {
            holder.setText(R.id.tv_consult_type, "");
            holder.setText(R.id.tv_type, "");
        }

        // Only a sex value of exactly "1" picks the first default avatar, and any other value
        // picks the female one.
        if (order.getUserSex().equals("1")) {
            holder.setImageResource(R.id.iv_image, R.drawable.inquiry_nim_patient_avatar_default);
        } else {
            holder.setImageResource(R.id.iv_image, R.drawable.inquiry_nim_patient_avatar_default_female);
        }
        holder.setText(R.id.tv_time, TimeUtils.convertToStrDate(order.getUpdateTime()));
        // The name, sex description and age are joined with single spaces, and a null name shows
        // as the text "null" because of string concatenation.
        holder.setText(R.id.tv_baseinfo, order.getUserName() + " " + StringUtil.getSexDesc(order.getUserSex()) + " " + order.getUserAge() + "");
        holder.setText(R.id.tv_amount, StringUtil.isEmpty(order.getConsultPrice()) ? "" : "" + order.getConsultPrice());
        holder.setText(R.id.tv_desc, "" + (!StringUtil.isEmpty(order.getSymptomDesc()) ? order.getSymptomDesc() : ""));
        // New listeners are attached on every bind, so a recycled row's buttons always refer to
        // the order it currently shows. The order parameter is final so the anonymous classes can
        // capture it.
        holder.setOnCLickListener(R.id.btn_cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWaitOrderClickListener != null)
                    onWaitOrderClickListener.cancle(order);
            }
        });
        holder.setOnCLickListener(R.id.btn_inquiry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWaitOrderClickListener != null)
                    onWaitOrderClickListener.inquiry(order);
            }
        });
        RecyclerView rvDescImages = holder.getView(R.id.rv_desc_imgs);
        // Each bind sets a fresh horizontal LinearLayoutManager on the nested RecyclerView,
        // replacing the one from the previous item.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvDescImages.setLayoutManager(layoutManager);
        List<String> imgUrlList = order.getImgUrlList();
        if (imgUrlList.size() > 0) {
            holder.setVisibility(R.id.rv_desc_imgs, true);
            // A new ImageAdapter is built over the order's list on each bind, so the strip always
            // matches the current order.
            CommonRecycleViewAdapter<String> adapter = new ImageAdapter(mContext, imgUrlList);
            rvDescImages.setAdapter(adapter);
            adapter.setOnItemClickListener(new CommonRecycleViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Object t, int position) {
                    Intent intent = new Intent(mContext, ShowImageActivity.class);
                    Bundle bundle = new Bundle();
                    // The URLs are copied into an ArrayList because Bundle.putStringArrayList
                    // takes that type. The list and the index travel inside a nested Bundle stored
                    // under the "bundle" extra.
                    ArrayList<String> list_image = new ArrayList<>();
                    list_image.addAll(order.getImgUrlList());
                    bundle.putStringArrayList("list_image", list_image);
                    // Here position is the tapped image's index in the strip, which shadows the
                    // row position passed to convert.
                    bundle.putInt("index", position);
                    intent.putExtra("bundle", bundle);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // With no images the strip is set to GONE, and the branch above makes it visible again
            // when a recycled row gets images.
            holder.gone(R.id.rv_desc_imgs);
        }
    }
}
