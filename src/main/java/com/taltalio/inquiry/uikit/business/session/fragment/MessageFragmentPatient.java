/*
 * Runs a patient's chat with a doctor for one inquiry order and drives the status banner, the
 * bottom bars, the evaluation tip and the input actions from the order's status code.
 * onActivityCreated calls parseIntent, which builds the container, message list and input panel
 * and registers the incoming-message observer; it then replays any order detail already handed in.
 * setOrderDetail reloads the list, fetches extra input actions from the server and switches views
 * per status. Incoming order-changing custom messages, and successful instruction requests, ask
 * the listener to refresh the order, which is expected to come back through setOrderDetail. Two
 * clocks write to the second status tip: a Timer counting waiting seconds up and a CountDownTimer
 * counting remaining time down.
 */
package com.taltalio.inquiry.uikit.business.session.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.activity.DoctorDetailActivity;
import com.taltalio.inquiry.activity.EvaluateDetailActivity;
import com.taltalio.inquiry.avchatkit.activity.AVChatActivity;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.bean.MessageAction;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.uikit.api.UIKitOptions;
import com.taltalio.inquiry.uikit.api.model.session.SessionCustomization;
import com.taltalio.inquiry.uikit.business.ait.AitManager;
import com.taltalio.inquiry.uikit.business.session.actions.BaseAction;
import com.taltalio.inquiry.uikit.business.session.actions.CustomAction;
import com.taltalio.inquiry.uikit.business.session.actions.ImageAction;
import com.taltalio.inquiry.uikit.business.session.activity.P2PPatientMessageActivity;
import com.taltalio.inquiry.uikit.business.session.module.Container;
import com.taltalio.inquiry.uikit.business.session.module.input.InputPanel;
import com.taltalio.inquiry.uikit.business.session.module.list.MessageListPanelEx;
import com.taltalio.inquiry.uikit.common.CommonUtil;
import com.taltalio.inquiry.uikit.impl.NimUIKitImpl;
import com.taltalio.inquiry.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class MessageFragmentPatient extends MessageFragment implements View.OnClickListener {
    /**
     * Request code for the evaluation screen; onActivityResult reacts only to results carrying
     * this code.
     */
    private static final int REQUEST_CODE_EVA = 1;
    /**
     * Set by the host; every use is null-checked, so events raised before a listener is set are
     * dropped.
     */
    private OnFragmentListener onFragmentListener;
    /**
     * Made when the fragment is built; setOrderDetail cancels and nulls it on every detail, and
     * only statuses 01 and 02 make a new one. onDestroy cancels whichever instance is current.
     */
    Timer mTimer = new Timer();
    /**
     * Waiting seconds shown in the second tip, seeded from getTime and raised by one each second
     * on the UI thread, e.g. a seed of 90 reads 93 after three ticks.
     */
    long mWaitTime;
    /**
     * Last non-null detail given to setOrderDetail; onClick, getMoreAction, finishInquiry and the
     * instruction requests read its record without a null check, so they need a detail set first.
     */
    InquiryOrderDetail mOrderDetail;
    private MyCountDownTimer countDownTimer;
    /**
     * Custom type of the first message in the latest incoming batch, kept only when that message
     * has a CustomAttachment; the status 03 branch reads it.
     */
    private int messageType;
    private TextView mEvaContentTip;
    private RelativeLayout mEvaContentView;
    private ImageView mCancelEva;
    private String orderId;
    /**
     * Anchor message read from the arguments and passed to the list panel both when it is built
     * and on every reload.
     */
    private IMMessage anchor;

    @Override
    protected void onHiden() {
    }

    @Override
    protected void onVivible() {

    }

    /**
     * countDownFinish comes from MyCountDownTimer.onFinish, including the direct call in
     * endInquiry; refreshOrder comes after an order-changing incoming message or a successful
     * instruction request.
     */
    public interface OnFragmentListener {
        void countDownFinish();

        void refreshOrder();
    }

    public void setOnFragmentListener(OnFragmentListener onFragmentListener) {
        this.onFragmentListener = onFragmentListener;
    }

    /**
     * Caches the status views and hides both bottom bars until a status is known; the evaluation
     * views get their click listeners only in handleEvaTip.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_patient_message_fragment, container, false);
        mTvStatus = rootView.findViewById(R.id.tv_status);
        mTvStatusTip1 = rootView.findViewById(R.id.tv_status_tip_1);
        mTvStatusTip2 = rootView.findViewById(R.id.tv_status_tip_2);
        mLlStatus = rootView.findViewById(R.id.ll_status);
        rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
        mEvaContentView = rootView.findViewById(R.id.rl_p2p_eva_content);
        mEvaContentTip = rootView.findViewById(R.id.tv_p2p_eva_content_tip);
        mCancelEva = rootView.findViewById(R.id.iv_cancel_eva);
        return rootView;
    }

    /**
     * Order matters: parseIntent needs the rootView from onCreateView, and the final
     * setOrderDetail shows a detail that arrived before the view existed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parseIntent();
        messageListPanel.setOnMessageLoadListener(new MessageListPanelEx.OnMessageLoadListener() {
            @Override
            public void onMessageList(List<IMMessage> imMessages) {
                // Only the last loaded message is checked; when it is a custom IM_DOCTOR_END
                // message, both bars, the reinquiry row and menu item 1 are hidden, and getMenu
                // may still be null before the menu is built.
                if (imMessages != null && imMessages.size() > 0) {
                    MsgAttachment msgAttachment = imMessages.get(imMessages.size() - 1).getAttachment();
                    if (msgAttachment instanceof CustomAttachment) {
                        int type = ((CustomAttachment) msgAttachment).getType();
                        if (type == CustomAttachmentType.IM_DOCTOR_END) {
                            rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.GONE);
                            rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                            rootView.findViewById(R.id.ll_reinquiry).setVisibility(View.GONE);
                            if (((P2PPatientMessageActivity) getActivity()).getMenu() != null) {
                                ((P2PPatientMessageActivity) getActivity()).getMenu().getItem(1).setVisible(false);
                            }
                        }
                    }
                }

            }
        });
        setOrderDetail(mOrderDetail);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the record evaluated locally ("1") so handleEvaTip picks the already-evaluated
        // wording without fetching the order again.
        if (requestCode == REQUEST_CODE_EVA && resultCode == Activity.RESULT_OK && data.getBooleanExtra("update", false)) {
            if (mOrderDetail != null) {
                mOrderDetail.getRecord().setIsEvaluate("1");
                handleEvaTip();
            }
        }
    }

    /**
     * Both views get this listener in handleEvaTip; the tip opens the evaluation screen with the
     * current evaluated flag, and its answer returns through REQUEST_CODE_EVA.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_p2p_eva_content_tip) {
            startActivityForResult(EvaluateDetailActivity.getIntent(getContext(), mOrderDetail.getRecord(),
                    mOrderDetail.getRecord().isEvaluate()), REQUEST_CODE_EVA);
        } else if (v.getId() == R.id.iv_cancel_eva) {
            mEvaContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters with the same observer instances it registered; the try block keeps a
        // failing cancel from escaping onDestroy.
        super.onDestroy();
        registerObservers(false);
        try {
            if (mTimer != null)
                mTimer.cancel();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts type "1" with the order's consult type; on a response it replaces messageActions with
     * the server list and rebuilds the input panel through refreshActions so getActionList sees
     * the new entries. On error the list and panel stay as they were.
     */
    private void getMoreAction() {
        showDialog();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("type", "1");
        treeMap.put("consultType", mOrderDetail.getRecord().getConsultType());
        NetRequest.doPostRequest("/consult/getPlatImResourceList", treeMap, new Callback<List<MessageAction>>() {
            @Override
            public void onResponse(XBaseResponse<List<MessageAction>> xBaseResponse) {
                dismissDialog();
                // Cleared before the null check, so a response with no list leaves only the image
                // action and the customization actions.
                messageActions.clear();
                if (xBaseResponse.getParam() != null) {
                    List<MessageAction> messageActionList = xBaseResponse.getParam();
                    Iterator<MessageAction> iterator = messageActionList.iterator();
                    while (iterator.hasNext()) {
                        // The break means only the first entry with an empty id is dropped, e.g.
                        // ids a, "", b, "" become a, b, "".
                        if ("".equals(iterator.next().getId())) {
                            iterator.remove();
                            break;
                        }
                    }
                    messageActions.addAll(messageActionList);
                }
                // Runs even when the response held no list, so the panel is rebuilt in every
                // response case.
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
     * Shows the banner on each call; its two click listeners are set only here, so neither view
     * responds until the banner has been shown once.
     */
    private void handleEvaTip() {

        mEvaContentView.setVisibility(View.VISIBLE);
        mCancelEva.setOnClickListener(this);
        // The wording follows isEvaluate, which onActivityResult flips locally after a successful
        // evaluation.
        String tipString = mOrderDetail.getRecord().isEvaluate() ? "您已对医生进行评价！查看评价" : "咨询已结束，对医生的服务进行评价吧！立即评价";

        // highlight the trailing four characters (the action text)
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tipString);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(""));
        stringBuilder.setSpan(foregroundColorSpan, stringBuilder.length() - 4, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mEvaContentTip.setText(stringBuilder);
        mEvaContentTip.setOnClickListener(this);
    }


    /**
     * Runs only when the options enable it; teamId stays null unless team members are allowed and
     * the session is a team. The manager is wired both ways with the input panel current at this
     * moment: the panel feeds it text changes and it writes back through the panel.
     */
    private void initAitManager() {
        UIKitOptions options = NimUIKitImpl.getOptions();
        if (options.aitEnable) {
            String teamId = options.aitTeamMember && sessionType == SessionTypeEnum.Team ? sessionId : null;
            aitManager = new AitManager(getContext(), teamId, options.aitIMRobot);
            inputPanel.addAitTextWatcher(aitManager);
            aitManager.setTextChangeListener(inputPanel);
        }
    }

    /**
     * A null or empty batch returns at once; otherwise the whole batch goes to the list and a
     * receipt is sent before any type check.
     */
    private void onMessageIncoming(List<IMMessage> messages) {
        if (CommonUtil.isEmpty(messages)) {
            return;
        }

        this.messageListPanel.onIncomingMessage(messages);
        messageListPanel.sendReceipt();

        if (messages.size() == 0) {
            return;
        }
        // Only the first message decides; later messages in the same batch never trigger a
        // refresh.
        if (!(messages.get(0).getAttachment() instanceof CustomAttachment)) {
            return;
        }
        // Stored even when the type is outside the set below, so the next status 03 render sees
        // it, e.g. a batch led by IM_DOCTOR_END both stores that type and requests a refresh.
        messageType = ((CustomAttachment) messages.get(0).getAttachment()).getType();
        if (messageType == CustomAttachmentType.IM_DOCTOR_INQUARY || messageType == CustomAttachmentType.IM_DOCTOR_END ||
                messageType == CustomAttachmentType.IM_CHECK_PRESCRIPTION || messageType == CustomAttachmentType.IM_OPEN_PRESCRIPTION ||
                messageType == CustomAttachmentType.IM_INQUARY_TIMEOUT || messageType == CustomAttachmentType.IM_END_INQUARY
                || messageType == CustomAttachmentType.IM_DOCTOR_CANCLE || messageType == CustomAttachmentType.IM_APPLE_PRESCRIPTION) {
            if (onFragmentListener != null) {
                onFragmentListener.refreshOrder();
            }
        }
    }

    /**
     * Reads the session account, type, order id, anchor and customization from the arguments,
     * which must be present. The list panel is built only if none exists yet, while the container
     * is rebuilt on each call.
     */
    private void parseIntent() {
        Bundle arguments = getArguments();
        sessionId = arguments.getString("account");
        sessionType = (SessionTypeEnum) arguments.getSerializable("type");
        orderId = arguments.getString("inquiry_order");
        anchor = (IMMessage) arguments.getSerializable("anchor");
        customization = (SessionCustomization) arguments.getSerializable("customization");
        container = new Container(getActivity(), sessionId, sessionType, this, true);
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, false, orderId);
        }
        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
        // The first input panel is built here, usually before any detail, so getActionList gets a
        // null order and messageActions holds only what was fetched earlier.
        refreshActions();
        initAitManager();
        // Robot mode turns on when the robot provider knows the chat account.
        inputPanel.switchRobotMode(NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null);
        // Registered last so incoming messages only reach a fully built list and input panel.
        registerObservers(true);
    }

    /**
     * Each call replaces the input panel with a new one built from the current messageActions and
     * record, then applies the customization again.
     */
    private void refreshActions() {
        if (mOrderDetail != null) {
            inputPanel = new InputPanel(container, rootView, getActionList(mOrderDetail.getRecord()), mOrderDetail.getRecord());
        } else {
            inputPanel = new InputPanel(container, rootView, getActionList(null), null);
        }

        inputPanel.setCustomization(customization);
    }

    /**
     * The same flag adds or removes both observers; the receipt observer is only touched when
     * shouldHandleReceipt is set, and that option is read on each call.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(messageReceiptObserver, register);
        }
    }

    /**
     * Kept in a field so the very same instance can be unregistered in onDestroy.
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            onMessageIncoming(messages);
        }
    };

    /**
     * Calls finishInquiry, then runs the countdown's onFinish directly, which calls finishInquiry
     * again and tells the listener, and finally cancels the countdown. With no countdown the
     * listener hears nothing.
     */
    public void endInquiry() {
        finishInquiry();
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    /**
     * The duration is parsed as a float and cut to whole seconds, e.g. "125.7" becomes 125 before
     * TimeUtils formats it; a value that is not numeric makes the parse throw.
     */
    private void finishInquiry() {
        mTvStatusTip1.setText("");
        float time = Float.parseFloat(mOrderDetail.getRecord().getDuration());
        mTvStatusTip2.setText(new StringBuilder("").append(TimeUtils.secondToMinent((long) time)).toString());
        rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
    }

    /**
     * Puts the image action first, then one CustomAction per messageActions entry in list order,
     * then any customization actions; two server actions and one customization action give four.
     */
    @Override
    protected List<BaseAction> getActionList(InquiryOrder inquiryOrder) {
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction(getActivity(), inquiryOrder));
        for (int i = 0; i < messageActions.size(); i++) {
            CustomAction customAction = new CustomAction(messageActions.get(i)) {
                @Override
                public void onClick() {

                }
            };
            actions.add(customAction);
        }

        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    /**
     * A null detail is ignored and the previous one kept; the detail is stored before the view
     * check so onActivityCreated can show it later.
     */
    public void setOrderDetail(InquiryOrderDetail orderDetail) {
        if (orderDetail == null) {
            return;
        }
        mOrderDetail = orderDetail;
        // no view yet (onActivityCreated shows the detail), or the screen is gone and a late answer arrives
        if (rootView == null || isDestroyed()) {
            return;
        }
        // The status goes to the list panel first, then the action fetch starts (it answers later)
        // and the list reloads.
        messageListPanel.setCurrentOrderStatus(orderDetail.getRecord().getStatus());
        getMoreAction();
        messageListPanel.reload(container, anchor);
        // A missing record or status shows only the input bar and returns before the cancel and
        // reinquiry buttons get listeners.
        if (mOrderDetail == null || mOrderDetail.getRecord() == null || mOrderDetail.getRecord().getStatus() == null) {
            rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.VISIBLE);
            return;
        } else {
            rootView.findViewById(R.id.ll_reinquiry).setVisibility(View.GONE);
        }
        String consultType = mOrderDetail.getRecord().getConsultTypeText();
        mTvStatus.setText(consultType);
        mEvaContentView.setVisibility(View.GONE);
        // the wait clock of an earlier detail stops; statuses 01 and 02 start it again
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Statuses not listed fall to default, which shows the input bar and hides the reorder
        // bar.
        switch (mOrderDetail.getRecord().getStatus()) {
            // Only the consult text and the hidden banner change; both bottom bars keep whatever
            // visibility they had.
            case "00":
                break;
            case "11":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            case "08":
                handleEvaTip();
                mTvStatusTip1.setText("");
                float time = Float.parseFloat(mOrderDetail.getRecord().getDuration());
                mTvStatusTip2.setText(new StringBuilder("").append(TimeUtils.secondToMinent((long) time)).toString());
                rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            // Count-up case with the reorder bar and cancel shown and input hidden. The task first
            // runs after one second, then every second, on the Timer's own thread, so the view
            // update is posted to the UI thread and skipped once the fragment is destroyed.
            case "01":
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                mTvStatusTip1.setText("");
                mWaitTime = mOrderDetail.getTime();
                mTvStatusTip2.setText(TimeUtils.secondToMinent(mWaitTime));
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWaitTime++;
                                    mTvStatusTip2.setText(TimeUtils.secondToMinent(mWaitTime));
                                }
                            });
                        }
                    }
                }, 1000, 1000);
                rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.tv_consult_count)).setText(String.format("", orderDetail.getRecord().getConsultPrice()));
                rootView.findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            // Same count-up as 01, but the reorder bar stays hidden while the cancel button is
            // made visible.
            case "02":
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                mTvStatusTip1.setText("");
                mWaitTime = mOrderDetail.getTime();
                mTvStatusTip2.setText(TimeUtils.secondToMinent(mWaitTime));
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWaitTime++;
                                    mTvStatusTip2.setText(TimeUtils.secondToMinent(mWaitTime));
                                }
                            });
                        }
                    }
                }, 1000, 1000);

                rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.tv_consult_count)).setText(String.format("", orderDetail.getRecord().getConsultPrice()));
                rootView.findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            // getTime is taken as seconds left and turned into milliseconds, e.g. 300 becomes
            // 300000 ticking each 1000; any earlier countdown is cancelled first so only one runs.
            case "03":
                mTvStatusTip1.setText("");
                long millisInFuture = orderDetail.getTime() * 1000L;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                countDownTimer = new MyCountDownTimer(millisInFuture, 1000);
                countDownTimer.start();
                rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.VISIBLE);
                // After an IM_DOCTOR_END message the input, cancel and reinquiry views hide while
                // the reorder bar set above stays visible; otherwise the input shows and menu item
                // 1 turns visible.
                if (messageType == CustomAttachmentType.IM_DOCTOR_END) {
                    rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                    rootView.findViewById(R.id.ll_reinquiry).setVisibility(View.GONE);
                    if (((P2PPatientMessageActivity) getActivity()).getMenu() != null) {
                        ((P2PPatientMessageActivity) getActivity()).getMenu().getItem(1).setVisible(false);
                    }
                } else {
                    rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.VISIBLE);
                    if (((P2PPatientMessageActivity) getActivity()).getMenu() != null) {
                        ((P2PPatientMessageActivity) getActivity()).getMenu().getItem(1).setVisible(true);
                    }
                }
                break;
            // Shows the evaluation tip, then endInquiry writes the duration and, if a countdown
            // exists, notifies countDownFinish.
            case "04":
                handleEvaTip();
                endInquiry();
                break;
            // Statuses 05, 07, 10, 06 and 09 share one layout: update time in the second tip,
            // reorder bar with the reinquiry row, no cancel button and no input.
            case "05":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.tv_consult_count)).setText(String.format("", orderDetail.getRecord().getConsultPrice()));
                rootView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_reinquiry).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            case "07":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.tv_consult_count)).setText(String.format("", orderDetail.getRecord().getConsultPrice()));
                rootView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_reinquiry).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            case "10":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.tv_consult_count)).setText(String.format("", orderDetail.getRecord().getConsultPrice()));
                rootView.findViewById(R.id.ll_reinquiry).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            case "06":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.tv_consult_count)).setText(String.format("", orderDetail.getRecord().getConsultPrice()));
                rootView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_reinquiry).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            case "09":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.tv_consult_count)).setText(String.format("", orderDetail.getRecord().getConsultPrice()));
                rootView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_reinquiry).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.GONE);
                break;
            // Shows the update time and keeps the input bar, the only listed status besides 03
            // where onItemClick starts calls.
            case "99":
                mTvStatusTip1.setText("");
                mTvStatusTip2.setText(TimeUtils.convertToStrDate(mOrderDetail.getRecord().getUpdateTime()));
                rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.VISIBLE);
                break;
            default:
                rootView.findViewById(R.id.messageActivityBottomReorderLayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.messageActivityBottomLayout).setVisibility(View.VISIBLE);
                break;

        }
        // Compares the consult type, not the status, and runs after the switch, so it wipes both
        // tips and stops both clocks whatever the branch set; getConsultType must not be null
        // here.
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

        // Listeners are set again on each detail; cancelling goes through the host activity's
        // confirm dialog, so the host must be a P2PPatientMessageActivity.
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((P2PPatientMessageActivity) getActivity()).showConfirmCancelDialog();
            }
        });
        rootView.findViewById(R.id.btn_reinquiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mOrderDetail at click time, so the doctor, department and retreat flag
                // come from the latest detail, not the one present when the listener was set.
                InquiryOrder inquiryOrder = mOrderDetail.getRecord();
                startActivity(DoctorDetailActivity.getIntent(getContext(), inquiryOrder.getDoctorId(), inquiryOrder.getDeptId(),mOrderDetail.getRecord().isRetreat()));
            }
        });
    }

    /**
     * Only avchat messages while the status is 03 or 99 start a call: an AUDIO attachment gives an
     * audio call, any other type or a missing attachment a video call.
     */
    @Override
    public void onItemClick(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.avchat) {
            if (mOrderDetail != null && ("03".equals(mOrderDetail.getRecord().getStatus()) || "99".equals(mOrderDetail.getRecord().getStatus()))) {
                if (message.getAttachment() != null) {
                    AVChatType avChatType = ((AVChatAttachment) message.getAttachment()).getType();
                    if (avChatType == AVChatType.AUDIO) {
                        AVChatActivity.outgoingCall(getContext(), sessionId, mOrderDetail.getRecord().getDoctorName(), AVChatType.AUDIO.getValue(), 1, mOrderDetail.getRecord());
                    } else {
                        AVChatActivity.outgoingCall(getContext(), sessionId, mOrderDetail.getRecord().getDoctorName(), AVChatType.VIDEO.getValue(), 1, mOrderDetail.getRecord());
                    }
                } else {
                    AVChatActivity.outgoingCall(getContext(), sessionId, mOrderDetail.getRecord().getDoctorName(), AVChatType.VIDEO.getValue(), 1, mOrderDetail.getRecord());
                }

            }
        }
    }

    /**
     * Sends the order id and doctor id to the instruction endpoint; a success asks the listener to
     * refresh the order, and a failure only shows the server message.
     */
    @Override
    public void onPatientContinueInquiry() {
        showDialog();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("instructionsCode", "");
        treeMap.put("orderNo", mOrderDetail.getRecord().getId());
        treeMap.put("doctorId", mOrderDetail.getRecord().getDoctorId());
        NetRequest.doPostRequest("/consult/sendInstructionsMsg", treeMap, new Callback<String>() {
            @Override
            public void onResponse(XBaseResponse xBaseResponse) {
                dismissDialog();
                if (onFragmentListener != null) {
                    onFragmentListener.refreshOrder();
                }
            }

            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }

        }, false, String.class);
    }

    /**
     * Sends the same fields to the same endpoint as onPatientContinueInquiry, with the same
     * refresh on success and toast on error.
     */
    @Override
    public void onPatientEndInquiry() {
        showDialog();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("instructionsCode", "");
        treeMap.put("orderNo", mOrderDetail.getRecord().getId());
        treeMap.put("doctorId", mOrderDetail.getRecord().getDoctorId());
        NetRequest.doPostRequest("/consult/sendInstructionsMsg", treeMap, new Callback<String>() {
            @Override
            public void onResponse(XBaseResponse xBaseResponse) {
                dismissDialog();
                if (onFragmentListener != null) {
                    onFragmentListener.refreshOrder();
                }
            }

            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }

        }, false, String.class);
    }

    /**
     * Countdown for status 03; CountDownTimer delivers ticks and the finish on the thread that
     * started it, here the UI thread.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Writes the duration and hides both bars before the listener hears of the finish.
            finishInquiry();
            if (onFragmentListener != null) {
                onFragmentListener.countDownFinish();
            }
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the partial second, e.g. 65999 ms shows as 65 seconds.
            mTvStatusTip2.setText(TimeUtils.secondToMinent(millisUntilFinished / 1000) + "");
        }
    }

    /**
     * Returns what the list panel gives back, so the panel must exist, which parseIntent ensures.
     */
    public List<IMMessage> getImMessages() {
        return messageListPanel.getMessageList();
    }
}
