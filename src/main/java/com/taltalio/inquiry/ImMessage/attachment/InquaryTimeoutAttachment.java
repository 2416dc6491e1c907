/*
 * Builds and reads the custom IM attachment for a timed-out inquiry. The constructor tags each
 * instance with IM_INQUARY_TIMEOUT, packData copies the seven string fields into a flat
 * JSONObject, and parseData reads the same seven keys back. Because the key names match field for
 * field, packing and then parsing restores every field. A key missing from incoming data leaves
 * its field null, since fastjson getString returns null for an absent key.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

public class InquaryTimeoutAttachment extends CustomAttachment {
	private String title;
	/**
	 * This class declares its own orderNo, although CustomAttachment also has one: KjcjyAttachment
	 * assigns orderNo without declaring it. The overridden getOrderNo and setOrderNo below read
	 * and write this field.
	 */
	private String orderNo;
	private String doctorName;
	private String doctorTitle;
	private String orderCreateTie;
	private String text;
	private String url;

	public InquaryTimeoutAttachment() {
		super(CustomAttachmentType.IM_INQUARY_TIMEOUT);
	}

	@Override
	protected JSONObject packData() {
		JSONObject json = new JSONObject();
		json.put("title", title);
		json.put("orderNo", orderNo);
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
		doctorName = data.getString("doctorName");
		doctorTitle = data.getString("doctorTitle");
		orderCreateTie = data.getString("orderCreateTie");
		text = data.getString("text");
		url = data.getString("url");
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getDoctorTitle() {
		return doctorTitle;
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

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setDoctorTitle(String doctorTitle) {
		this.doctorTitle = doctorTitle;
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
