/*
 * On tap, passes the order id and user id to the host's InquiryListener.onPrescriptionOrder, with
 * null as the third argument.
 */
package com.taltalio.inquiry.uikit.business.session.actions;

import android.content.Context;

import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.outer.DoctorTask;

/**
 * 处方单：交给宿主打开本次问诊的处方
 */
public class PrescriptionOrderAction extends BaseAction {

    private final InquiryOrder inquiryOrder;

    /**
     * Transient, so the Context is left out when the action is serialized.
     */
    private final transient Context context;

    public PrescriptionOrderAction(InquiryOrder inquiryOrder, Context context) {
        super(0, "处方单");
        this.inquiryOrder = inquiryOrder;
        this.context = context;
    }

    @Override
    public void onClick() {
        DoctorTask.InquiryListener listener = DoctorTask.getInstance().getInquiryListener();
        // Does nothing when no listener is registered or the order is null.
        if (listener != null && inquiryOrder != null) {
            listener.onPrescriptionOrder(inquiryOrder.getId(), inquiryOrder.getUserId(), null);
        }
    }
}
