/*
 * Defines one button of the more-actions bar. InputPanel gives each action its index and the
 * shared Container, then calls onClick on a tap. The getters and sendMessage reach the activity,
 * account, session type and proxy through that Container. makeRequestCode and onActivityResult
 * route startActivityForResult results back to the action by its index.
 */
package com.taltalio.inquiry.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.taltalio.inquiry.uikit.business.session.module.Container;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 更多操作栏里的一个按钮：图标、名称和点击操作
 */
public abstract class BaseAction implements Serializable {

    private final int iconResId;

    private final String title;

    // 在操作栏中的位置，用于区分 startActivityForResult 的请求码
    private transient int index;

    /**
     * Weak, so the action does not stop the Container and its activity from being collected;
     * transient, so a deserialized action holds null here until setContainer runs again.
     */
    private transient WeakReference<Container> containerRef;

    protected BaseAction(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public void setContainer(Container container) {
        this.containerRef = new WeakReference<>(container);
    }

    public Container getContainer() {
        return containerRef == null ? null : containerRef.get();
    }

    /**
     * Needs setContainer first, because getContainer() returns null before that call or once the
     * Container has been collected.
     */
    public Activity getActivity() {
        return getContainer().activity;
    }

    public String getAccount() {
        return getContainer().account;
    }

    public SessionTypeEnum getSessionType() {
        return getContainer().sessionType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 本按钮发起的 startActivityForResult 请求码，结果由 onActivityResult 收到
     */
    protected int makeRequestCode(int requestCode) {
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        // Example: index 2 and code 1 give (3 << 8) + 1 = 769, and InputPanel reads back index 2
        // and code 1.
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    protected void sendMessage(IMMessage message) {
        getContainer().proxy.sendMessage(message);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void onClick();
}
