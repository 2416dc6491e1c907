/*
 * Collects a reason for cancelling the order handed in through the intent and sends it as a cancel
 * instruction. A text watcher keeps the trimmed reason at 100 characters or fewer and shows the
 * count. The confirm button refuses an empty reason; otherwise it sends the reason and finishes
 * once the server accepts it. On failure the server's message is shown and the screen stays open;
 * the cancel button just closes it.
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
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.business.session.emoji.EmojiFilter;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.TreeMap;

/**
 * 类描述：医生取消问诊（拒单）需要填的理由；取消指令 302002 发出成功后返回 RESULT_OK<br>
 */
public class CancelOrderActivity extends BaseActivity implements TextWatcher {
    private EditText mCancelReason;
    private TextView mInputCount;
    private InquiryOrder mOrder;

    /**
     * Stores the order under "inquiryOrder", the key initView reads back; without it mOrder is
     * null and sendCancelInquiry throws when it reads the order's ids.
     */
    public static Intent getIntent(Context context, InquiryOrder order) {
        Intent intent = new Intent(context, CancelOrderActivity.class);
        intent.putExtra("inquiryOrder", order);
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
        // Counts the trimmed text, so spaces at either end are free. Example: pasting 130
        // characters takes the else branch, which keeps the first 100 trimmed characters and shows
        // 100/100 with a toast; anything up to 100 only updates the counter, such as 42/100.
        if (s.toString().trim().length() <= 100) {
            mInputCount.setText(s.toString().trim().length() + "/100");
        } else {
            mInputCount.setText("100/100");
            // setText triggers afterTextChanged again from inside this call; the text is now 100
            // characters, so that nested pass takes the first branch and the recursion ends.
            mCancelReason.setText(mCancelReason.getText().toString().trim().substring(0, 100));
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
        mOrder = (InquiryOrder) getIntent().getSerializableExtra("inquiryOrder");
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "取消理由", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelOrderActivity.this.doAfterBack();
                    }
                })
                .build();
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
        findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed before the check, so a reason of only spaces is refused
                // with a toast and nothing is sent.
                String reason = mCancelReason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请填写取消理由");
                    return;
                }
                sendCancelInquiry(reason);
            }
        });
        mCancelReason = findViewById(R.id.et_cancel_order_reason);
        // setFilters replaces the field's whole filter array, so only EmojiFilter applies and the
        // 100-character limit rests on the watcher alone.
        mCancelReason.setFilters(new InputFilter[]{new EmojiFilter()});
        mInputCount = findViewById(R.id.tv_cancel_order_count);
        // Registered after mInputCount is found, because afterTextChanged writes to it on the
        // first change.
        mCancelReason.addTextChangedListener(this);
    }

    /**
     * 发送取消指令 302002，带上理由；成功后 RESULT_OK 关闭
     */
    private void sendCancelInquiry(String reason) {
        // The progress dialog opened here is closed in both callbacks, so neither outcome leaves
        // it showing.
        showDialog();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("instructionsCode", "302002");
        param.put("userId", mOrder.getUserId());
        param.put("orderNo", mOrder.getId());
        param.put("reason", reason);
        NetRequest.doPostRequest("/consult/sendInstructionsMsg", param, new Callback() {
            @Override
            public void onError(String code, String error) {
                // The screen stays open with the error text, so the reason can be sent again.
                dismissDialog();
                showToast(error);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                setResult(RESULT_OK);
                finish();
            }
        }, false, String.class);
    }
}
