/*
 * Empty implementation of PatientTask.InquiryListener: each callback does nothing, so a host can
 * subclass it, override only the events it handles and pass it to setInquiryListener.
 */
package com.taltalio.inquiry.outer;

/**
 * 病患端事件监听
 */
public class PatientInquiryListenerWrap implements PatientTask.InquiryListener {

    @Override
    public void focreLogout() {

    }

    @Override
    public void openH5(String url, String title) {

    }

    @Override
    public void openEmr(String url) {

    }

    @Override
    public void updateUnreadMsgCount(int unreadMsgCount) {

    }

    @Override
    public void updateNoticeList() {

    }

    @Override
    public void openContinueRecordDetail(String recordJson) {

    }

    @Override
    public void openShareDialog(String shareJson) {

    }

    @Override
    public void openPrescriptionWeb(String url, String title, String content) {

    }

    @Override
    public void openSurveyWeb(String title, String url, String orderNo, String platId) {

    }
}
