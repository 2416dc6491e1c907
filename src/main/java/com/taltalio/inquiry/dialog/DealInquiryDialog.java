/*
 * Shows a bottom-anchored, full-width dialog with a title, a message, and a negative and a
 * positive button, and tells an OnSubmitClickListener which one was tapped. Construction runs
 * initView to build the views and wire the buttons, then widens the window. setContent fills or
 * replaces the texts afterwards. Each button closes the dialog before notifying the listener. Back
 * is swallowed, while an outside tap still dismisses the dialog without a callback.
 */
package com.taltalio.inquiry.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.taltalio.inquiry.R;

public class DealInquiryDialog extends BaseDialog {
    OnSubmitClickListener onSubmitClickListener;
    TextView mTvTitle;
    TextView mTvContent;
    Button mBtnPositive;
    Button mBtnNagetive;

    String mTitleStr;
    String mContentStr;
    String mNegativeStr;
    String mPositiveStr;

    public DealInquiryDialog(Context context) {
        this(context, 0);
    }

    public DealInquiryDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The window params are changed only after initView, because the no-title feature it
        // requests must precede setContentView.
        initView();
        Window win = getWindow();
        // Zero decor padding plus MATCH_PARENT width gives an edge-to-edge panel, and WRAP_CONTENT
        // keeps the height to what the layout needs.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(0, 0);
        setContentView(R.layout.inquiry_deal_dialog);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mBtnPositive = findViewById(R.id.btn_position);
        mBtnNagetive = findViewById(R.id.btn_negative);
        // Dismissal comes before the callback in both handlers, so the listener runs with the
        // dialog already closing. With no listener set, a tap only closes the dialog.
        mBtnNagetive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSubmitClickListener != null) {
                    onSubmitClickListener.onNegative();
                }
            }
        });
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSubmitClickListener != null) {
                    onSubmitClickListener.onPositive();
                }
            }
        });
        // The text fields are still null during construction, so the layout's default texts remain
        // until setContent is called.
        if (mTvTitle != null && mTitleStr != null) {
            mTvTitle.setText(mTitleStr);
        }
        if (mTvContent != null && mContentStr != null) {
            mTvContent.setText(mContentStr);
        }
        if (mBtnNagetive != null && mNegativeStr != null) {
            mBtnNagetive.setText(mNegativeStr);
        }
        if (mBtnPositive != null && mPositiveStr != null) {
            mBtnPositive.setText(mPositiveStr);
        }
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        // A fully transparent fill hides the default window frame so that only the layout's own
        // shape shows. The 0.5 dim then darkens the screen behind it.
        gd.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(gd);
        getWindow().setDimAmount(0.5f);
    }

    /**
     * Any argument passed as null leaves that view's current text in place. For example,
     * setContent(null, "Accept?", "No", "Yes") keeps the title and sets the other three.
     */
    public void setContent(String title, String content, String negative, String positive) {
        mTitleStr = title;
        mContentStr = content;
        mNegativeStr = negative;
        mPositiveStr = positive;
        if (mTvTitle != null && mTitleStr != null) {
            mTvTitle.setText(mTitleStr);
        }
        if (mTvContent != null && mContentStr != null) {
            mTvContent.setText(mContentStr);
        }
        if (mBtnNagetive != null && mNegativeStr != null) {
            mBtnNagetive.setText(mNegativeStr);
        }
        if (mBtnPositive != null && mPositiveStr != null) {
            mBtnPositive.setText(mPositiveStr);
        }
    }

    @Override
    public void onBackPressed() {
        return;
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public interface OnSubmitClickListener {
        void onNegative();

        void onPositive();
    }
}
