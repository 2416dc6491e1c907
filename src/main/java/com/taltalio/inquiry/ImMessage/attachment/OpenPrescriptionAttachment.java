/*
 * Builds and reads the custom IM attachment tagged IM_OPEN_PRESCRIPTION. packData writes nine
 * string fields as flat keys in a JSONObject, and parseData reads the same nine keys back, so a
 * pack-then-parse round trip restores each field. No field is validated or converted. An absent
 * key becomes null, and a non-string JSON value becomes its text form through getString.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 处方信息
 */
public class OpenPrescriptionAttachment extends CustomAttachment {
	private String title;
	private String prescriptionId;
	private String content;
	private String text;
	private String url;
	private String patientName;
	/**
	 * isSpecialDiseases is kept as a string in both directions. No boolean conversion is done, so
	 * a JSON true arrives as the text "true".
	 */
	private String isSpecialDiseases;
	private String age;
	private String sex;

	public OpenPrescriptionAttachment() {
		super(CustomAttachmentType.IM_OPEN_PRESCRIPTION);
	}

	@Override
	protected JSONObject packData() {
		JSONObject json = new JSONObject();
		json.put("title", title);
		json.put("prescriptionId", prescriptionId);
		json.put("content", content);
		json.put("text", text);
		json.put("url", url);
		json.put("patientName", patientName);
		json.put("isSpecialDiseases", isSpecialDiseases);
		json.put("age", age);
		json.put("sex", sex);
		return json;
	}

	/**
	 * parseData assigns every field on each call. A key absent from data sets its field to null
	 * instead of keeping an earlier value, so a reused instance holds nothing stale.
	 */
	@Override
	protected void parseData(JSONObject data) {
		title = data.getString("title");
		prescriptionId = data.getString("prescriptionId");
		content = data.getString("content");
		text = data.getString("text");
		url = data.getString("url");
		patientName = data.getString("patientName");
		isSpecialDiseases = data.getString("isSpecialDiseases");
		age = data.getString("age");
		sex = data.getString("sex");
	}

	public String getAge() {
		return age;
	}

	public String getContent() {
		return content;
	}

	public String getIsSpecialDiseases() {
		return isSpecialDiseases;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getPrescriptionId() {
		return prescriptionId;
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

	public void setContent(String content) {
		this.content = content;
	}

	public void setIsSpecialDiseases(String isSpecialDiseases) {
		this.isSpecialDiseases = isSpecialDiseases;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public void setPrescriptionId(String prescriptionId) {
		this.prescriptionId = prescriptionId;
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
