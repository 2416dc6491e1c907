/*
 * Binds one inquiry order per row for both the doctor side and the patient side, and reports
 * button taps through OnItemClickListener. convert reads the role from UserHelper on every bind
 * and fills the peer's name, avatar and the order texts. It then lets showButton hide or show each
 * action button by role and status code. A tap passes the row position and a TYPE_ constant, and
 * the listener is read only at tap time, so it may be set after binding.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;
import android.view.View;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.utils.HeadUtil;
import com.taltalio.inquiry.utils.UserHelper;

import java.util.List;

/**
 * 问诊订单行（患者端与医生端共用）。行内按钮回调 OnItemClickListener.onClick(位置, 类型)：
 * 1 支付（患者，待支付）、3 取消（医生，待接诊/问诊中）、4 评价或查看评价（已结束）、5 详情（患者）
 */
public class OrderAdapter extends CommonAdapter<InquiryOrder> {

    public static final int TYPE_PAY = 1;
    public static final int TYPE_CANCEL = 3;
    public static final int TYPE_EVALUATE = 4;
    public static final int TYPE_DETAIL = 5;

    public interface OnItemClickListener {
        void onClick(int position, int type);
    }

    private OnItemClickListener mOnItemClickListener;

    public OrderAdapter(Context context, List<InquiryOrder> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void convert(ViewHolder viewHolder, InquiryOrder order, final int position) {
        boolean isDoctor = UserHelper.getInstance().isDoctor();
        String status = order.getStatus();
        // A doctor sees the order's user, with a bundled head picture chosen by the user's sex. A
        // patient sees the doctor's name and image, loaded from getDoctorImg, with the picture
        // HeadUtil gives for a null sex passed as the third argument.
        if (isDoctor) {
            viewHolder.setText(R.id.tv_name, order.getUserName());
            viewHolder.setImageResource(R.id.iv_image, HeadUtil.getDoctortDefaultHeadBySex(order.getUserSex()));
        } else {
            viewHolder.setText(R.id.tv_name, order.getDoctorName());
            viewHolder.setImageLoad(R.id.iv_image, order.getDoctorImg(), HeadUtil.getDoctortDefaultHeadBySex(null));
        }
        viewHolder.setText(R.id.tv_status, order.getStatusText());
        viewHolder.setText(R.id.tv_consult_type, order.getConsultTypeText());
        viewHolder.setText(R.id.tv_baseinfo, order.getHospitalName() + "|" + order.getDeptName());
        viewHolder.setText(R.id.tv_time, order.getCreateTime());
        viewHolder.setText(R.id.tv_amount, order.getConsultPrice());
        viewHolder.setText(R.id.tv_desc, order.getSymptomDesc());

        // Worked cases: a patient with status 00 gets pay and detail, and a doctor with 02 gets
        // only cancel. With 04 or 08, a patient always gets evaluate, but a doctor gets it only
        // when isEvaluate is true.
        boolean finished = "04".equals(status) || "08".equals(status);
        showButton(viewHolder, R.id.btn_pay, !isDoctor && "00".equals(status), position, TYPE_PAY);
        showButton(viewHolder, R.id.btn_cancel, isDoctor && ("01".equals(status) || "02".equals(status) || "03".equals(status)),
                position, TYPE_CANCEL);
        showButton(viewHolder, R.id.btn_evaluate, finished && (!isDoctor || order.isEvaluate()), position, TYPE_EVALUATE);
        viewHolder.setText(R.id.btn_evaluate, order.isEvaluate() ? "查看评价" : "评价");
        showButton(viewHolder, R.id.btn_detail, !isDoctor, position, TYPE_DETAIL);
    }

    /**
     * Every button is handled on every bind, either hidden with gone or shown with a fresh
     * listener. This way a recycled row never keeps the visibility or the captured position of the
     * order it showed before.
     */
    private void showButton(ViewHolder viewHolder, int id, boolean show, final int position, final int type) {
        if (!show) {
            viewHolder.gone(id);
            return;
        }
        viewHolder.getView(id).setVisibility(View.VISIBLE);
        viewHolder.setOnCLickListener(id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position, type);
                }
            }
        });
    }
}
