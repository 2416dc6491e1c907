/*
 * On tap, passes the record id and the patient's IM user id to the host's
 * InquiryListener.feverReport.
 */
package com.taltalio.inquiry.uikit.business.session.actions;

import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.outer.DoctorTask;

/**
 * 发热报告：交给宿主，带订单号和患者的IM账号
 */
public class FeverReportAction extends BaseAction {

    private final InquiryOrderDetail detail;

    public FeverReportAction(InquiryOrderDetail detail) {
        super(0, "发热报告");
        this.detail = detail;
    }

    @Override
    public void onClick() {
        DoctorTask.InquiryListener listener = DoctorTask.getInstance().getInquiryListener();
        // Skipped when no listener is registered or detail is null; record and imUser are read
        // without null checks.
        if (listener != null && detail != null) {
            listener.feverReport(detail.getRecord().getId(), detail.getImUser().getImUserId());
        }
    }
}
