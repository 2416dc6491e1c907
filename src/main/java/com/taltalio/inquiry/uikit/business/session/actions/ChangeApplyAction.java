/*
 * On tap, sends the order id to the host's InquiryListener.onChangeApplay; nothing happens when no
 * listener is registered or the order is null.
 */
package com.taltalio.inquiry.uikit.business.session.actions;

import android.content.Context;

import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.outer.DoctorTask;

/**
 * 转诊申请：交给宿主，带本次问诊的订单号
 */
public class ChangeApplyAction extends BaseAction {

    private final InquiryOrder inquiryOrder;

    /**
     * Transient, so serializing the action leaves the Context out.
     */
    private final transient Context context;

    public ChangeApplyAction(InquiryOrder inquiryOrder, Context context) {
        super(0, "转诊申请");
        this.inquiryOrder = inquiryOrder;
        this.context = context;
    }

    @Override
    public void onClick() {
        DoctorTask.InquiryListener listener = DoctorTask.getInstance().getInquiryListener();
        if (listener != null && inquiryOrder != null) {
            listener.onChangeApplay(inquiryOrder.getId());
        }
    }
}
