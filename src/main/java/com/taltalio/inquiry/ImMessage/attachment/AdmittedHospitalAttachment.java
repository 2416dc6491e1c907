/*
 * Builds and reads the admission-advice chat card, keeping its data as string fields and
 * overriding packData and parseData to turn them into a JSON object and back. packData writes all
 * eight of its own fields and the inherited orderNo at the top level under keys named after them.
 * parseData reads title, orderNo, cardType and url from the top level. It takes the diagnosis and
 * patient fields from a nested content object when there is one. The constructor sets the type to
 * IM_ADMITTED_HOSPITAL, and the accessors expose each field plus a display form of the sex.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 入院建议信息
 */
public class AdmittedHospitalAttachment extends CustomAttachment {

    private String title;  // 标题
    private String cardType; //卡类型
    private String content;  //控制话术内容
    private String url; //跳转链接

    // 以下字段从 "content" 对象中解析
    private String admissionDiag; //入院诊断
    private String patientName;  // 患者姓名
    private String patientAge;  //年龄
    private String patientSex;  //性别 "2"-女，其余-男

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("cardType", cardType);
        // orderNo is not declared in this class; it is the field inherited from CustomAttachment,
        // so the card's order number travels in the same JSON as its own fields.
        data.put("orderNo", orderNo);
        // content is written as a plain string here, while parseData reads the content key as an
        // object and does not assign this field, so content keeps only what setContent gave it.
        data.put("content", content);
        data.put("url", url);
        data.put("admissionDiag", admissionDiag);
        data.put("patientName", patientName);
        data.put("patientAge", patientAge);
        data.put("patientSex", patientSex);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
        // Writes the inherited orderNo, so a parsed card replaces whatever order number the
        // instance held before.
        orderNo = data.getString("orderNo");
        cardType =  data.getString("cardType");
        url =  data.getString("url");
        // The diagnosis and the three patient fields come from the nested "content" entry the
        // platform sends; without it (as packData writes them) from the top level of data.
        JSONObject jsonObject = data.getJSONObject("content");
        if (jsonObject == null) {
            jsonObject = data;
        }
            // Each lookup gives null when its key is absent from the chosen object, so a card
            // without patient data leaves all four fields null.
            admissionDiag =  jsonObject.getString("admissionDiag");
            patientName =  jsonObject.getString("patientName");
            patientAge =  jsonObject.getString("patientAge");
            patientSex =  jsonObject.getString("patientSex");
    }

    public AdmittedHospitalAttachment() {
        // Passes the type for this card to CustomAttachment at construction; nothing else in this
        // class sets it.
        super(CustomAttachmentType.IM_ADMITTED_HOSPITAL);
    }

    public String getAdmissionDiag() {
        return admissionDiag;
    }

    public String getCardType() {
        return cardType;
    }

    public String getContent() {
        return content;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    /**
     * The literal is the receiver of equals, so a null patientSex gives 男 instead of throwing; for
     * example "2" gives 女, while "1", "0" or null give 男.
     */
    public String getPersonSexTxt(){
        return "2".equals(patientSex) ? "女" : "男";
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAdmissionDiag(String admissionDiag) {
        this.admissionDiag = admissionDiag;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
