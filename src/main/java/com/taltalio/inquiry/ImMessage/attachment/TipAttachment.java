/*
 * Builds and reads the custom IM attachment tagged IM_TIP. packData writes four string fields as
 * flat JSON keys, and parseData reads the same keys back, with absent keys becoming null.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 温馨提示类型
 */
public class TipAttachment extends CustomAttachment {
	private String title;
	private String content;
	private String text;
	/**
	 * showType is passed through unchanged; no set of allowed values is checked here.
	 */
	private String showType;

	public TipAttachment() {
		super(CustomAttachmentType.IM_TIP);
	}

	@Override
	protected JSONObject packData() {
		JSONObject json = new JSONObject();
		json.put("title", title);
		json.put("content", content);
		json.put("text", text);
		json.put("showType", showType);
		return json;
	}

	@Override
	protected void parseData(JSONObject data) {
		title = data.getString("title");
		content = data.getString("content");
		text = data.getString("text");
		showType = data.getString("showType");
	}

	public String getContent() {
		return content;
	}

	public String getShowType() {
		return showType;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
