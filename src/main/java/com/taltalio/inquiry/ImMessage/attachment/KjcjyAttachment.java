/*
 * Builds and reads the custom IM attachment tagged IM_DOCTOR_KJCJY, which holds ten string fields
 * plus orderNo. packData writes every value as a flat key in one JSONObject. parseData reads the
 * same keys back, except for inspectionRecordIds, which it takes from a nested ext object when one
 * is present. Any absent key sets its field to null. Every other field is a direct string
 * pass-through.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

public class KjcjyAttachment extends CustomAttachment {
	private String title;
	private String userId;
	private String doctorId;
	private String uId;
	private String content;
	private String url;
	private String patientName;
	private String age;
	private String sex;
	private String inspectionRecordIds;

	public KjcjyAttachment() {
		super(CustomAttachmentType.IM_DOCTOR_KJCJY);
	}

	@Override
	protected JSONObject packData() {
		JSONObject json = new JSONObject();
		json.put("title", title);
		json.put("userId", userId);
		json.put("doctorId", doctorId);
		json.put("uId", uId);
		// orderNo is not declared in this class; it is the field inherited from CustomAttachment.
		// The other attachments in this package declare and override their own orderNo.
		json.put("orderNo", orderNo);
		json.put("content", content);
		json.put("url", url);
		json.put("patientName", patientName);
		json.put("age", age);
		json.put("sex", sex);
		// inspectionRecordIds is written at the top level; parseData reads it there when the
		// "ext" object the platform sends is absent.
		json.put("inspectionRecordIds", inspectionRecordIds);
		return json;
	}

	@Override
	protected void parseData(JSONObject data) {
		title = data.getString("title");
		userId = data.getString("userId");
		doctorId = data.getString("doctorId");
		uId = data.getString("uId");
		orderNo = data.getString("orderNo");
		content = data.getString("content");
		url = data.getString("url");
		patientName = data.getString("patientName");
		age = data.getString("age");
		sex = data.getString("sex");
		// inspectionRecordIds sits in a nested "ext" object. When that object is absent (as packData
		// writes it) the field is read from the top level.
		JSONObject ext=data.getJSONObject("ext");
		// For example, {"ext":{"inspectionRecordIds":"7,9"}} yields "7,9". If ext is present but
		// lacks the key, the result is null, and the top-level key is not consulted.
		inspectionRecordIds = ext != null ? ext.getString("inspectionRecordIds") : data.getString("inspectionRecordIds");
	}

	public String getAge() {
		return age;
	}

	public String getContent() {
		return content;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getInspectionRecordIds() {
		return inspectionRecordIds;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getSex() {
		return sex;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getUserId() {
		return userId;
	}

	public String getuId() {
		return uId;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setInspectionRecordIds(String inspectionRecordIds) {
		this.inspectionRecordIds = inspectionRecordIds;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}
}
