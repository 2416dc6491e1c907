/*
 * Holds one consultation order as strings and turns its raw codes into display values.
 * Consultation type and status codes become labels, the comma-joined image URLs become a list, and
 * the amount strings become doubles. Several getters replace empty values with defaults (duration,
 * symptom text, sex, start time), so callers rarely see null. getCardNo also fills its field from
 * UserHelper the first time it is empty. getStatusText relies on isCancleOrder for the cancelled
 * codes and reads two string resources through AppManager.getTopActivity().
 */
package com.taltalio.inquiry.bean;

import android.text.TextUtils;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.utils.AppManager;
import com.taltalio.inquiry.utils.UserHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 问诊订单
 *
 */
public class InquiryOrder implements Serializable {

    private String channel;
    /**
     * Filled lazily by getCardNo from UserHelper when empty, and kept once filled.
     */
    private String cardNo;
    private String consultPrice;
    /**
     * 咨询类型
     01-图文咨询
     02-视频咨询
     03-图文复诊
     04-视频复诊
     07-电话咨询
     08-电话复诊
     */
    private String consultType;
    /**
     * 订单状态
     */
    private String status;
    private String id;
    private String cardId  ;
    private String createTime ;//					// 创建时间
    private String deptId ;//					// 诊断科室
    private String deptName ;//					// 科室名称
    private String doctorId ;//					// 医生ID
    private String doctorImg ;//					// 医生头像
    private String doctorIdNo ;//					// 医生证件号码
    private String doctorName ;//					// 医生名称
    private String doctorTitle ;//					// 医生职称
    private String duration ;//					// 时长
    private String endTime ;//					// 结束咨询时间
    private String hospitalId ;//					// 就诊医院ID
    private String hospitalName ;//					// 医院名称
    /**
     * Read back only through getImgUrlList, which splits it on each call.
     */
    private String imgUrl ;//					// 患者上传的图片，多张以英文逗号隔开
    private String insuranceAmount ;//					// 医保报销金额
    private String isEmr ;//					// 电子病历是否可开（1可开）
    private String isEvaluate ;//					// 是否评价（1已评价）
    private String medicalAmount ;//					// 医保支付金额
    private String numberId ;//					// 医院门诊号
    private String patientIdNo ;//					// 患者证件号码
    private String platId ;//					// 平台端ID
    private String resTime ;//					// 交易请求时间
    private String selfPayAmount ;//					// 自费支付金额
    private String startTime ;//					// 开始咨询时间
    private String symptomDesc ;//					// 症状描述（文字）
    private String syncStatus ;//					// 同步状态
    private String updateTime ;//					// 更新时间
    private String userAge ;//					// 用户年龄
    private String userId ;//					// 用户ID
    private String userIdNo ;//					// 用户证件号
    private String userName ;//					// 用户名字
    private String userSex ;//					// 用户性别

    /**
     * True only for codes 03 and 04. The call is made on the literal, so a null type gives false.
     */
    public boolean isRetreat() {
        // 03 图文复诊, 04 视频复诊
        return "03".equalsIgnoreCase(consultType)||"04".equalsIgnoreCase(consultType);
    }

    public String getCardNo() {
        // TextUtils.isEmpty treats null and an empty string alike, so either one triggers the
        // fallback.
        if (TextUtils.isEmpty(cardNo)) {
            // Writes the fallback into the field. Later calls, and a copy serialized afterwards,
            // keep this value even if UserHelper's card number changes.
            cardNo = UserHelper.getInstance().getCardNo();
        }
        return cardNo;
    }

    /**
     * 获取咨询类型
     *
     * @return
     */
    public String getConsultTypeText() {
        // Matched with equals on the literal, so a null or unlisted type falls through every
        // branch. For example, "03" gives 在线复诊-图文咨询 and "08" gives 在线复诊-电话咨询.
        String cstType = "";
        if ("01".equals(consultType)) {
            cstType = "在线咨询-图文咨询";
        } else if ("02".equals(consultType)) {
            cstType = "在线咨询-视频咨询";
        } else if ("03".equals(consultType)) {
            cstType = "在线复诊-图文咨询";
        } else if ("04".equals(consultType)) {
            cstType = "在线复诊-视频咨询";
        } else if ("05".equals(consultType)) {
            cstType = "";
        } else if ("06".equals(consultType)) {
            cstType = "";
        } else if ("07".equals(consultType)) {
            cstType = "在线咨询-电话咨询";
        } else if ("08".equals(consultType)) {
            cstType = "在线复诊-电话咨询";
        } else if ("09".equals(consultType) || "11".equals(consultType)) {
            cstType = "";
        }
        return cstType;
    }

