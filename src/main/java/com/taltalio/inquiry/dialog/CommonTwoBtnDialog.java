/*
 * Shows a bottom-anchored, full-width confirm dialog with a title, a message and two buttons, and
 * reports which button was pressed. The constructor first builds the views in initView and then
 * widens the window. setContent can fill in the texts at any time afterwards. Either button
 * dismisses the dialog first and then calls the matching OnSubmitClickListener method, if one is
 * set. The back key is ignored, while a tap outside closes the dialog without any callback.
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

public class CommonTwoBtnDialog extends BaseDialog {
    OnSubmitClickListener onSubmitClickListener;
    TextView mTvTitle;
    TextView mTvContent;
    Button mBtnPositive;
    Button mBtnNagetive;

    String mTitleStr;
    String mContentStr;
    String mNegativeStr;
    String mPositiveStr;

    public CommonTwoBtnDialog(Context context) {
        this(context, 0);
    }

    public CommonTwoBtnDialog(Context context, int themeResId) {
        super(context, themeResId);
        // initView must come before the window edits below, because it requests the no-title
        // feature, which has to happen before any content is set.
        initView();
        Window win = getWindow();
        // Removing the decor view's padding and setting the width to MATCH_PARENT lets the content
        // reach both screen edges. The height follows the content.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pushes the edited params back to the window so that the new size takes effect.
        win.setAttributes(lp);
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(0, 0);
        setContentView(R.layout.inquiry_common_two_btn_dialog);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mBtnPositive = findViewById(R.id.btn_position);
        mBtnNagetive = findViewById(R.id.btn_negative);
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
        // All four strings are null while the constructor runs, so these checks leave the texts
        // from the layout untouched until setContent supplies them.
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
        gd.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(gd);
        getWindow().setDimAmount(0.5f);
    }

    /**
     * Each non-null argument is stored and shown at once. A null argument keeps whatever that view
     * already shows. For example, setContent("Delete?", "Sure?", null, "OK") sets the title,
     * message and positive button, and leaves the negative button's text as it was.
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
        public void onNegative();

        public void onPositive();
    }
}
