/*
 * Holds the reminder that a doctor has not yet taken an order, as six strings including the order
 * number and the consultation time. packData and parseData map them to and from a flat JSON object
 * under the same keys. The order number is kept in a private field of this class. The overridden
 * getOrderNo and setOrderNo read and write that field, not the one in CustomAttachment. The
 * constructor sets the type to IM_DOCTOR_TIMEOUT.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 提示医生未接诊提醒（医生端）
 */
public class DoctorTimeoutAttachment extends CustomAttachment {

    private String title;//标题
    /**
     * This private field hides the orderNo inherited from CustomAttachment, so every use of
     * orderNo inside this class, including packData and parseData, refers to this one.
     */
    private String orderNo;//订单号
    private String patientName;//患者姓名
    private String sex;//患者性别
    /**
     * Kept as text under the key orderCreateTie, which packData and parseData spell the same way;
     * changing the spelling in one method alone would lose the value.
     */
    private String orderCreateTie;//预约咨询时间
    private String text; //文案

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("orderNo", orderNo);
        data.put("patientName", patientName);
        data.put("sex", sex);
        data.put("orderCreateTie", orderCreateTie);
        data.put("text", text);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
        orderNo = data.getString("orderNo");
        patientName = data.getString("patientName");
        sex =  data.getString("sex");
        orderCreateTie =  data.getString("orderCreateTie");
        text =  data.getString("text");

    }

    public DoctorTimeoutAttachment() {
        super(CustomAttachmentType.IM_DOCTOR_TIMEOUT);
    }

    public String getOrderCreateTie() {
        return orderCreateTie;
    }

    /**
     * Overrides the inherited accessor so that callers going through CustomAttachment get this
     * class's own order number.
     */
    @Override
    public String getOrderNo() {
        return orderNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getSex() {
        return sex;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setOrderCreateTie(String orderCreateTie) {
        this.orderCreateTie = orderCreateTie;
    }

    @Override
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
