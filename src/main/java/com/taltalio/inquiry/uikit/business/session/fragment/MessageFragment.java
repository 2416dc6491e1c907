/*
 * Base for the doctor and patient chat fragments. It holds the list and input panels, the
 * Container, the customization and the platform actions that subclasses fill in. It implements
 * ModuleProxy, so the panels and actions send through it. Sent messages go to the NIM MsgService
 * and then into the list panel, activity results go to the InputPanel, and reeditMsg puts text
 * back into the input.
 */
package com.taltalio.inquiry.uikit.business.session.fragment;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.MessageAction;
import com.taltalio.inquiry.task.CustomFragment;
import com.taltalio.inquiry.uikit.api.model.session.SessionCustomization;
import com.taltalio.inquiry.uikit.business.ait.AitManager;
import com.taltalio.inquiry.uikit.business.session.actions.BaseAction;
import com.taltalio.inquiry.uikit.business.session.module.Container;
import com.taltalio.inquiry.uikit.business.session.module.ModuleProxy;
import com.taltalio.inquiry.uikit.business.session.module.input.InputPanel;
import com.taltalio.inquiry.uikit.business.session.module.list.MessageListPanelEx;
import com.taltalio.inquiry.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面基类：消息列表、输入框，发送消息；医生端和患者端各自布局和问诊状态
 */
public abstract class MessageFragment extends CustomFragment implements ModuleProxy {

    protected View rootView;

    // 问诊状态栏
    protected TextView mTvStatus;
    protected TextView mTvStatusTip1;
    protected TextView mTvStatusTip2;
    protected LinearLayout mLlStatus;

    // 聊天对象
    protected String sessionId;

    protected SessionTypeEnum sessionType;

    protected SessionCustomization customization;

    // modules
    protected Container container;

    protected MessageListPanelEx messageListPanel;

    protected InputPanel inputPanel;

    protected AitManager aitManager;

    // 平台配置的更多操作
    protected List<MessageAction> messageActions = new ArrayList<>();

    protected PopWindowUtil popWindowUtil;

    /**
     * Must be set before the fragment is added, since BaseMessageActivity.doInit uses it as the
     * replace target.
     */
    private int containerId;

    private boolean destroyed;

    /**
     * 已读回执：消息列表刷新
     */
    protected Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            // Only refreshes the list's read state, and is skipped until messageListPanel exists.
            if (messageListPanel != null) {
                messageListPanel.receiveReceipt();
            }
        }
    };

    /**
     * 更多操作栏的按钮
     */
    protected abstract List<BaseAction> getActionList(InquiryOrder inquiryOrder);

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so isDestroyed() already reports true for the rest of
        // teardown.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * ********************** implements ModuleProxy *********************
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        // false sends this as a first send rather than a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // The list shows the message at once, so messageListPanel must exist by the time anything
        // is sent.
        messageListPanel.onMsgSend(message);
        // Always true, so InputPanel always clears the input after a send.
        return true;
    }

    /**
     * Empty defaults; subclasses override the ones they need.
     */
    @Override
    public void onItemClick(IMMessage message) {
    }

    @Override
    public void onPatientContinueInquiry() {
    }

    @Override
    public void onPatientEndInquiry() {
    }

    /**
     * 撤回的消息重新编辑：放回输入框
     */
    public void reeditMsg(String text) {
        if (inputPanel != null) {
            inputPanel.getMessageEditText().setText(text);
            // Moves the cursor to the end; text must be non-null because its length is read.
            inputPanel.getMessageEditText().setSelection(text.length());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (inputPanel != null) {
            // InputPanel works out which action started the request from the code's upper bits.
            inputPanel.onActivityResult(requestCode, resultCode, data);
        }
    }
}
