/*
 * Implements every InquiryListener method with an empty body, so a host can subclass it and
 * override only the events it needs instead of implementing the whole interface. An instance that
 * overrides nothing ignores every event. The two boolean queries answer false.
 */
package com.taltalio.inquiry.outer;

/**
 * Passing a plain instance of this class to DoctorTask.setInquiryListener gives a listener that
 * never reacts.
 */
public class DoctorInquiryListenerWrap implements DoctorTask.InquiryListener {
    @Override
    public void focreLogout() {

    }

    @Override
    public void onPatientDocument(String sessionId, String imId) {

    }

    @Override
    public void openSurveyWeb(String sessionId, String patientId, String patientName, String webUrl) {

    }

    @Override
    public void openH5(String sessionId, String url) {

    }

    @Override
    public void openPrescriptionWeb(String sessionId, String patientId, String webUrl) {

    }

    @Override
    public void switchDeptSuccess(String deptCode) {

    }

    @Override
    public void admittedHospital(String sessionId, String hospitalCode) {

    }

    @Override
    public void kjcjy(String sessionId, String imId) {

    }

    @Override
    public void healthMissions(String sessionId, String imId) {

    }

    @Override
    public void feverReport(String sessionId, String imId) {

    }

    @Override
    public void outPrescribe(String sessionId, String imId) {

    }

    @Override
    public void outPrescribeDetail(String receiveId) {

    }

    @Override
    public void checkPrescriptions() {

    }

    @Override
    public void openMainActivity() {

    }

    @Override
    public void openEmr(String content) {

    }

    /**
     * Answers false unless a subclass overrides it, so anything asking this query gets the
     * negative answer by default.
     */
    @Override
    public boolean isShowCfkd() {
        return false;
    }

    /**
     * Like isShowCfkd, this defaults to false until overridden.
     */
    @Override
    public boolean isShowZzsq() {
        return false;
    }

    @Override
    public void onChangeApplay(String refer) {

    }

    @Override
    public void openRenewalToBeAudited(String verifyAuditState) {

    }

    @Override
    public void updateUnreadMsgCount(int latestUnreadCount) {

    }

    @Override
    public void onPrescriptionOrder(String sessionId, String patientId, String orderNo) {

    }

    @Override
    public void onPushUrl(String url) {

    }

    @Override
    public void initUser() {

    }

    @Override
    public void openRenewalDetail(String id) {

    }
}
