/*
 * On tap, passes the record id and the patient's IM user id to the host's
 * InquiryListener.healthMissions.
 */
package com.taltalio.inquiry.uikit.business.session.actions;

import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.outer.DoctorTask;

/**
 * 健康任务：交给宿主，带订单号和患者的IM账号
 */
public class HealthMissionsAction extends BaseAction {

    private final InquiryOrderDetail detail;

    public HealthMissionsAction(InquiryOrderDetail detail) {
        super(0, "健康任务");
        this.detail = detail;
    }

    @Override
    public void onClick() {
        DoctorTask.InquiryListener listener = DoctorTask.getInstance().getInquiryListener();
        // Skipped when no listener is registered or detail is null; record and imUser are read
        // without null checks.
        if (listener != null && detail != null) {
            listener.healthMissions(detail.getRecord().getId(), detail.getImUser().getImUserId());
        }
    }
}
