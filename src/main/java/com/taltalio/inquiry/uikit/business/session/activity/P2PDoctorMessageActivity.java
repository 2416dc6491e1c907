/*
 * Runs a one-to-one chat screen where a doctor handles an inquiry order, with a
 * MessageFragmentDoctor showing the messages inside BaseMessageActivity. The static launchers put
 * the peer account, the customization, an optional anchor, and either a full order detail or only
 * an order number into the intent. doInit reads those extras, can take the order number from a
 * notified message, and fetches the detail when only the number is known. The order detail, the
 * order number and the options menu are shared state: whenever a detail arrives, the title, the
 * visibility of the second menu item and the fragment are updated. Toolbar actions send
 * instruction requests about the order, and onDestroy posts a read update and removes the SDK and
 * UI-kit observers that doInit registered.
 */
package com.taltalio.inquiry.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.avchatkit.common.permission.MPermission;
import com.taltalio.inquiry.avchatkit.common.permission.annotation.OnMPermissionDenied;
import com.taltalio.inquiry.avchatkit.common.permission.annotation.OnMPermissionGranted;
import com.taltalio.inquiry.avchatkit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.taltalio.inquiry.bean.HealthRecordEntity;
import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.outer.DoctorTask;
import com.taltalio.inquiry.uikit.api.model.contact.ContactChangedObserver;
import com.taltalio.inquiry.uikit.api.model.main.OnlineStateChangeObserver;
import com.taltalio.inquiry.uikit.api.model.session.SessionCustomization;
import com.taltalio.inquiry.uikit.api.model.user.UserInfoObserver;
import com.taltalio.inquiry.uikit.api.wrapper.NimToolBarOptions;
import com.taltalio.inquiry.uikit.business.session.fragment.MessageFragmentDoctor;
import com.taltalio.inquiry.uikit.common.ToastHelper;
import com.taltalio.inquiry.uikit.common.activity.ToolBarOptions;
import com.taltalio.inquiry.uikit.impl.NimUIKitImpl;
import com.taltalio.inquiry.weight.ToastUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 点对点聊天界面
 */
public class P2PDoctorMessageActivity extends BaseMessageActivity {
    /**
     * Set true in onResume and false in onStop. While it is false, showCommandMessage drops
     * incoming notifications, so a stopped screen shows no toasts.
     */
    private boolean isResume = false;

