package com.taltalio.inquiry.uikit.common.activity;

/**
 * 标题栏设置
 */
public class ToolBarOptions {
    /**
     * toolbar 的 logo 资源，0 为不显示
     */
    public int logoId = 0;

    /**
     * toolbar 的返回按钮资源，0 为不显示
     */
    public int navigateId = 0;
}
