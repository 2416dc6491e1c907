package com.taltalio.inquiry.uikit.api.model.main;

/**
 * 在线状态的展示文案
 */
public interface OnlineStateContentProvider {
    /**
     * 聊天界面标题栏下的在线状态
     */
    String getDetailDisplay(String account);
}
