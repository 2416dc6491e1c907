/*
 * Holds the login state in one lazily created instance: session ids, display mode, and at most one
 * of patient or doctor, because each setter nulls the other. The name and account getters check
 * the doctor first, then the patient, and return null when nobody is logged in. setDoctor and
 * clear fire the reset callback, but setPatient does not.
 */
package com.taltalio.inquiry.utils;

import com.taltalio.inquiry.bean.SwitchDeptEntity;
import com.taltalio.inquiry.bean.UserDoctor;
import com.taltalio.inquiry.bean.UserPatient;

import java.util.List;

/**
 * 当前登录用户：登录后持有患者 UserPatient 或医生 UserDoctor，注销时清空
 */
public class UserHelper {
    private static UserHelper instance;

    private String sessionId;
    private String imSessionId;
    private UserPatient patient;
    private UserDoctor doctor;
    private String despMode;
    private int doctorOnLineStatus;
    /**
     * Only one callback is held; a later setReSetCallBack replaces the earlier one.
     */
    private ReSetCallBack reSetCallBack;

    /**
     * 登录用户变化时回调，用于清除按科室切换的选择
     */
    public interface ReSetCallBack {
        void onReSet();
    }

    public static UserHelper getInstance() {
        if (instance == null) {
            instance = new UserHelper();
        }
        return instance;
    }

    public void setPatient(UserPatient patient) {
        this.patient = patient;
        // A patient login leaves doctorOnLineStatus unchanged and does not fire the callback.
        this.doctor = null;
    }

    /**
     * 医生的在线状态取自资料 isOnline："1" 在线，其余离线
     */
    public void setDoctor(UserDoctor doctor) {
        this.doctor = doctor;
        this.patient = null;
        // Needs a non-null doctor with a non-null user; any isOnline value other than the string
        // 1, including null, gives 0.
        doctorOnLineStatus = "1".equals(doctor.getUser().getIsOnline()) ? 1 : 0;
        if (reSetCallBack != null) {
            reSetCallBack.onReSet();
        }
    }

    /**
     * 注销：清空会话与用户
     */
    public void clear() {
        // despMode is not reset here, so it survives logout.
        sessionId = null;
        imSessionId = null;
        patient = null;
        doctor = null;
        doctorOnLineStatus = 0;
        // The callback runs after the fields are cleared, so it sees the logged-out state.
        if (reSetCallBack != null) {
            reSetCallBack.onReSet();
        }
    }

    public boolean isLogin() {
        return patient != null || doctor != null;
    }

    public boolean isDoctor() {
        return doctor != null;
    }

    /**
     * 当前用户的 IM 账号
     */
    public String getAccount() {
        if (doctor != null) {
            return doctor.getUserIm().getImUserId();
        }
        // For a logged-in patient this assumes getUserIm returns a record.
        return patient == null ? null : patient.getUserIm().getImUserId();
    }

    public String getUserName() {
        if (doctor != null) {
            return doctor.getUser().getName();
        }
        return patient == null ? null : patient.getUser().getName();
    }

    /**
     * 患者当前就诊卡号
     */
    public String getCardNo() {
        // Returns null for a doctor; for a patient it assumes a current card has been set.
        return patient == null ? null : patient.getCurrentCard().getCardNo();
    }

    public String getDeptName() {
        return doctor == null ? null : doctor.getUser().getDeptName();
    }

    /**
     * 医生可切换的科室
     */
    public List<SwitchDeptEntity> getTmpSwitchDepts() {
        return doctor == null ? null : doctor.getUser().getSwitchs();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getImSessionId() {
        return imSessionId;
    }

    public void setImSessionId(String imSessionId) {
        this.imSessionId = imSessionId;
    }

    public String getDespMode() {
        return despMode;
    }

    public void setDespMode(String despMode) {
        this.despMode = despMode;
    }

    /**
     * 1 在线，0 离线
     */
    public int getDoctorOnLineStatus() {
        return doctorOnLineStatus;
    }

    public void setDoctorOnLineStatus(int doctorOnLineStatus) {
        // Accepts any int, though setDoctor and clear only ever store 1 or 0.
        this.doctorOnLineStatus = doctorOnLineStatus;
    }

    public void setReSetCallBack(ReSetCallBack reSetCallBack) {
        this.reSetCallBack = reSetCallBack;
    }
}
