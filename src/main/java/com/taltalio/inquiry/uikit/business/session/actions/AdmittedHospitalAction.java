/*
 * On tap, passes the order record's id and hospital id to the host's DoctorTask InquiryListener.
 */
package com.taltalio.inquiry.uikit.business.session.actions;

import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.outer.DoctorTask;

/**
 * 开住院证：交给宿主，带订单号和医院
 */
public class AdmittedHospitalAction extends BaseAction {

    private final InquiryOrderDetail detail;

    public AdmittedHospitalAction(InquiryOrderDetail detail) {
        super(0, "住院证");
        this.detail = detail;
    }

    @Override
    public void onClick() {
        DoctorTask.InquiryListener listener = DoctorTask.getInstance().getInquiryListener();
        // With no listener registered or no detail the tap does nothing; getRecord() is read
        // without a null check.
        if (listener != null && detail != null) {
            listener.admittedHospital(detail.getRecord().getId(), detail.getRecord().getHospitalId());
        }
    }
}
