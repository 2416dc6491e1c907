package com.taltalio.inquiry.uikit.impl.customization;

import com.taltalio.inquiry.uikit.api.model.session.SessionCustomization;

/**
 * 单聊的默认定制：没有额外按钮，默认背景
 */
public class DefaultP2PSessionCustomization extends SessionCustomization {
}