    /**
     * 获取咨询时长
     *
     * @return
     */
    public String getDuration() {
        // Defaults to "0" so callers can show or parse a duration without a null check.
        if (TextUtils.isEmpty(duration)) {
            return "0";
        }
        return duration;
    }

    public List<String> getImgUrlList() {
        // The empty fallback is a new mutable ArrayList. The split branch instead returns the
        // fixed-size list from Arrays.asList, so callers must not add to or remove from the
        // result.
        List<String> paths = new ArrayList<>();
        if (!TextUtils.isEmpty(imgUrl)) {
            // Splits on every comma: "a.jpg,b.jpg" gives two entries. "a.jpg,b.jpg," also gives
            // two, because String.split drops trailing empty strings. Spaces around entries are
            // kept.
            return Arrays.asList(imgUrl.split(","));
        }
        return paths;
    }


    /**
     * 获取医保报销金额，无法解析时为 0
     *
     * @return
     */
    public double getInsuranceAmountDou() {
        // Null, empty and the three spelled-out zero forms return 0 without parsing. "0.000" is
        // not listed, so it reaches the parser, which also gives 0.
        if (TextUtils.isEmpty(insuranceAmount) || "0".equals(insuranceAmount) || "0.0".equals(insuranceAmount) || "0.00".equals(insuranceAmount)) {
            return 0d;
        }

        double amount = 0d;
        try {
            // Text with a dot goes through Double.parseDouble ("12.50" gives 12.5), and other text
            // through Integer.parseInt ("30" gives 30.0). A whole number above Integer.MAX_VALUE,
            // or any non-numeric text, throws and the method returns the initial 0.
            if (insuranceAmount.contains(".")) {
                amount = Double.parseDouble(insuranceAmount);
            } else {
                amount = Integer.parseInt(insuranceAmount);
            }

        } catch (Exception e) {

        }
        return amount;
    }


    /**
     * 是否为取消的订单
     *
     * @return
     */
    public boolean isCancleOrder() {
        // Codes 05, 06, 07, 09 and 10 count as cancelled. getStatusText checks this only after its
        // 00 to 04 and 08 tests.
        return "05".equals(status) || "06".equals(status) || "07".equals(status) || "09".equals(status) || "10".equals(status);
    }

    /**
     * 获取自费金额
     * 默认值： -1
     *
     * @return
     */
    public double getSelfPayAmountDou() {


        // Unlike the insurance amount, null or empty returns -1 (the long literal widens to -1.0),
        // so callers can tell a missing amount from a real zero.
        if (TextUtils.isEmpty(selfPayAmount)) {
            return -1l;
        }
        // Everything past the zero forms uses the same dot-based parse as getInsuranceAmountDou.
        // Unparseable text therefore yields 0, not -1.
        if ("0".equals(selfPayAmount) || "0.0".equals(selfPayAmount) || "0.00".equals(selfPayAmount)) {
            return 0d;
        }

        double amount = 0d;
        try {
            if (selfPayAmount.contains(".")) {
                amount = Double.parseDouble(selfPayAmount);
            } else {
                amount = Integer.parseInt(selfPayAmount);
            }

        } catch (Exception e) {

        }
        return amount;
    }

    /**
     * 获取开始的时间
     * 没有开始时间，则取创建时间
     *
     * @return
     */
    public String getStartTime() {
        // Falls back to createTime, which is not checked and may itself be null.
        if (TextUtils.isEmpty(startTime)) {
            return createTime;
        }
        return startTime;
    }

