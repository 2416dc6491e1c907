/*
 * InputPanel.addAitTextWatcher attaches this to the message EditText as a TextWatcher. It keeps
 * the context, tid, robot flag and an AitTextChangeListener, which InputPanel implements to insert
 * or delete text. Its three watcher callbacks make no change to the text.
 */
package com.taltalio.inquiry.uikit.business.ait;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * @ 功能：输入 "@" 后选择群成员或机器人，把 "@名字 " 写回输入框。
 * 问诊只有单聊（teamId 为 null），没有可选的成员，也没有机器人，所以只有在 UIKitOptions.aitEnable 时接入输入框，没有可写回的内容。
 */
public class AitManager implements TextWatcher {

    private final Context context;

    private final String tid;

    private final boolean robot;

    private AitTextChangeListener listener;

    public AitManager(Context context, String tid, boolean robot) {
        this.context = context;
        this.tid = tid;
        this.robot = robot;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
