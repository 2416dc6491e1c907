package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;

import e0.e_2;

/**
 * 提示医生未接诊提醒（医生端）
 */
public class DoctorTimeoutAttachment extends CustomAttachment {

    private String title;//标题
    /**
     * This private orderNo hides the inherited CustomAttachment field of the same name. The
     * overridden getOrderNo and setOrderNo use this one, so base-class code that reads its own
     * field does not see values set here.
     */
    private String orderNo;//订单号
    private String patientName;//患者姓名
    private String sex;//患者性别
    private String orderCreateTie;//预约咨询时间
    private String text; //文案

    @Override
    protected e_2 packData() {
        e_2 data = new e_2();
        data.put("title", title);
        data.put("orderNo", orderNo);
        data.put("patientName", patientName);
        data.put("sex", sex);
        // The key is spelled "orderCreateTie" in both methods and must keep that exact spelling.
        data.put("orderCreateTie", orderCreateTie);
        data.put("text", text);
        return data;
    }

    @Override
    protected void parseData(e_2 data) {
        title = data.z("title");
        orderNo = data.z("orderNo");
        patientName = data.z("patientName");
        sex =  data.z("sex");
        orderCreateTie =  data.z("orderCreateTie");
        text =  data.z("text");

    }

    public DoctorTimeoutAttachment() {
        // 302006 is the type code handed to CustomAttachment for this card.
        super(302006);
    }

    public String getOrderCreateTie() {
        return orderCreateTie;
    }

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
