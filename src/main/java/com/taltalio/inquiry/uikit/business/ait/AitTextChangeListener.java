/*
 * InputPanel implements this by inserting content at start or removing length chars from start.
 */
package com.taltalio.inquiry.uikit.business.ait;

/**
 * @ 功能对输入框文字的修改
 */
public interface AitTextChangeListener {

    void onTextAdd(String content, int start, int length);

    void onTextDelete(int start, int length);
}
