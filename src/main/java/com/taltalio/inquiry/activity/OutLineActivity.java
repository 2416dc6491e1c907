/*
 * Collects a free-text reason, emoji-filtered and capped at 100 characters after trimming, and
 * returns it to the caller through setResult together with the status the caller passed in. The
 * caller builds the launch intent with getIntent(context, newStatus). The confirm button returns
 * RESULT_OK with "reason" and "newStatus" extras. The cancel button finishes without setting a
 * result, and the back arrow defers to doAfterBack.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.business.session.emoji.EmojiFilter;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import com.taltalio.inquiry.weight.ToastUtils;

/**
 * 类描述：跳会诊前需要填的拒单理由<br>
 */


public class OutLineActivity extends BaseActivity implements TextWatcher{
    private EditText mCancelReason;
    private TextView mInputCount;
    /**
     * This is echoed back unchanged in the result. It defaults to 1 when the launch intent lacks
     * the extra.
     */
    private int newStatus;

    public static Intent getIntent(Context context, int newStatus){
        Intent intent = new Intent(context, OutLineActivity.class);
        // The key must match the one read in initView.
        intent.putExtra("newStatus", newStatus);
        return intent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both the counter and the limit use the trimmed length, so leading and trailing spaces
        // don't count. For example, 100 visible characters show as "100/100".
        if (s.toString().trim().length() <= 100) {
            mInputCount.setText(s.toString().trim().length() + "/100");
        } else {
            mInputCount.setText("");
            // This setText fires afterTextChanged again with the truncated text, which takes the
            // first branch and restores the counter. Truncation keeps the first 100 characters of
            // the trimmed text, so pasting 120 characters leaves 100.
            mCancelReason.setText(mCancelReason.getText().toString().trim().substring(0, 100));
            // Moves the cursor to the end so that typing resumes after the kept text rather than
            // where setText left it.
            mCancelReason.setSelection(mCancelReason.getText().toString().trim().length());
            showToast("无法继续输入");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_outline);
        initView();
    }


    private void initView() {
        newStatus = getIntent().getIntExtra("newStatus", 1);
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OutLineActivity.this.doAfterBack();
                    }
                })
                .build();
        // This finishes without setResult, so the caller receives RESULT_CANCELED.
        findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = mCancelReason.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and keeps the screen open.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.show("");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("reason", reason);
                intent.putExtra("newStatus", newStatus);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Assigned after the listeners are created, but before any click or text change can run
        // them.
        mCancelReason = findViewById(R.id.et_cancel_order_reason);
        InputFilter emojiFilter = new EmojiFilter();
        // setFilters replaces any filters set in the layout, such as a maxLength.
        mCancelReason.setFilters(new InputFilter[]{emojiFilter});

        mInputCount = findViewById(R.id.tv_cancel_order_count);
        // The watcher is added only after mInputCount is found, because afterTextChanged writes to
        // it.
        mCancelReason.addTextChangedListener(this);
    }
}