    /**
     * The SDK delivers custom notifications for every session. This observer keeps only P2P ones
     * whose session id equals this chat's sessionId, and equals is called on sessionId, so that
     * field must be set before a notification arrives.
     */
    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    // 如需刷新界面其他模块信息可在此处扩展
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {

        }
    };

    // 好友资料有变更,更新UI状态
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {

        // Each of the four callbacks redraws the title from the current order detail without
        // reading the account list, so a change to any contact causes a redraw.
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            inflateTitle();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            inflateTitle();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            inflateTitle();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            inflateTitle();
        }
    };

    // 在线状态变化，更新UI状态
    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (!accounts.contains(sessionId)) {
                // Changes for other accounts are ignored, and only the peer of this chat updates
                // the subtitle.
                return;
            }
            // 按照交互来展示即可
            displayOnlineState();
        }
    };

    // 展示在线状态
    private void displayOnlineState() {
        // 按照交互来展示即可
        if (!NimUIKitImpl.enableOnlineState()) {
            // With online state turned off, the subtitle is left as it is rather than cleared.
            return;
        }
        // The content provider turns the peer's state into display text, which becomes the toolbar
        // subtitle.
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    /**
     * 获取打开聊天界面的 Intent
     *
     * @param context
     * @param contactId 聊天对象：包括accid 、账号、电话等
     * @param customization 修改聊天界面title icon，更多功能按钮，底部按钮，定位地址
     * @param anchor 锚点，标识从这条消息开始与对方聊天，为空则显示默认未读消息
     */
    public static Intent getIntent(Context context, String contactId, SessionCustomization customization,
                                   IMMessage anchor, InquiryOrderDetail details) {
        // Builds the same extras as the detail-based start overload but does not start anything.
        // It only sets NEW_TASK and adds no CLEAR_TOP or SINGLE_TOP flags.
        Intent intent = new Intent(context, P2PDoctorMessageActivity.class);
        intent.putExtra("account", contactId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("customization", customization);
        // A null anchor or detail is simply left out of the intent, and doInit then takes the
        // order-number path.
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        if (details != null) {
            intent.putExtra("inquiry_order_detail", details);
        }
        return intent;
    }

    @Override
    protected void doInit() {
        // The detail is read from the current intent on every call. After onNewIntent, a launch
        // without this extra resets the field to null, and the order is then resolved by number.
        mOrderDetail = (InquiryOrderDetail) getIntent().getSerializableExtra("inquiry_order_detail");

        super.doInit();
        // Shows the peer's state once at start, and later changes arrive through
        // onlineStateChangeObserver.
        displayOnlineState();
        registerObservers(true);

        // This extra is filled when the screen is opened from a message notification. The order
        // number comes from the remote extension of the last message in the list. Without a remote
        // extension or its "orderNo" key the screen shows a hint and closes.
        ArrayList<IMMessage> imMessages = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (imMessages != null && imMessages.size() > 0) {
            // The last message decides the order: for a list [a, b, c], message c supplies the
            // extension.
            IMMessage imMessage = imMessages.get(imMessages.size() - 1);
            Map<String, Object> extensionMap = imMessage.getRemoteExtension();
            if (extensionMap == null || !extensionMap.containsKey("orderNo")) {
                ToastUtils.showHint(this, "未找到订单");
                finish();
                return;
            }
            // String.valueOf turns whatever type the extension holds into text. The value is
            // written back into the intent so that the else branch below reads it just like a
            // launch by order number.
            String orderNo = String.valueOf(extensionMap.get("orderNo"));
            getIntent().putExtra("inquiry_order", orderNo);
        }
        // When a detail was passed, the order number is the record id. Otherwise it comes from the
        // intent and the detail is fetched. A null or empty order number makes getOrderDetail
        // return without a request.
        if (mOrderDetail != null) {
            // Any exception here, such as one from a missing record, is printed, and the remaining
            // steps in this block are skipped.
            try {
                // The record id becomes mOrderNo. endInquiry and getOrderDetail use mOrderNo,
                // while readOrder and sendCancleInquiry read the record id directly.
                mOrderNo = mOrderDetail.getRecord().getId();
                inflateTitle();
                mFragment.setOrderDetail(mOrderDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mOrderNo = getIntent().getStringExtra("inquiry_order");
            // The request is asynchronous, so the title, menu and fragment are updated only in its
            // response callback.
            getOrderDetail();
        }
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_doctor_message_activity;
    }

    /**
     * 注册监听
     *
     * @param register
     */
    private void registerObservers(boolean register) {
        // A single flag drives every subscription, so passing false from onDestroy removes the
        // registrations made here.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKitImpl.getUserInfoObservable().registerObserver(userInfoObserver, register);
        // 好友资料改变的监听
        NimUIKitImpl.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        // 在线状态变化监听
        if (NimUIKitImpl.enableOnlineState()) {
            // The online-state listener is added or removed only when the feature is enabled,
            // which is the same check displayOnlineState makes.
            NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    //    region 问诊界面
    private InquiryOrderDetail mOrderDetail;
    /**
     * Stays null until onCreateOptionsMenu runs. The getOrderDetail callback and the fragment's
     * countDownFinish check for null before touching item 1.
     */
    private Menu mTitleMenu;

    @Override
    protected void initToolBar() {
        ToolBarOptions options = new NimToolBarOptions();
        options.logoId = 0;
        options.navigateId = R.drawable.inquiry_icon_back;
        setToolBar(R.id.toolbar, options);
    }

    /**
     * Formats the title with two spaces between the fields, so user name "A" and department "B"
     * give "A  B". If reading the record throws, the exception is printed and the title is left as
     * it was.
     */
    private void inflateTitle() {
        try {
            // On the order-number path the detail is still null at first, and the getOrderDetail
            // callback calls this method again once it arrives.
            if (mOrderDetail == null) {
                return;
            }
            setTitle(String.format("%s  %s", mOrderDetail.getRecord().getUserName(), mOrderDetail.getRecord().getDeptName()));
            getToolBar().setTitleTextColor(getResources().getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_im_doctor_inquiry_page, menu);
        // The menu is kept so that network and fragment callbacks can change item visibility
        // later.
        mTitleMenu = menu;
        // Without a detail yet, the items keep the visibility set in the menu resource until the
        // getOrderDetail response sets item 1.
        if (mOrderDetail != null) {
            try {
                inflateTitle();
                // Items are addressed by position, not id: item 1 is shown only when the record
                // status equals "03", and item 0 follows a boolean resource. Reordering the menu
                // resource therefore changes which item gets toggled.
                mTitleMenu.getItem(1).setVisible("03".equals(mOrderDetail.getRecord().getStatus()));
                mTitleMenu.getItem(0).setVisible(getResources().getBoolean(R.bool.inquiry_show_patient_health_record));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This check runs after the status check, so if the fragment's last message carries a
        // custom attachment of type IM_DOCTOR_END, item 1 is hidden even when the status is "03".
        if (mFragment.getImMessages() != null && mFragment.getImMessages().size() > 0) {
            IMMessage message = mFragment.getImMessages().get(mFragment.getImMessages().size() - 1);
            if (message.getAttachment() instanceof CustomAttachment) {
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                if (attachment.getType() == CustomAttachmentType.IM_DOCTOR_END) {
                    mTitleMenu.getItem(1).setVisible(false);
                }
            }
        }


        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the read update without waiting, since its callbacks are empty, and then removes
        // the observers.
        readOrder();
        registerObservers(false);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in doInit return the new extras. fragment() has already
        // created mFragment, so the fragment keeps its original arguments.
        setIntent(intent);
        doInit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a detail the selection is not consumed here.
        if (mOrderDetail == null) {
            return false;
        }
        if (item.getItemId() == R.id.action_end_inquiry) {
            // Status "01" or "02" sends the cancel instruction and "03" ends the inquiry. Any
            // other status does nothing but still returns true.
            if ("01".equals(mOrderDetail.getRecord().getStatus()) || "02".equals(mOrderDetail.getRecord().getStatus())) {
                sendCancleInquiry();
            } else if ("03".equals(mOrderDetail.getRecord().getStatus())) {
                endInquiry();
            }
        } else if (item.getItemId() == R.id.action_patient) {
            // The patient action does nothing unless DoctorTask has an inquiry listener. A boolean
            // resource chooses between fetching a health-record session id first and passing the
            // user's id number directly.
            if (DoctorTask.getInstance().getInquiryListener() != null) {
                if (getResources().getBoolean(R.bool.inquiry_request_patient_health_record)) {
                    requestHealthRecordSessionId(mOrderDetail.getRecord().getUserId());
                } else {
                    DoctorTask.getInstance().getInquiryListener().onPatientDocument(mOrderDetail.getRecord().getUserId(), mOrderDetail.getRecord().getUserIdNo());
                }
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    public void readOrder() {
        // With no detail or record no request is sent. Both callbacks are empty, so the outcome of
        // the update is never checked.
        if (mOrderDetail == null || mOrderDetail.getRecord() == null) {
            return;
        }
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("linkId", mOrderDetail.getRecord().getId());
        param.put("status", "02");
        NetRequest.doPostRequest("/cms/msg/update", param, new Callback() {
            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onResponse(XBaseResponse response) {

            }
        }, false, String.class);
    }

    /**
     * Must be called with a non-null detail and record, which onOptionsItemSelected ensures. On
     * success the screen is left through onBackPressed, and on error the server message is shown
     * as a toast.
     */
    public void sendCancleInquiry() {
        showDialog();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("instructionsCode", "302002");
        param.put("userId", mOrderDetail.getRecord().getUserId());
        param.put("orderNo", mOrderDetail.getRecord().getId());
        NetRequest.doPostRequest("/consult/sendInstructionsMsg", param, new Callback() {
            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                showToast("取消成功");
                onBackPressed();
            }
        }, false, String.class);
    }
//    endregion

    //    region 结束问诊
    public void endInquiry() {
        // Unlike the cancel request, this one sends mOrderNo rather than the record id, plus an
        // empty url. On success it hides item 1 and lets the fragment end the inquiry, while the
        // screen stays open.
        showDialog();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("instructionsCode", "302003");
        param.put("userId", mOrderDetail.getRecord().getUserId());
        param.put("url", "");
        param.put("orderNo", mOrderNo);
        NetRequest.doPostRequest("/consult/sendInstructionsMsg", param, new Callback() {
            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                mTitleMenu.getItem(1).setVisible(false);
                mFragment.endInquiry();
            }
        }, false, String.class);
    }
//    endregion

    //region 刷新订单
    private String mOrderNo;

    public void getOrderDetail() {
        // A null or empty order number sends no request, and the title and fragment stay without a
        // detail.
        if (TextUtils.isEmpty(mOrderNo)) {
            return;
        }
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("orderNo", mOrderNo);
        param.put("userType", "01");
        NetRequest.doPostRequest("/consult/getConsultInfoByOrderNo", param, new Callback() {
            @Override
            public void onError(String code, String msg) {
                showToast(msg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                // The field is replaced by the response, and the title, menu and fragment are
                // refreshed only when both the detail and the fragment exist.
                mOrderDetail = (InquiryOrderDetail) response.getParam();
                if (mOrderDetail != null && mFragment != null) {
                    inflateTitle();
                    // Applies the same status rule as onCreateOptionsMenu for the case where the
                    // menu was created before this response arrived.
                    if (mTitleMenu != null) mTitleMenu.getItem(1).setVisible("03".equals(mOrderDetail.getRecord().getStatus()));
                    mFragment.setOrderDetail(mOrderDetail);
                }
            }
        }, false, InquiryOrderDetail.class);
    }
    //endregion

    public Menu getMenu() {
        // Null until onCreateOptionsMenu has run.
        return mTitleMenu;
    }

    public String getOrderNo() {
        // Null until it is set from the detail, the intent or the fragment's refreshOrder.
        return mOrderNo;
    }

    /**
     * Reads the content as JSON and switches on its integer "id". fastjson's getIntValue gives 0
     * for a missing key, which lands in the default branch. Content that is not JSON throws, and
     * the exception is swallowed without any message.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            int id = JSON.parseObject(content).getIntValue("id");
            switch (id) {
                case 1:
                    ToastHelper.showToastLong(this, "对方正在输入...");
                    break;
                default:
                    ToastHelper.showToast(this, "command: " + content);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Created lazily by fragment() and reused on later calls, including after onNewIntent.
     */
    MessageFragmentDoctor mFragment;

    @Override
    protected MessageFragmentDoctor fragment() {
        if (mFragment == null) {
            // The fragment's arguments are the launch extras plus "type" set to P2P, so it sees
            // the account, customization, anchor and order extras of the first intent.
            Bundle arguments = getIntent().getExtras();
            arguments.putSerializable("type", SessionTypeEnum.P2P);
            mFragment = new MessageFragmentDoctor();
            mFragment.setArguments(arguments);
            // countDownFinish hides item 1 if the menu exists, and refreshOrder replaces mOrderNo
            // and reloads the detail through getOrderDetail.
            mFragment.setOnFragmentListener(new MessageFragmentDoctor.OnFragmentListener() {
                @Override
                public void countDownFinish() {
                    if (mTitleMenu != null) {
                        mTitleMenu.getItem(1).setVisible(false);
                    }
                }

                @Override
                public void refreshOrder(String orderNo) {
                    mOrderNo = orderNo;
                    getOrderDetail();
                }
            });
            mFragment.setContainerId(R.id.message_fragment_container);
        }

        return mFragment;
    }


    /**
     * 健康档案
     */
    private void requestHealthRecordSessionId(final String patientId) {
        // Posts the patient id and, on success, hands the returned session id to onPatientDocument
        // where the other branch passes the user's id number. On error a warning toast shows the
        // server message.
        showDialog();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("patientId", patientId);
        NetRequest.doPostRequest("/third/cert/getJdyHealthRecordSessionId", param, new Callback() {
            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                ToastUtils.showWarn(P2PDoctorMessageActivity.this, msg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                HealthRecordEntity entity = (HealthRecordEntity) response.getParam();
                // The listener is fetched again from DoctorTask when the response arrives, not
                // reused from the menu handler.
                DoctorTask.getInstance().getInquiryListener().onPatientDocument(mOrderDetail.getRecord().getUserId(), entity.getSessionId());
            }
        }, false, HealthRecordEntity.class);
    }


    /**
     * 打开聊天界面
     *
     * @param context
     * @param contactId   聊天对象：包括accid 、账号、电话等
     * @param orderNo     订单号
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, String orderNo) {
        // Launches with only an order number, which doInit uses to fetch the detail. CLEAR_TOP
        // with SINGLE_TOP delivers the intent to an instance already on top through onNewIntent,
        // and doInit runs again there.
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        // A null order number is left out, and without a notification extra getOrderDetail then
        // sends no request.
        if (orderNo != null) {
            intent.putExtra("inquiry_order", orderNo);
        }
        intent.setClass(context, P2PDoctorMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 打开聊天界面
     *
     * @param context
     * @param contactId 聊天对象：包括accid 、账号、电话等
     * @param customization 修改聊天界面title icon，更多功能按钮，底部按钮，定位地址
     * @param anchor 锚点，标识从这条消息开始与对方聊天，为空则显示默认未读消息
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, InquiryOrderDetail details) {
        // Passes the full detail, so doInit takes the detail path and no fetch is made. The flags
        // behave as in the order-number overload.
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        if (details != null) {
            intent.putExtra("inquiry_order_detail", details);
        }
        intent.setClass(context, P2PDoctorMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Permission results are handed to MPermission along with this activity, and the methods
        // below carry its annotations for request code 256.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(256)
    public void onBasicPermissionSuccess() {
        Log.d("testtes","");
    }

    @OnMPermissionDenied(256)
    @OnMPermissionNeverAskAgain(256)
    public void onBasicPermissionFailed() {
        // Denial and never-ask-again both lead here and show the same short toast.
        Toast.makeText(this, "所需权限未全部授权，部分功能可能无法正常运行！", Toast.LENGTH_SHORT).show();
    }




}
