/*
 * Watches global layout passes of the activity's content view and infers whether the soft keyboard
 * is up by comparing the visible window frame with the root view's height. The listener is called
 * only when the inferred state flips, so repeated layouts with the keyboard up produce one
 * onKeyboardShow.
 */
package com.taltalio.inquiry.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘显示/隐藏监听：内容区可见高度比根视图少四分之一以上即认为键盘弹出
 */
public class KeyboardStateObserver {
    private final View mChildOfContent;
    /**
     * Starts false, so layouts with the keyboard hidden fire nothing until a show is first
     * detected.
     */
    private boolean mKeyboardShowing;
    private OnKeyboardVisibilityListener listener;

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    /**
     * Must run after setContentView; before that, the content frame has no child and getChildAt(0)
     * returns null.
     */
    private KeyboardStateObserver(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardVisibility();
            }
        });
    }

    private void checkKeyboardVisibility() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        int rootHeight = mChildOfContent.getRootView().getHeight();
        // Integer division sets the threshold; for a 2000px root it is 500. A visible height of
        // 1300 leaves 700 and counts as showing, while 1900 leaves 100 and counts as hidden.
        boolean showing = rootHeight - usableHeight > rootHeight / 4;
        if (showing != mKeyboardShowing) {
            mKeyboardShowing = showing;
            if (listener != null) {
                if (showing) {
                    listener.onKeyboardShow();
                } else {
                    listener.onKeyboardHide();
                }
            }
        }
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        // State changes before a listener is set update mKeyboardShowing silently, so a late
        // listener hears only the next flip.
        this.listener = listener;
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
