/*
 * Shows a centred failure notice with a title, a message and one submit button, and blocks every
 * other way out. Back, an outside tap and cancel are all disabled, so the dialog closes only
 * through the button, which dismisses it and then calls OnSubmitClickListener.onSubmit if one is
 * set. setContent fills both texts at any time after construction. The two constructors differ
 * only in the theme they pass on.
 */
package com.taltalio.inquiry.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taltalio.inquiry.R;

public class FailureDialog extends BaseDialog {
    TextView title;
    TextView content;
    String titleStr;
    String contentStr;
    OnSubmitClickListener onSubmitClickListener;

    public FailureDialog(Context context) {
        super(context, 0);
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(0, 0);
        setContentView(R.layout.medicare_dialog_failure);
        Button btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSubmitClickListener != null) {
                    onSubmitClickListener.onSubmit();
                }
            }
        });

        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.tv_content);
        // Both strings are null while the constructor runs, so the layout's own texts stay until
        // setContent sets them.
        if (titleStr != null) {
            title.setText(titleStr);
        }
        if (contentStr != null) {
            content.setText(contentStr);
        }

        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Together with the empty onBackPressed, these settings leave the submit button as the
        // only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(gd);
        getWindow().setDimAmount(0.5f);
    }

    /**
     * Stores and shows each non-null argument. A null argument keeps that view's current text, so
     * setContent(null, "Retry later") changes only the message.
     */
    public void setContent(String title, String content) {
        titleStr = title;
        contentStr = content;
        if (this.title != null && titleStr != null) {
            this.title.setText(titleStr);
        }
        if (this.content != null && contentStr != null) {
            this.content.setText(contentStr);
        }
    }

    public FailureDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Swallows the back key so that it cannot close the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public interface OnSubmitClickListener {
        void onSubmit();
    }
}
