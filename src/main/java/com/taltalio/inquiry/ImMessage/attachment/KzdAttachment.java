/*
 * Builds and reads the custom IM attachment tagged IM_DOCTOR_KZD. parseData fills nine string
 * fields from the incoming JSON, but packData writes only title and text, so the two methods are
 * not symmetric. The remaining fields are filled only by parseData or by their setters.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

public class KzdAttachment extends CustomAttachment {
	private String title;
	private String patientName;
	private String sex;
	private String age;
	private String diagnoseId;
	private String content;
	private String ext;
	private String text;
	private String url;

	public KzdAttachment() {
		super(CustomAttachmentType.IM_DOCTOR_KZD);
	}

	@Override
	protected JSONObject packData() {
		// Only title and text are packed. The other seven fields are never written, so a packed
		// instance carries none of them, and parsing it back leaves them null.
		JSONObject json = new JSONObject();
		json.put("title", title);
		json.put("text", text);

		return json;
	}

	@Override
	protected void parseData(JSONObject data) {
		title = data.getString("title");
		patientName = data.getString("patientName");
		sex = data.getString("sex");
		age = data.getString("age");
		diagnoseId = data.getString("diagnoseId");
		content = data.getString("content");
		// ext is read with getString, so a nested JSON object under that key arrives as its JSON
		// text rather than as an object.
		ext = data.getString("ext");
		text = data.getString("text");
		url = data.getString("url");
	}

	public String getAge() {
		return age;
	}

	public String getContent() {
		return content;
	}

	public String getDiagnoseId() {
		return diagnoseId;
	}

	public String getExt() {
		return ext;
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

	public String getUrl() {
		return url;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDiagnoseId(String diagnoseId) {
		this.diagnoseId = diagnoseId;
	}

	public void setExt(String ext) {
		this.ext = ext;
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

	public void setUrl(String url) {
		this.url = url;
	}

}