    /**
     * 获取状态描述
     *
     * @return
     */
    public String getStatusText() {
        String statusText = "";
        // Checks run in order, so 07 is caught by isCancleOrder before the 99 and 11 tests. Only
        // codes 01, 02 and 03 read string resources.
        if ("00".equals(status)) {
            statusText = "";
        } else if ("01".equals(status) || "02".equals(status)) {
            statusText = new StringBuilder("").append(AppManager.getTopActivity().getResources().getString(R.string.inquiry_consult_name)).toString();
        } else if ("03".equals(status)) {
            statusText = AppManager.getTopActivity().getResources().getString(R.string.inquiry_consulting_name) + "";
        } else if ("04".equals(status) || "08".equals(status)) {
            statusText = "";
        } else if (isCancleOrder()) {
            statusText = "";
        } else if ("99".equals(status)) {
            statusText = "";
        } else if ("11".equals(status)) {
            statusText = "";
        }
        return statusText;
    }

    public String getSymptomDesc() {

        // Never returns null, so callers can use the text without a null check.
        if (TextUtils.isEmpty(symptomDesc)) {
            return "";
        }
        return symptomDesc;
    }

    public String getUserSex() {
        // Never returns null, even when no sex value was set.
        if (TextUtils.isEmpty(userSex)) {
            return "";
        }
         return userSex;
    }


    public String getCardId() {
        return cardId;
    }

    public String getChannel() {
        return channel;
    }

    public String getConsultPrice() {
        return consultPrice;
    }

    public String getConsultType() {
        return consultType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorIdNo() {
        return doctorIdNo;
    }

    public String getDoctorImg() {
        return doctorImg;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getId() {
        return id;
    }

    /**
     * Raw text; use getInsuranceAmountDou for the numeric value.
     */
    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public String getMedicalAmount() {
        return medicalAmount;
    }

    public String getNumberId() {
        return numberId;
    }

    public String getPatientIdNo() {
        return patientIdNo;
    }

    public String getPlatId() {
        return platId;
    }

    public String getResTime() {
        return resTime;
    }

    /**
     * Raw text; use getSelfPayAmountDou, which returns -1 when this is empty.
     */
    public String getSelfPayAmount() {
        return selfPayAmount;
    }

    /**
     * Raw code as stored; isCancleOrder and getStatusText interpret it.
     */
    public String getStatus() {
        return status;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserAge() {
        return userAge;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIdNo() {
        return userIdNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSexTxt() {
        return "1".equals(userSex)?"":"";
    }

    /**
     * Only the exact string "1" gives true; null or any other value reads as false.
     */
    public boolean isEmr() {
        return "1".equals(isEmr);
    }

    /**
     * Same rule as isEmr: only "1" counts as evaluated.
     */
    public boolean isEvaluate() {
        return "1".equals(isEvaluate);
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Setting null or empty here makes the next getCardNo call refill the field from UserHelper.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setConsultPrice(String consultPrice) {
        this.consultPrice = consultPrice;
    }

    public void setConsultType(String consultType) {
        this.consultType = consultType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorIdNo(String doctorIdNo) {
        this.doctorIdNo = doctorIdNo;
    }

    public void setDoctorImg(String doctorImg) {
        this.doctorImg = doctorImg;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    /**
     * An empty value makes getDuration report "0".
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A new value shows up in the next getImgUrlList call, since nothing is cached.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public void setIsEmr(String isEmr) {
        this.isEmr = isEmr;
    }

    public void setIsEvaluate(String isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public void setMedicalAmount(String medicalAmount) {
        this.medicalAmount = medicalAmount;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public void setPatientIdNo(String patientIdNo) {
        this.patientIdNo = patientIdNo;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public void setResTime(String resTime) {
        this.resTime = resTime;
    }

    public void setSelfPayAmount(String selfPayAmount) {
        this.selfPayAmount = selfPayAmount;
    }

    /**
     * An empty value makes getStartTime fall back to createTime.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Nothing derived from status is cached, so isCancleOrder and getStatusText reflect a new
     * value at once.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setSymptomDesc(String symptomDesc) {
        this.symptomDesc = symptomDesc;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIdNo(String userIdNo) {
        this.userIdNo = userIdNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

}
