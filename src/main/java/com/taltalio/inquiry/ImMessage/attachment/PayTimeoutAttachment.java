/*
 * Builds and reads the custom IM attachment for a payment timeout, tagged IM_PAY_TIMEOUT. packData
 * writes nine string fields as flat JSON keys, and parseData reads the same keys back, so a round
 * trip restores each field, while absent keys become null. It shares orderNo, doctorName,
 * doctorTitle, orderCreateTie, text and url with InquaryTimeoutAttachment, and adds hospital and
 * dept.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

public class PayTimeoutAttachment extends CustomAttachment {

	private String title;
	/**
	 * This class holds its own orderNo rather than the field inherited from CustomAttachment. The
	 * overridden getOrderNo and setOrderNo read and write this one.
	 */
	private String orderNo;
	private String hospital;
	private String dept;
	private String doctorName;
	private String doctorTitle;
	/**
	 * orderCreateTie is the spelling of both the field and its JSON key. Renaming one without the
	 * other makes parseData return null for it.
	 */
	private String orderCreateTie;
	private String text;
	private String url;

	public PayTimeoutAttachment() {
		super(CustomAttachmentType.IM_PAY_TIMEOUT);
	}

	@Override
	protected JSONObject packData() {
		JSONObject json = new JSONObject();
		json.put("title", title);
		json.put("orderNo", orderNo);
		json.put("hospital", hospital);
		json.put("dept", dept);
		json.put("doctorName", doctorName);
		json.put("doctorTitle", doctorTitle);
		json.put("orderCreateTie", orderCreateTie);
		json.put("text", text);
		json.put("url", url);
		return json;
	}

	@Override
	protected void parseData(JSONObject data) {
		title = data.getString("title");
		orderNo = data.getString("orderNo");
		hospital = data.getString("hospital");
		dept = data.getString("dept");
		doctorName = data.getString("doctorName");
		doctorTitle = data.getString("doctorTitle");
		orderCreateTie = data.getString("orderCreateTie");
		text = data.getString("text");
		url = data.getString("url");
	}

	public String getDept() {
		return dept;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getDoctorTitle() {
		return doctorTitle;
	}

	public String getHospital() {
		return hospital;
	}

	public String getOrderCreateTie() {
		return orderCreateTie;
	}

	@Override
	public String getOrderNo() {
		return orderNo;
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

	public void setDept(String dept) {
		this.dept = dept;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setDoctorTitle(String doctorTitle) {
		this.doctorTitle = doctorTitle;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public void setOrderCreateTie(String orderCreateTie) {
		this.orderCreateTie = orderCreateTie;
	}

	@Override
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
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
