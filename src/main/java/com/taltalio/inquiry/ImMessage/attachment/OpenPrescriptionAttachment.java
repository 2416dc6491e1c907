package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;

import e0.e_2;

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
	private String isSpecialDiseases;
	private String age;
	private String sex;

	public OpenPrescriptionAttachment() {
		// 302005 is passed to CustomAttachment as this message's type.
		super(302005);
	}

	@Override
	protected e_2 packData() {
		// All nine fields are written under keys equal to their names, matching parseData, so
		// packing and then parsing restores every field.
		e_2 json = new e_2();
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

	@Override
	protected void parseData(e_2 data) {
		title = data.z("title");
		prescriptionId = data.z("prescriptionId");
		content = data.z("content");
		text = data.z("text");
		url = data.z("url");
		patientName = data.z("patientName");
		// isSpecialDiseases stays a string. Nothing here turns it into a boolean, so callers
		// compare the text themselves.
		isSpecialDiseases = data.z("isSpecialDiseases");
		// age arrives and leaves as a string, with no numeric parsing or range check.
		age = data.z("age");
		sex = data.z("sex");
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
