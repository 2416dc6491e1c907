/*
 * Builds and reads the custom IM attachment for a wait timeout, tagged IM_WAIT_TIMEOUT. packData
 * writes five string fields as flat JSON keys, and parseData reads the same keys back, so a round
 * trip restores each field, while absent keys become null.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

public class WaitTimeoutAttachment extends CustomAttachment {
	private String title;
	/**
	 * This class holds its own orderNo rather than the field inherited from CustomAttachment. The
	 * overridden getOrderNo and setOrderNo below read and write this one, and it must keep the
	 * same name as its JSON key.
	 */
	private String orderNo;
	private String orderCreateTie;
	private String text;
	private String url;

	public WaitTimeoutAttachment() {
		super(CustomAttachmentType.IM_WAIT_TIMEOUT);
	}

	@Override
	protected JSONObject packData() {
		JSONObject json = new JSONObject();
		json.put("title", title);
		json.put("orderNo", orderNo);
		json.put("orderCreateTie", orderCreateTie);
		json.put("text", text);
		json.put("url", url);

		return json;
	}

	@Override
	protected void parseData(JSONObject data) {
		title = data.getString("title");
		orderNo = data.getString("orderNo");
		orderCreateTie = data.getString("orderCreateTie");
		text = data.getString("text");
		url = data.getString("url");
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
