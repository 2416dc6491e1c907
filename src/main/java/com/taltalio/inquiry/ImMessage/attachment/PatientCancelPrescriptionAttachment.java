/*
 * Builds and reads the custom IM attachment tagged IM_PATIENT_CANCEL_PRESCRIPTION. packData writes
 * nine string fields as flat keys in a JSONObject, and parseData reads the same nine keys back, so
 * packing and then parsing restores each field. No value is checked or converted. An absent key
 * becomes null.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

public class PatientCancelPrescriptionAttachment extends CustomAttachment {
	private String title;
	private String applyId;
	private String patientName;
	private String sex;
	private String age;
	private String reason;
	private String content;
	private String text;
	private String url;

	public PatientCancelPrescriptionAttachment() {
		super(CustomAttachmentType.IM_PATIENT_CANCEL_PRESCRIPTION);
	}

	@Override
	protected JSONObject packData() {
		JSONObject json = new JSONObject();
		json.put("title", title);
		json.put("applyId", applyId);
		json.put("patientName", patientName);
		json.put("sex", sex);
		json.put("age", age);
		json.put("reason", reason);
		json.put("content", content);
		json.put("text", text);
		json.put("url", url);

		return json;
	}

	/**
	 * Each field is replaced on every call. A key missing from data sets its field to null rather
	 * than leaving an earlier value in place.
	 */
	@Override
	protected void parseData(JSONObject data) {
		title = data.getString("title");
		applyId = data.getString("applyId");
		patientName = data.getString("patientName");
		sex = data.getString("sex");
		// url is read earlier here than packData writes it. The order has no effect, because each
		// key is looked up by name.
		url = data.getString("url");
		age = data.getString("age");
		reason = data.getString("reason");
		content = data.getString("content");
		text = data.getString("text");
	}

	public String getAge() {
		return age;
	}

	public String getApplyId() {
		return applyId;
	}

	public String getContent() {
		return content;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getReason() {
		return reason;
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

	public String getUrl() {
		return url;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public void setReason(String reason) {
		this.reason = reason;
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

	public void setUrl(String url) {
		this.url = url;
	}

}
