/*
 * Merges three sources into one visible or hidden signal: the resume state, the ViewPager
 * user-visible hint, and hide/show. Every source asks shouldBeVisible, and dispatchVisible calls
 * onVivible or onHiden only when the combined state actually flips, so repeated signals are
 * swallowed. The wait dialog is built on first show and dismissed when the view is destroyed.
 */
package com.taltalio.inquiry.task;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.taltalio.inquiry.weight.ToastUtils;

/**
 * Fragment 基类：等待框、提示；页面对用户可见时 onVivible，不可见时 onHiden
 * （在 ViewPager 中切换、hide/show、页面前后台切换，都只在视图建好之后回调）
 */
public abstract class CustomFragment extends Fragment {

    private Dialog waitDialog;
    /**
     * The last state sent to subclasses; it starts false, so the first visible dispatch always
     * goes through.
     */
    private boolean isVisibleToUser = false;

    protected abstract void onVivible();

    protected abstract void onHiden();

    private boolean shouldBeVisible() {
        // All three must hold. Example: resumed and not hidden, but on another ViewPager page,
        // gives false.
        return isResumed() && getUserVisibleHint() && !isHidden();
    }

    private void dispatchVisible(boolean visible) {
        // Drops repeats, so onResume followed by setUserVisibleHint(true) calls onVivible only
        // once.
        if (visible == isVisibleToUser) {
            return;
        }
        isVisibleToUser = visible;
        if (visible) {
            onVivible();
        } else {
            onHiden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible case is sent here; the hidden state is already recorded, either from
        // the start or from onPause.
        if (shouldBeVisible()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause counts as not visible, whatever the hint or hidden flag say.
        dispatchVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before resume, such as by a pager while it builds pages, is only stored;
        // onResume reads it later through getUserVisibleHint.
        if (isResumed()) {
            dispatchVisible(shouldBeVisible());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // As with the hint, a change made before resume waits for onResume to read isHidden.
        if (isResumed()) {
            dispatchVisible(shouldBeVisible());
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the activity's window; dismissing it here keeps it from showing
        // over a page whose view is gone.
        dismissDialog();
        super.onDestroyView();
    }

    public void showDialog() {
        // With no activity, or one that is finishing, there is no window to show in, so nothing
        // happens.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Built on first use and then reused; it stays null if showDialog never runs, and
        // dismissDialog allows for that.
        if (waitDialog == null) {
            waitDialog = new Dialog(getActivity());
            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            waitDialog.setContentView(new ProgressBar(getActivity()));
            if (waitDialog.getWindow() != null) {
                waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            waitDialog.setCanceledOnTouchOutside(false);
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void dismissDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // A null message, or a detached fragment with no context, shows nothing.
        if (msg != null && getContext() != null) {
            ToastUtils.showWarn(getContext(), msg);
        }
    }
}
