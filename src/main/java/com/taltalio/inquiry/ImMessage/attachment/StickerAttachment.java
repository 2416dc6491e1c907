/*
 * Both directions are empty: packData always returns a new empty JSONObject and parseData discards
 * its input. Only the Sticker type passed in the constructor tells these messages apart.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 贴图。Its payload sits under "data"; nothing in the tree reads a field of it, so it carries none.
 */
public class StickerAttachment extends CustomAttachment {

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
    }

    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }
}
