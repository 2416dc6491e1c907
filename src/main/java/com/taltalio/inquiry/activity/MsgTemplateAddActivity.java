/*
 * Lets the user create a new message template or edit an existing one, then posts the name and
 * content to the server and hands a result back to the screen that opened it. A caller builds the
 * launch Intent with getIntent; onCreate inflates the layout and doInitView reads the extras,
 * fills both fields in edit mode and registers this activity as the TextWatcher for both.
 * afterTextChanged keeps the character counters current and caps the trimmed name at 50 and the
 * trimmed content at 500 characters. saveMsgTemplate reads the trimmed text, picks the save or
 * update endpoint by isAdd, and on response code "000000" sets RESULT_OK and finishes, attaching
 * the new name and content only when editing.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.MsgTemplate;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.TreeMap;

/**
 * 描述: 在线咨询-预设消息模板  添加消息模板
 */

public class MsgTemplateAddActivity extends BaseActivity implements TextWatcher {

    private String id = "";
    private String name = "";
    private String content = "";
    /**
     * Read from the "isAdd" extra with a default of false, so an Intent without that extra opens
     * the screen in edit mode.
     */
    private boolean isAdd; // true: 添加    否则: 编辑
    private TextView mTvTemplateNameCount;
    private TextView mTvTemplateContentCount;
    private EditText mEtTemplateName;
    private EditText mEtTemplateContent;
    private TextView mTvTemplateSave;

    /**
     * In add mode only the flag is stored, so the fields start blank; in edit mode name, content
     * and id travel as extras and must be read back in doInitView under the same keys.
     */
    public static Intent getIntent(Context context, boolean isAdd, String name, String content, String templateId) {
        Intent intent = new Intent(context, MsgTemplateAddActivity.class);
        intent.putExtra("isAdd", isAdd);
        if (!isAdd) {
            intent.putExtra("name", name);
            intent.putExtra("content", content);
            // The id is written under the same key that doInitView reads it from and that the
            // update request sends it under; changing one of these keys means changing all three.
            intent.putExtra("", templateId);
        }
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
        // The two fields are told apart by identity: the Editable passed in is the object the name
        // field returns from getText, and any other Editable is treated as content.
        if (s == mEtTemplateName.getText()) {
            // Length is counted after trimming, so surrounding spaces are free; for example "  abc
            // " shows 3/50.
            if (s.toString().trim().length() <= 50) {
                mTvTemplateNameCount.setText(s.toString().trim().length() + "/50");
            } else {
                mTvTemplateNameCount.setText("50/50");
                // The substring cannot fail because the trimmed length is over 50 here. The
                // setText call notifies this watcher again, and the shortened 50-character text
                // then takes the first branch and rewrites the counter.
                mEtTemplateName.setText(mEtTemplateName.getText().toString().trim().substring(0, 50));
                // Moves the cursor to the end of the shortened text so typing continues after it
                // rather than at the start.
                mEtTemplateName.setSelection(mEtTemplateName.getText().toString().trim().length());
                showToast("无法继续输入");
            }
        } else {
            if (s.toString().trim().length() <= 500) {
                mTvTemplateContentCount.setText(s.toString().trim().length() + "/500");
            } else {
                mTvTemplateContentCount.setText("");
                // As with the name, setText calls this method again, and the 500-character text
                // then takes the counting branch, so the counter ends up as 500/500.
                mEtTemplateContent.setText(mEtTemplateContent.getText().toString().trim().substring(0, 500));
                mEtTemplateContent.setSelection(mEtTemplateContent.getText().toString().trim().length());
                showToast("无法继续输入");
            }
        }
    }
    /**
     * Views are looked up before the extras are applied. The watchers are attached after the
     * fields are filled, so filling them in edit mode does not run afterTextChanged.
     */
    public void doInitView() {
        mTvTemplateNameCount = findViewById(R.id.tv_template_name_count);
        mTvTemplateContentCount = findViewById(R.id.tv_template_content_count);
        mEtTemplateName = findViewById(R.id.et_template_name);
        mEtTemplateContent = findViewById(R.id.et_template_content);
        mTvTemplateSave = findViewById(R.id.tv_template_save);
        Intent gainIntent = getIntent();
        isAdd = gainIntent.getBooleanExtra("isAdd", false);
        if (!isAdd) {
            name = gainIntent.getStringExtra("name");
            content = gainIntent.getStringExtra("content");
            id = gainIntent.getStringExtra("");
            mEtTemplateName.setText(name);
            mEtTemplateContent.setText(content);
        }
        mEtTemplateName.addTextChangedListener(this);
        mEtTemplateContent.addTextChangedListener(this);
        // The back arrow finishes without saving or setting a result, so the caller receives
        // RESULT_CANCELED and changes nothing.
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, isAdd ? "" : "", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();


        mTvTemplateSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMsgTemplate();
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_msg_template_add);
        doInitView();
    }

    /**
     * Sends the template to the server, or returns early if the content is blank; the name and
     * content fields are refreshed from the inputs before the request.
     */
    public void saveMsgTemplate() {
        name = getName();
        // Content is assigned inside the condition, and only it is required; a blank name is still
        // posted.
        if (TextUtils.isEmpty(content = getContent())) {
            showToast("");
            return;
        }
        /** 关闭键盘 */
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before the progress dialog appears.
        imm.hideSoftInputFromWindow(getWindow()
                .getDecorView().getWindowToken(), 0);

        showDialog();

        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        String url;
        if (isAdd) {
            url = "/custom/msg/save";
        } else {
            url = "/custom/msg/update";
            // Edit mode also sends the template id so the server knows which entry to replace.
            treeMap.put("", id);
        }
        treeMap.put("name", name);
        treeMap.put("content", content);
        NetRequest.doPostRequest(url, treeMap, new Callback() {
            @Override
            public void onError(String respCode, String errorMessage) {
                dismissDialog();
                showToast(errorMessage);
            }

            @Override
            public void onResponse(XBaseResponse baseResponse) {
                dismissDialog();
                // Only code "000000" counts as success; any other code just dismisses the dialog
                // and leaves the screen open.
                if (baseResponse.getRespCode().equals("000000")) {
                    if (!isAdd) {
                        Intent intent = new Intent();
                        // Returning the trimmed values lets the list screen update the edited row
                        // in place instead of reloading.
                        intent.putExtra("name", name);
                        intent.putExtra("content", content);
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        }, true, MsgTemplate.class);
    }

    /**
     * Besides returning the trimmed content, this overwrites the content field.
     */
    private String getContent() {
        content = mEtTemplateContent.getText().toString().trim();
        return content;
    }

    /**
     * Besides returning the trimmed name, this overwrites the name field.
     */
    private String getName() {
        name = mEtTemplateName.getText().toString().trim();
        return name;
    }
    @Override
    public void onBackPressed() {
        // The back key goes through doAfterBack instead of the default behaviour.
        doAfterBack();
    }
}
