/*
 * Provides shared behaviour for the SDK's screens: a title-less window, a portrait lock reapplied
 * on each resume, a per-activity wait dialog, soft-keyboard helpers, warning toasts and Handler
 * message posting. showDialog and dismissDialog depend on onCreate having created waitDialog.
 * onDestroy dismisses the dialog and sets isActivityDestory, so callers can skip UI work after
 * teardown. Back presses go through doAfterBack, which subclasses can override.
 */
package com.taltalio.paysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taltalio.paysdk.net.XBaseResponse;
import com.taltalio.paysdk.weight.ToastUtils;
import com.taltalio.paysdk.weight.WaitDialog;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends Activity {

	protected static final int REQUEST_FOR_MAIN = 0x65;
	public WaitDialog waitDialog ;

	public void clearSoftKeyWindow(EditText ed) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
	}

	public void closeInputMethod() {
		// getCurrentFocus returns null when no view has focus. The resulting exception is caught
		// and only printed.
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	/**
	 * Returns the first child of the content frame, which is the root of the layout given to
	 * setContentView. It is null before any layout is set.
	 */
	public ViewGroup getRootView() {
		return (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before content is added, so subclasses must call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		waitDialog = new WaitDialog(this);
		isActivityDestory = false;
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		isActivityDestory = true;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if(getRequestedOrientation() !=  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	public void openInputMethod(View view) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(view, 0);
	}

	public void sendHandler(Handler h, int what) {
		sendHandler(h, what, null);
	}

	protected String color = "#";
	public boolean isActivityDestory = false;

	public void showDialog() {
		if (waitDialog != null && !waitDialog.isShowing() && !isFinishing()) {
			waitDialog.show();
		}
	}

	/**
	 * Shows the server's respMsg first, then defaultMsg. Nothing is shown when both are empty.
	 */
	public void showError(XBaseResponse base, String defaultMsg) {
		if (base != null) {
			if (!TextUtils.isEmpty(base.respMsg)) {
				ToastUtils.showWarn(this, base.respMsg);
			} else if (!TextUtils.isEmpty(defaultMsg)) {
				ToastUtils.showWarn(this, defaultMsg);
			}
		} else if (!TextUtils.isEmpty(defaultMsg)) {
			ToastUtils.showWarn(this, defaultMsg);
		}
	}

	public void sendHandler(Handler h, int what, Object obj) {
		if (h != null) {
			Message msg = h.obtainMessage();
			msg.obj = obj;
			msg.what = what;
			h.sendMessage(msg);
		}
	}

	public void doAfterBack(){
		finish();
	}

	/**
	 * java.util.Timer fires on its own background thread, so finish runs there 2000 ms later. The
	 * timer is cancelled after its single run.
	 */
	public void doAfterBackDelay(){
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				finish();
				timer.cancel();
			}
		}, 2000);
	}
	@Override
	public void onBackPressed() {
		doAfterBack();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void showToast(String msg) {
		if (msg != null) {
			ToastUtils.showWarn(this, msg);
		}
	}

}
