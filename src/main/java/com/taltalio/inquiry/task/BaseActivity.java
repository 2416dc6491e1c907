/*
 * Base for the SDK's screens. It creates a borderless spinner dialog in onCreate, offers show and
 * dismiss helpers and a warning toast, and locks the screen to portrait on every resume. The back
 * key goes through doAfterBack, which subclasses can override. isActivityDestory turns true in
 * onDestroy, so code that runs later can check it before touching views.
 */
package com.taltalio.inquiry.task;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalio.inquiry.weight.ToastUtils;

/**
 * 页面基类：等待框、提示、标题栏所在的根布局、返回
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Dialog waitDialog;
    public boolean isActivityDestory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per activity; before this, showDialog finds it null and does nothing.
        waitDialog = createWaitDialog();
        isActivityDestory = false;
    }

    private Dialog createWaitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(this));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Taps outside do not close it; the back key still can, since the cancelable default is
        // left as it is.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so a showing dialog does not outlive the activity's window.
        dismissDialog();
        isActivityDestory = true;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Forces portrait on each resume; the orientation is set only when it differs, since
        // setting it can recreate the activity.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    public void showDialog() {
        // Skipped while finishing, because showing a dialog for a finishing activity can fail on
        // its window.
        if (waitDialog != null && !waitDialog.isShowing() && !isFinishing()) {
            waitDialog.show();
        }
    }

    public void dismissDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // A null message is ignored.
        if (msg != null) {
            ToastUtils.showWarn(this, msg);
        }
    }

    /**
     * setContentView 设置的布局（标题栏在其中）
     */
    public ViewGroup getRootView() {
        // Takes the first child of the content frame, the root of the layout given to
        // setContentView; before setContentView there is no child and this returns null.
        return (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
    }

    public void doAfterBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through doAfterBack, which by default finishes the screen.
        doAfterBack();
    }
}
