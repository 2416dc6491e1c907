/*
 * Doctor-side chat screen for an inquiry order. It reads the session from the fragment arguments,
 * builds the message list and input panel, and draws the order header, the wait clock or
 * countdown, and the bottom bars from the detail passed to setOrderDetail. That detail may arrive
 * before or after the views exist; onActivityCreated replays the stored one. Each detail applied
 * to a live view fetches the server action list, and its reply rebuilds the input panel through
 * getActionList. Incoming messages go to the list panel, and custom order-event messages from this
 * order's IM user ask the host, through OnFragmentListener, to reload the order.
 */
package com.taltalio.inquiry.uikit.business.session.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.activity.CancelOrderActivity;
import com.taltalio.inquiry.avchatkit.activity.AVChatActivity;
import com.taltalio.inquiry.avchatkit.common.permission.MPermission;
import com.taltalio.inquiry.bean.EmrResponseEntity;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.bean.MessageAction;
import com.taltalio.inquiry.bean.MsgTemplate;
import com.taltalio.inquiry.bean.Visiting;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.outer.DoctorTask;
import com.taltalio.inquiry.uikit.api.UIKitOptions;
import com.taltalio.inquiry.uikit.api.model.session.SessionCustomization;
import com.taltalio.inquiry.uikit.business.ait.AitManager;
import com.taltalio.inquiry.uikit.business.session.actions.AdmittedHospitalAction;
import com.taltalio.inquiry.uikit.business.session.actions.AudioChatAction;
import com.taltalio.inquiry.uikit.business.session.actions.AvChatAction;
import com.taltalio.inquiry.uikit.business.session.actions.BaseAction;
import com.taltalio.inquiry.uikit.business.session.actions.ChangeApplyAction;
import com.taltalio.inquiry.uikit.business.session.actions.DoctorAdviceAction;
import com.taltalio.inquiry.uikit.business.session.actions.FeverReportAction;
import com.taltalio.inquiry.uikit.business.session.actions.HealthMissionsAction;
import com.taltalio.inquiry.uikit.business.session.actions.ImageAction;
import com.taltalio.inquiry.uikit.business.session.actions.MsgTemplateAction;
import com.taltalio.inquiry.uikit.business.session.actions.PrescriptionOrderAction;
import com.taltalio.inquiry.uikit.business.session.activity.P2PDoctorMessageActivity;
import com.taltalio.inquiry.uikit.business.session.module.Container;
import com.taltalio.inquiry.uikit.business.session.module.input.InputPanel;
import com.taltalio.inquiry.uikit.business.session.module.list.MessageListPanelEx;
import com.taltalio.inquiry.uikit.common.CommonUtil;
import com.taltalio.inquiry.uikit.impl.NimUIKitImpl;
import com.taltalio.inquiry.utils.KeyboardStateObserver;
import com.taltalio.inquiry.utils.PopWindowUtil;
import com.taltalio.inquiry.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class MessageFragmentDoctor extends MessageFragment {

    /**
     * Opens the cancel-order screen. Its click listener is bound only in setOrderDetail, so it
     * does nothing before a detail is applied.
     */
    Button mBtnCancel;

    /**
     * Sends the confirm instruction through sendInquiry. Like the cancel button, it is wired only
     * when a detail is applied.
     */
    Button mBtnConfirm;

    /**
     * Per-second count-up clock used for statuses 01 and 02. setOrderDetail cancels it and sets it
     * to null before choosing a status, and recreates it only in that branch.
     */
    Timer mTimer = new Timer();

    /**
     * Seconds waited so far, seeded from the detail's time and raised by one on each tick. For
     * example, a seed of 90 shows as 90, then 91 one second later.
     */
    long mWaitTime;

    /**
     * Last non-null detail given to setOrderDetail. Several methods read its record without a null
     * check, so they expect a detail to have been set first.
     */
    InquiryOrderDetail mOrderDetail;

    /**
     * Request code for the cancel screen, checked again in onActivityResult.
     */
    private final static int REQUEST_CODE_CANCEL_ORDER = 1;

    /**
     * Host callback. Every use checks it for null, so without a listener, order reloads and
     * countdown-end notices are skipped.
     */
    private OnFragmentListener onFragmentListener;

    public void setOnFragmentListener(OnFragmentListener onFragmentListener) {
        this.onFragmentListener = onFragmentListener;
    }

    /**
     * refreshOrder receives the order number to reload. countDownFinish fires when the status-03
     * countdown ends or when endInquiry forces it.
     */
    public interface OnFragmentListener {
        void refreshOrder(String orderNo);

        void countDownFinish();
    }

    /**
     * Bar holding the cancel and confirm buttons. Only statuses 01 and 02 show it; every applied
     * detail first hides it.
     */
    private LinearLayout confirmBottomView;

    /**
     * Message the list is anchored on. It is read from the arguments and passed on every list
     * reload.
     */
    private IMMessage anchor;

    /**
     * Type of the latest custom attachment seen for this order in onMessageIncoming; it stays 0
     * until one arrives. Status 03 reads it to keep the input hidden after a doctor-end event.
     */
    private int messageType;

    /**
     * Remaining-time countdown for status 03. It is replaced on each such detail and cancelled in
     * onDestroy and for consult type 06.
     */
    MyCountDownTimer countDownTimer;

    /**
     * Redials the patient when a call-record message is tapped, but only while the order status is
     * 03 or 99. An audio attachment starts an audio call; any other attachment, or none, starts a
     * video call. The order record is passed along in both cases.
     */
    @Override
    public void onItemClick(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.avchat) {
            if (mOrderDetail != null && ("03".equals(mOrderDetail.getRecord().getStatus()) || "99".equals(mOrderDetail.getRecord().getStatus()))) {
                if (message.getAttachment() != null) {
                    AVChatType type = ((AVChatAttachment) message.getAttachment()).getType();
                    if (type == AVChatType.AUDIO) {
                        AVChatActivity.outgoingCall(getContext(), sessionId, mOrderDetail.getRecord().getUserName(), AVChatType.AUDIO.getValue(), 1, mOrderDetail.getRecord());
                    } else {
                        AVChatActivity.outgoingCall(getContext(), sessionId, mOrderDetail.getRecord().getUserName(), AVChatType.VIDEO.getValue(), 1, mOrderDetail.getRecord());
                    }
                } else {
                    AVChatActivity.outgoingCall(getContext(), sessionId, mOrderDetail.getRecord().getUserName(), AVChatType.VIDEO.getValue(), 1, mOrderDetail.getRecord());
                }
            }
        }
    }

    /**
     * ***************************** 生命周期 ********************************
     */


    @Override
    public void onDestroy() {
        // Unregisters the observers that parseIntent registered, then stops both clocks. The catch
        // keeps an exception from a cancel from escaping onDestroy.
        super.onDestroy();
        registerObservers(false);
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so parseIntent can find rootView and its child views.
        super.onActivityCreated(savedInstanceState);
        parseIntent();
        // When the last loaded message is a custom doctor-end attachment, this hides the input
        // layout and the second menu item. Any other last message leaves the layout unchanged.
        messageListPanel.setOnMessageLoadListener(new MessageListPanelEx.OnMessageLoadListener() {
            @Override
            public void onMessageList(List<IMMessage> msgs) {
                if (msgs != null && msgs.size() > 0) {
                    if (msgs.get(msgs.size() - 1).getAttachment() instanceof CustomAttachment) {
                        if (((CustomAttachment) msgs.get(msgs.size() - 1).getAttachment()).getType() == CustomAttachmentType.IM_DOCTOR_END) {
                            rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                            // The cast assumes the host is P2PDoctorMessageActivity. The menu may
                            // not exist yet, hence the null check.
                            if (((P2PDoctorMessageActivity) getActivity()).getMenu() != null) {
                                ((P2PDoctorMessageActivity) getActivity()).getMenu().getItem(1).setVisible(false);
                            }
                        }
                    }
                }
            }
        });
        // Replays a detail that arrived before the views existed; with none stored, setOrderDetail
        // returns at once.
        setOrderDetail(mOrderDetail);
    }

    /**
     * Builds the input-panel actions in a fixed order: image and template actions first, then
     * actions for server entries whose id matches a branch, then video and audio call actions for
     * consult types 02 and 04, then any customization actions. A server entry whose id matches no
     * branch adds nothing.
     */
    @Override
    protected List<BaseAction> getActionList(InquiryOrder inquiryOrder) {
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction(getActivity(), inquiryOrder));
        actions.add(new MsgTemplateAction(inquiryOrder, getContext()));
        for (int i = 0; i < messageActions.size(); i++) {
            String id = messageActions.get(i).getId();
            if ("".equals(id)) {
                // The advice action calls openEmrOrPrescribe on each tap, so the resource flag and
                // the record check are evaluated then, not when the list is built.
                actions.add(new DoctorAdviceAction(() -> openEmrOrPrescribe()));
            } else if ("".equals(id)) {
                actions.add(new PrescriptionOrderAction(inquiryOrder, getContext()));
            } else if ("".equals(id)) {
                actions.add(new ChangeApplyAction(inquiryOrder, getContext()));
            } else if ("".equals(id)) {
                actions.add(new FeverReportAction(mOrderDetail));
            } else if ("".equals(id)) {
                actions.add(new AdmittedHospitalAction(mOrderDetail));
            } else if ("".equals(id)) {
                actions.add(new HealthMissionsAction(mOrderDetail));
            }
        }

        // Without a detail, no call actions are offered. The list is rebuilt by refreshActions
        // once getMoreAction replies for a detail.
        if (mOrderDetail != null && (mOrderDetail.getRecord().getConsultType().equals("02") || mOrderDetail.getRecord().getConsultType().equals("04"))) {
            actions.add(new AvChatAction() {
                @Override
                public void onClick() {
                    String userName = "";
                    if (mOrderDetail != null) {
                        userName = mOrderDetail.getRecord().getUserName();
                    }
                    // The call goes to sessionId; the user name and order are passed along with
                    // it.
                    AVChatActivity.outgoingCall(getContext(), sessionId, userName, AVChatType.VIDEO.getValue(), 1, inquiryOrder);
                }
            });
            actions.add(new AudioChatAction() {
                @Override
                public void onClick() {
                    String userName = "";
                    if (mOrderDetail != null) {
                        userName = mOrderDetail.getRecord().getUserName();
                    }
                    AVChatActivity.outgoingCall(getContext(), sessionId, userName, AVChatType.AUDIO.getValue(), 1, inquiryOrder);
                }
            });
        }

        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    /**
     * Asks the server for this order's medical record. The record editor opens only when the
     * returned status is 01; a null param, a null entity or any other status falls back to
     * prescribing. On error only a toast appears and nothing opens. The progress dialog closes in
     * both callbacks.
     */
    private void requestEmr() {
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("orderNo", mOrderDetail.getRecord().getId());
        NetRequest.doPostRequest("/medical/getMedRecore", params, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                if (response.getParam() == null) {
                    openPrescribe();
                } else {
                    EmrResponseEntity emrResponseEntity = (EmrResponseEntity) response.getParam();
                    if (emrResponseEntity == null) {
                        openPrescribe();
                    } else {
                        if ("01".equals(emrResponseEntity.getStatues())) {
                            openEmr();
                        } else {
                            openPrescribe();
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }
        }, false, EmrResponseEntity.class);
    }

    /**
     * Both openers go through the host listener held by the DoctorTask singleton. If no listener
     * is registered, the tap does nothing.
     */
    private void openEmr() {
        DoctorTask.InquiryListener inquiryListener = DoctorTask.getInstance().getInquiryListener();
        if (inquiryListener != null) {
            inquiryListener.openEmr(mOrderDetail.getRecord().getId());
        }
    }

    /**
     * Passes the patient id first, then the order id.
     */
    private void openPrescribe() {
        DoctorTask.InquiryListener inquiryListener = DoctorTask.getInstance().getInquiryListener();
        if (inquiryListener != null) {
            inquiryListener.outPrescribe(mOrderDetail.getRecord().getUserId(), mOrderDetail.getRecord().getId());
        }
    }

    /**
     * A boolean resource decides whether the record check runs before prescribing.
     */
    private void openEmrOrPrescribe() {
        if (getResources().getBoolean(R.bool.inquiry_need_request_emr)) {
            requestEmr();
        } else {
            openPrescribe();
        }
    }

    /**
     * A successful result from the cancel screen asks the host to reload the order. The order
     * number comes from the activity, not from the detail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CANCEL_ORDER && resultCode == Activity.RESULT_OK) {
            if (onFragmentListener != null) {
                onFragmentListener.refreshOrder(((P2PDoctorMessageActivity) getActivity()).getOrderNo());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to MPermission, which matches them against this fragment.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the doctor layout and caches the status and button views.
        rootView = inflater.inflate(R.layout.nim_doctor_message_fragment, container, false);
        mTvStatus = rootView.findViewById(R.id.tv_status);
        mTvStatusTip1 = rootView.findViewById(R.id.tv_status_tip_1);
        mTvStatusTip2 = rootView.findViewById(R.id.tv_status_tip_2);
        mLlStatus = rootView.findViewById(R.id.ll_status);
        // The bottom input layout starts hidden and is shown only by setOrderDetail, so no input
        // appears until a detail is applied.
        rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
        mBtnCancel = rootView.findViewById(R.id.btn_cancel_doctor);
        mBtnConfirm = rootView.findViewById(R.id.btn_confirm);
        confirmBottomView = rootView.findViewById(R.id.ll_confirm_bottom_view);
        return rootView;
    }

    /**
     * ***************************** 初始化 ********************************
     */

    private void parseIntent() {
        // Reads the session id, session type, order id, anchor and customization from the
        // arguments, which are used without a null check. The list panel is created on the first
        // call and reloaded on later ones. Order matters: refreshActions creates inputPanel, which
        // initAitManager and switchRobotMode use next.
        Bundle arguments = getArguments();
        sessionId = arguments.getString("account");
        sessionType = (SessionTypeEnum) arguments.getSerializable("type");
        String inquiryId = arguments.getString("inquiry_order");
        anchor = (IMMessage) arguments.getSerializable("anchor");
        customization = (SessionCustomization) arguments.getSerializable("customization");

        // 聊天面板
        container = new Container(getActivity(), sessionId, sessionType, this, true);
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, false, inquiryId);
        } else {
            messageListPanel.reload(container, anchor);
        }

        // 刷新
        refreshActions();
        initAitManager();

        // Robot mode is on exactly when the robot provider has a robot for the session account.
        inputPanel.switchRobotMode(NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null); // 初始状态

        // message observer
        registerObservers(true);

        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }

        KeyboardStateObserver.getKeyboardStateObserver(getActivity()).
                setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                        rootView.postDelayed(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                 }
                                             }
                                , 50);
                    }

                    @Override
                    public void onKeyboardHide() {
                        // When the keyboard hides, an open template popup is dismissed.
                        if (popWindowUtil != null) {
                            if (popWindowUtil.isShowing()) {
                                popWindowUtil.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Replaces the input panel with a new one built from the current detail's record, or from null
     * without a detail, so a changed action list from getMoreAction takes effect.
     */
    private void refreshActions() {
        if (mOrderDetail != null) {
            inputPanel = new InputPanel(container, rootView, getActionList(mOrderDetail.getRecord()), mOrderDetail.getRecord());
        } else {
            inputPanel = new InputPanel(container, rootView, getActionList(null), null);
        }

        inputPanel.setCustomization(customization);
        if (inputPanel != null) {
            inputPanel.setTextChangeListener(new InputPanel.TextChange() {
                @Override
                public void textChangeAfter(Editable editable, String message, int left, int right) {
                    // A template search runs only when both the reported message and the editor
                    // text trim to two or more characters. For example, "ab" searches, while "a "
                    // trims to "a" and dismisses the popup instead.
                    if (!TextUtils.isEmpty(message.trim()) && message.trim().length() >= 2
                            && !TextUtils.isEmpty(editable.toString().trim()) && editable.toString().trim().length() >= 2) {
                        searchMsgTemplate(message, left, right);
                    } else {
                        if (popWindowUtil != null) {
                            popWindowUtil.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Closes any open popup before the request, so earlier results are not left showing while the
     * new search runs.
     */
    public void searchMsgTemplate(String searchName, int left, int right) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("searchName", searchName);
        if (popWindowUtil != null) {
            popWindowUtil.dismiss();
        }

        NetRequest.doPostRequest("/custom/msg/search", params, new Callback() {
            @Override
            public void onResponse(XBaseResponse xBaseResponse) {
                // On reply, the previous result list is cleared. Only a response code of 000000
                // with a non-empty list opens a new popup, anchored on the input bar.
                if (msgtemplateList != null) {
                    msgtemplateList.clear();
                }

                if (xBaseResponse.getRespCode().equals("000000") && xBaseResponse.getParam() != null && ((ArrayList) xBaseResponse.getParam()).size() > 0) {
                    msgtemplateList = (ArrayList<MsgTemplate.ListBean>) xBaseResponse.getParam();
                    if (popWindowUtil == null) {
                        popWindowUtil = new PopWindowUtil();
                    }
                    popWindowUtil.initPopuptWindowList(getContext()
                            , inputPanel.getInputBar(), false, searchName, new PopWindowUtil.HandlerItemCallBack2() {
                                @Override
                                public void handle(String content, int position) {
                                    inputPanel.setSearchTime(System.currentTimeMillis());
                                    inputPanel.getMessageEditText().setText(content);
                                    inputPanel.getMessageEditText().setSelection(inputPanel.getMessageEditText().getText().toString().trim().length());
                                }
                            }, left, right, (ArrayList<MsgTemplate.ListBean>) xBaseResponse.getParam());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed search only shows a toast; the popup was already dismissed before the
                // request.
                showToast(msg);
            }
        }, true, MsgTemplate.ListBean.class);
    }

    private void initAitManager() {
        // Runs only when @ mentions are enabled. The team id is passed only for team sessions with
        // team-member mentions on; otherwise null is passed. The panel feeds typed text to the
        // manager, and the manager reports its text changes back to the panel.
        UIKitOptions options = NimUIKitImpl.getOptions();
        if (options.aitEnable) {
            aitManager = new AitManager(getContext(), options.aitTeamMember && sessionType == SessionTypeEnum.Team ? sessionId : null, options.aitIMRobot);
            inputPanel.addAitTextWatcher(aitManager);
            aitManager.setTextChangeListener(inputPanel);
        }
    }

    /**
     * ************************* 消息收发 **********************************
     */

    // 收消息，处理状态变化
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        // Registered and unregistered by registerObservers. Each received batch goes to
        // onMessageIncoming.
        @Override
        public void onEvent(List<IMMessage> messages) {
            onMessageIncoming(messages);
        }
    };

    /**
     * Every non-empty batch is added to the list and read receipts are sent. Then only the first
     * message is checked: it must carry a custom attachment and come from this order's IM user,
     * and its type is stored in messageType. For the listed order-event types, the host reloads
     * using the order number inside the attachment, not the current detail's.
     */
    private void onMessageIncoming(List<IMMessage> messages) {
        if (CommonUtil.isEmpty(messages)) {
            return;
        }

        messageListPanel.onIncomingMessage(messages);
        messageListPanel.sendReceipt();

        if (messages.size() == 0) {
            return;
        }

        if (!(messages.get(0).getAttachment() instanceof CustomAttachment)) {
            return;
        }
        if (mOrderDetail == null || !messages.get(0).getSessionId().equals(mOrderDetail.getImUser().getImUserId())) {
            return;
        }

        messageType = ((CustomAttachment) messages.get(0).getAttachment()).getType();
        if (messageType == CustomAttachmentType.IM_CANCLE_ORDER
                || messageType == CustomAttachmentType.IM_END_INQUARY
                || messageType == CustomAttachmentType.IM_APPLE_PRESCRIPTION
                || messageType == CustomAttachmentType.IM_START_INQUARY
                || messageType == CustomAttachmentType.IM_DOCTOR_INQUARY
                || messageType == CustomAttachmentType.IM_INQUARY_TIMEOUT
                || messageType == CustomAttachmentType.IM_DOCTOR_END
                || messageType == CustomAttachmentType.IM_CONFIRM_CONTINUE_CONSULT
        ) {
            if (onFragmentListener != null) {
                onFragmentListener.refreshOrder(((CustomAttachment) messages.get(0).getAttachment()).getOrderNo());
            }
        }
    }

    /**
     * Pass true to register and false to unregister. The receipt observer is included only when
     * receipt handling is enabled in the UI kit options.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(messageReceiptObserver, register);
        }
    }

    /**
     * Most recent template search result, cleared at the start of each search reply.
     */
    ArrayList<MsgTemplate.ListBean> msgtemplateList;

    @Override
    protected void onVivible() {

    }

    @Override
    protected void onHiden() {

    }

    /**
     * A null detail is ignored and the previous one stays. On a live view, the list first gets the
     * order status, a server action refresh is requested and the list is reloaded; then the header
     * is drawn.
     */
    public void setOrderDetail(InquiryOrderDetail detail) {
        if (detail == null) {
            return;
        }
        mOrderDetail = detail;
        // no view yet (onActivityCreated shows the detail), or the screen is gone and a late answer arrives
        if (rootView == null || isDestroyed()) {
            return;
        }
        messageListPanel.setCurrentOrderStatus(mOrderDetail.getRecord().getStatus());
        getMoreAction();
        messageListPanel.reload(container, anchor);

        if (mOrderDetail == null || mOrderDetail.getRecord() == null || mOrderDetail.getRecord().getStatus() == null) {
            rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.VISIBLE);
            return;
        }
        // The header title shows the consult type text, and the confirm bar is hidden here before
        // the status branch decides whether to show it again.
        mTvStatus.setText(mOrderDetail.getRecord().getConsultTypeText());
        confirmBottomView.setVisibility(View.GONE);
        // the wait clock of an earlier detail stops; statuses 01 and 02 start it again
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Each status sets the tips and bars. 00 changes nothing more. 01 and 02 run the count-up
        // clock and show the confirm bar. 03 counts down. 04 shows the finished duration. 05–07
        // and 09–11 show the update time with the input hidden. 08 shows the duration. 99 shows
        // the update time with the input shown. Unknown codes show the input.
        switch (mOrderDetail.getRecord().getStatus()) {
            case "00":
                break;
            case "01":
            case "02":
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                mTvStatusTip1.setText(new StringBuilder("")
                        .append(getResources().getString(R.string.inquiry_consult_name)).toString());
                mWaitTime = mOrderDetail.getTime();
                mTvStatusTip2.setText(new StringBuilder("")
                        .append(TimeUtils.secondToMinent(mWaitTime)).toString());
                // First fires one second after scheduling and then every second. The task runs on
                // the Timer's own thread, so it returns once the fragment is destroyed and posts
                // the label change to the UI thread.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWaitTime++;
                                mTvStatusTip2.setText(new StringBuilder("")
                                        .append(TimeUtils.secondToMinent(mWaitTime)).toString());
                            }
                        });
                    }
                }, 1000, 1000);
                mBtnCancel.setText("");
                confirmBottomView.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            case "03":
                mTvStatusTip1.setText("");
                // The detail's time is in seconds. For example, 300 becomes 300000 ms, counted
                // down in one-second steps.
                long upTime = mOrderDetail.getTime() * 1000;

                // Any earlier countdown is cancelled first, so repeated 03 details do not leave
                // two clocks writing to the same label.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                countDownTimer = new MyCountDownTimer(upTime, 1000);
                countDownTimer.start();
                confirmBottomView.setVisibility(View.GONE);
                // If a doctor-end event was seen earlier, the input and the second menu item stay
                // hidden; otherwise both are shown.
                if (messageType == CustomAttachmentType.IM_DOCTOR_END) {
                    rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                    if (((P2PDoctorMessageActivity) getActivity()).getMenu() != null) {
                        ((P2PDoctorMessageActivity) getActivity()).getMenu().getItem(1).setVisible(false);
                    }
                } else {
                    rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.VISIBLE);
                    if (((P2PDoctorMessageActivity) getActivity()).getMenu() != null) {
                        ((P2PDoctorMessageActivity) getActivity()).getMenu().getItem(1).setVisible(true);
                    }
                }
                break;
            case "04":
                // endInquiry also fires the finish callback of any existing countdown and then
                // cancels it.
                endInquiry();
                finishInquiry();
                break;
            case "05":

                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            case "06":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            case "07":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            case "08":
                mTvStatusTip1.setText("");
                // The duration string is parsed as a float and truncated. For example, "125.7"
                // becomes 125 seconds before formatting.
                mTvStatusTip2.setText(new StringBuilder("")
                        .append(TimeUtils.secondToMinent((long) Float.parseFloat(mOrderDetail.getRecord().getDuration()))).toString());
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;

            case "09":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            case "10":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            case "11":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            case "99":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.VISIBLE);
                break;
            default:
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.VISIBLE);
                break;
        }

        // Consult type 06 blanks both tips and stops both clocks, whatever the status branch set
        // up above.
        if (mOrderDetail.getRecord().getConsultType().equals("06")) {
            mTvStatusTip2.setText("");
            mTvStatusTip1.setText("");
            try {
                if (mTimer != null) {
                    mTimer.cancel();
                    // a cancelled Timer cannot schedule again; drop it so a later refresh creates a new one
                    mTimer = null;
                }

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both listeners are bound again on each applied detail. They read mOrderDetail when
        // clicked, so they use the latest record.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = CancelOrderActivity.getIntent(getContext(), mOrderDetail.getRecord());
                startActivityForResult(intent, REQUEST_CODE_CANCEL_ORDER);
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendInquiry();
            }
        });
    }

    /**
     * Android CountDownTimer that writes the whole seconds left into the second tip and tells the
     * host when time runs out.
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (onFragmentListener != null) {
                onFragmentListener.countDownFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value. For example, 299999 ms left shows as 299 seconds.
            mTvStatusTip2.setText(TimeUtils.secondToMinent(millisUntilFinished / 1000) + "");
        }
    }


    /**
     * Draws the finished state, then calls the countdown's finish callback directly so the host is
     * told before time runs out. It then cancels the countdown so no later tick or finish follows.
     */
    public void endInquiry() {
        finishInquiry();
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    /**
     * Hides the confirm bar and the input, clears the first tip and shows the order duration.
     * Float.parseFloat throws unless the duration is a numeric string.
     */
    private void finishInquiry() {
        mTvStatusTip1.setText("");
        confirmBottomView.setVisibility(View.GONE);
        mTvStatusTip2.setText(new StringBuilder("")
                .append(TimeUtils.secondToMinent((long) Float.parseFloat(mOrderDetail.getRecord().getDuration()))).toString());
        rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
    }

    /**
     * Posts the confirm instruction with the order id and patient id. The reply body is ignored;
     * success only asks the host to reload the order.
     */
    public void sendInquiry() {
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("instructionsCode", "");
        params.put("orderNo", mOrderDetail.getRecord().getId());// 订单编号
        params.put("userId", mOrderDetail.getRecord().getUserId());
        NetRequest.doPostRequest("/consult/sendInstructionsMsg", params, new Callback() {
            @Override
            public void onResponse(XBaseResponse xBaseResponse) {
                dismissDialog();
                if (onFragmentListener != null) {
                    onFragmentListener.refreshOrder(((P2PDoctorMessageActivity) getActivity()).getOrderNo());
                }
            }

            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }
        }, false, Visiting.class);
    }

    @Override
    public void onPatientContinueInquiry() {

    }

    @Override
    public void onPatientEndInquiry() {

    }

    /**
     * Fetches the platform IM resource list for the current consult type.
     */
    private void getMoreAction() {
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("type", "2");
        params.put("consultType", mOrderDetail.getRecord().getConsultType());
        NetRequest.doPostRequest("/consult/getPlatImResourceList", params, new Callback() {
            @Override
            public void onResponse(XBaseResponse xBaseResponse) {
                dismissDialog();
                // The reply replaces messageActions. At most one entry is dropped, the first whose
                // id equals the compared literal, and the scan stops there.
                messageActions.clear();
                if (xBaseResponse.getParam() != null) {
                    List<MessageAction> list = (List<MessageAction>) xBaseResponse.getParam();
                    Iterator<MessageAction> it = list.iterator();
                    while (it.hasNext()) {
                        MessageAction messageAction = it.next();
                        if ("".equals(messageAction.getId())) {
                            it.remove();
                            break;
                        }
                    }
                    messageActions.addAll(list);
                }
                // The panel is rebuilt even when the param is null, which leaves only the fixed
                // and call actions. An error keeps the old panel.
                refreshActions();
            }

            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }
        }, true, MessageAction.class);
    }

    /**
     * Returns the list panel's current messages. The panel exists only after parseIntent has run.
     */
    public List<IMMessage> getImMessages() {
        return messageListPanel.getMessageList();
    }


}
