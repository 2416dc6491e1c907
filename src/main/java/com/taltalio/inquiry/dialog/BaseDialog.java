/*
 * Gives the SDK's dialogs a common base that passes the context and theme straight to Dialog.
 */
package com.taltalio.inquiry.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 本 SDK 对话框的基类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
