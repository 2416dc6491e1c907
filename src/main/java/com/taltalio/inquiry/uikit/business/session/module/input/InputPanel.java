/*
 * Builds the bottom input bar on a given view: init finds the views, wires the send and more
 * buttons, installs one text watcher and fills the action row. Typed text goes through
 * MessageBuilder to container.proxy.sendMessage and is cleared on success. Results of activities
 * started by actions come back through onActivityResult and are routed by index. As the
 * AitTextChangeListener, it inserts or removes text in the EditText.
 */
package com.taltalio.inquiry.uikit.business.session.module.input;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.uikit.api.model.session.SessionCustomization;
import com.taltalio.inquiry.uikit.business.ait.AitManager;
import com.taltalio.inquiry.uikit.business.ait.AitTextChangeListener;
import com.taltalio.inquiry.uikit.business.session.actions.BaseAction;
import com.taltalio.inquiry.uikit.business.session.module.Container;

import java.util.List;

/**
 * 底部输入栏：文本输入和发送，"+" 展开的更多操作栏
 */
public class InputPanel implements AitTextChangeListener {

    // 选中模板后写回输入框，这段时间内的文字变化不再触发模板搜索（毫秒）
    private static final long SEARCH_SUPPRESS_MILLIS = 500;

    private final Container container;

    private final View view;

    private final List<BaseAction> actions;

    private final InquiryOrder inquiryOrder;

    private SessionCustomization customization;

    private View messageInputBar;

    private EditText messageEditText;

    private View sendMessageButtonInInputBar;

    private View moreFuntionButtonInInputBar;

    private LinearLayout actionPanelBottomLayout;

    private TextChange textChange;

    /**
     * Time of the last template pick, set through setSearchTime; changes within
     * SEARCH_SUPPRESS_MILLIS of it skip textChange. Example: set at 1000 ms, an edit at 1300 is
     * skipped (300 < 500), while one at 1600 goes through.
     */
    private long searchTime;

    private boolean robotMode;

    public InputPanel(Container container, View view, List<BaseAction> actions, InquiryOrder inquiryOrder) {
        this.container = container;
        this.view = view;
        this.actions = actions;
        this.inquiryOrder = inquiryOrder;
        // init reads view and actions, so it runs only after both are assigned.
        init();
    }

    /**
     * 输入框文字变化后回调；left、right 为输入框距输入栏左右两边的距离（像素）
     */
    public interface TextChange {
        void textChangeAfter(Editable editable, String text, int left, int right);
    }

    public void setTextChangeListener(TextChange textChange) {
        this.textChange = textChange;
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public View getInputBar() {
        return messageInputBar;
    }

    public EditText getMessageEditText() {
        return messageEditText;
    }

    public void switchRobotMode(boolean isRobot) {
        robotMode = isRobot;
    }

    public void addAitTextWatcher(AitManager aitManager) {
        messageEditText.addTextChangedListener(aitManager);
    }

    private void init() {
        messageInputBar = view.findViewById(R.id.textMessageLayout);
        messageEditText = view.findViewById(R.id.editTextMessage);
        sendMessageButtonInInputBar = view.findViewById(R.id.buttonSendMessage);
        moreFuntionButtonInInputBar = view.findViewById(R.id.buttonMoreFuntionInText);
        actionPanelBottomLayout = view.findViewById(R.id.actionsLayout);

        sendMessageButtonInInputBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSendButtonPressed();
            }
        });
        moreFuntionButtonInInputBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the action row between shown and gone, and changes no other state.
                actionPanelBottomLayout.setVisibility(actionPanelBottomLayout.getVisibility() == View.VISIBLE
                        ? View.GONE : View.VISIBLE);
            }
        });
        // 每次重建输入栏都替换上一次的监听
        Object old = messageEditText.getTag(R.id.editTextMessage);
        // The watcher is stored as a tag keyed by R.id.editTextMessage, so a second InputPanel
        // built on the same EditText removes the earlier one and textChange fires once per edit.
        if (old instanceof TextWatcher) {
            messageEditText.removeTextChangedListener((TextWatcher) old);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChange == null || System.currentTimeMillis() - searchTime < SEARCH_SUPPRESS_MILLIS) {
                    return;
                }
                // right is the gap between the EditText's right edge and the input bar's width.
                textChange.textChangeAfter(s, s.toString(), messageEditText.getLeft(),
                        messageInputBar.getWidth() - messageEditText.getRight());
            }
        };
        messageEditText.addTextChangedListener(watcher);
        messageEditText.setTag(R.id.editTextMessage, watcher);
        initActions();
    }

    /**
     * 更多操作栏：每个按钮点击时执行它的 onClick
     */
    private void initActions() {
        // Clears the old buttons, so running this again does not duplicate them.
        actionPanelBottomLayout.removeAllViews();
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            // The position becomes the action's request-code slot, and it must match the action's
            // place in actions for onActivityResult to find it.
            action.setIndex(i);
            // Gives the action its Container before any tap, since its getters and sendMessage go
            // through it.
            action.setContainer(container);
            TextView item = new TextView(view.getContext());
            item.setText(action.getTitle());
            item.setGravity(Gravity.CENTER);
            // setPadding takes raw pixels, not dp.
            item.setPadding(16, 16, 16, 16);
            // An icon id of 0 leaves the item as text only; any other id places the icon above the
            // title.
            if (action.getIconResId() != 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            // Width 0 with weight 1 shares the row equally among the buttons.
            actionPanelBottomLayout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * 发送文本：空白不发送
     */
    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        // Whitespace-only input is not sent; other text goes out untrimmed, so "  hi " keeps its
        // spaces.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage textMessage = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        // The input is cleared only when the proxy reports the send succeeded.
        if (container.proxy.sendMessage(textMessage)) {
            messageEditText.setText("");
        }
    }

    /**
     * 更多操作发起的 startActivityForResult 的结果，按请求码交给发起的按钮
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: 769 >> 8 is 3, giving index 2, and 769 & 0xff is 1. Codes below 256 give index
        // -1 and are ignored, as are indexes past the end of the list.
        int index = (requestCode >> 8) - 1;
        if (index < 0 || index >= actions.size()) {
            return;
        }
        actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }

    // ******************** AitTextChangeListener ********************
    @Override
    public void onTextAdd(String content, int start, int length) {
        // Inserts content at position start of the current text.
        messageEditText.getEditableText().insert(start, content);
    }

    @Override
    public void onTextDelete(int start, int length) {
        // Removes length chars beginning at start; for example, start 3 and length 4 delete chars
        // 3 to 6.
        messageEditText.getEditableText().replace(start, start + length, "");
    }
}
