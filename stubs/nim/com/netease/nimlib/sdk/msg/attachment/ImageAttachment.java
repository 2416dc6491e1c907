// Stand-in for com.netease.nimlib.sdk.msg.attachment.ImageAttachment of the NetEase IM SDK: the picture of an image message.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment implements MsgAttachment {
    private final String path;

    public ImageAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":" + org.json.JSONObject.quote(path) + "}";
    }
}
