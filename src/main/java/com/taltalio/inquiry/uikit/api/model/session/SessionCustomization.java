/*
 * Carries the chat background and extra action buttons for a session, and is Serializable, as are
 * the BaseAction elements of actions.
 */
package com.taltalio.inquiry.uikit.api.model.session;

import com.taltalio.inquiry.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 聊天界面定制：更多功能按钮、聊天背景
 */
public class SessionCustomization implements Serializable {

    /**
     * 聊天背景，优先使用uri，如果没有就用color
     */
    public String backgroundUri;

    public int backgroundColor;

    /**
     * 加号展开后的按钮，为 null 时只有默认按钮
     */
    public ArrayList<BaseAction> actions;
}
