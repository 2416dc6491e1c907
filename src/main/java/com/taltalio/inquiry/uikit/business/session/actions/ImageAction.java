/*
 * Opens the Matisse picker for one JPEG or PNG, using a request code built by makeRequestCode. The
 * result returns through BaseMessageActivity, MessageFragment and InputPanel, which strips the
 * index bits. Each returned path is then sent as an image message through the Container's proxy.
 */
package com.taltalio.inquiry.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.List;

/**
 * 图片：从相册选一张照片，作为图片消息发出
 */
public class ImageAction extends BaseAction {

    private static final int PICK_IMAGE_REQUEST = 1;

    private final transient Activity activity;

    private final InquiryOrder inquiryOrder;

    public ImageAction(Activity activity, InquiryOrder inquiryOrder) {
        super(0, "图片");
        this.activity = activity;
        this.inquiryOrder = inquiryOrder;
    }

    @Override
    public void onClick() {
        Matisse.from(activity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .maxSelectable(1)
                .forResult(makeRequestCode(PICK_IMAGE_REQUEST));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Compared with the bare 1 because InputPanel has already removed the index bits; a cancel
        // or missing data sends nothing.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<String> paths = Matisse.obtainPathResult(data);
        if (paths == null) {
            return;
        }
        // Sends one image message per returned path, even though only one can be picked.
        for (String path : paths) {
            sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), new File(path)));
        }
    }
}
