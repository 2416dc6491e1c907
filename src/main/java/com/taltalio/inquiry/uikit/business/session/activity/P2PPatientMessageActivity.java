/*
 * Runs the patient side of a one-to-one chat that is tied to an inquiry order. The order detail
 * comes either from the launch intent or from "/consult/getConsultInfoByOrderNo", and each loaded
 * copy goes to the message fragment and the title. The order status drives the toolbar menu and
 * which dialog the end action opens. Cancelling and ending both post to
 * "/consult/sendInstructionsMsg" and then refresh the detail or open the evaluation screen.
 * Observers are registered in doInit and removed in onDestroy, and custom notifications only show
 * while the activity is resumed.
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
import com.taltalio.inquiry.activity.DoctorDetailActivity;
import com.taltalio.inquiry.activity.EvaluateDetailActivity;
import com.taltalio.inquiry.avchatkit.common.permission.MPermission;
import com.taltalio.inquiry.avchatkit.common.permission.annotation.OnMPermissionDenied;
import com.taltalio.inquiry.avchatkit.common.permission.annotation.OnMPermissionGranted;
import com.taltalio.inquiry.avchatkit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.bean.Visiting;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.dialog.DealInquiryDialog;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.uikit.api.model.contact.ContactChangedObserver;
import com.taltalio.inquiry.uikit.api.model.main.OnlineStateChangeObserver;
import com.taltalio.inquiry.uikit.api.model.session.SessionCustomization;
import com.taltalio.inquiry.uikit.api.model.user.UserInfoObserver;
import com.taltalio.inquiry.uikit.api.wrapper.NimToolBarOptions;
import com.taltalio.inquiry.uikit.business.session.fragment.MessageFragmentPatient;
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

public class P2PPatientMessageActivity extends BaseMessageActivity {

    /**
     * Holds the inflated toolbar menu; it stays null until onCreateOptionsMenu runs, which is why
     * getOrderDetail and the fragment's countdown callback check it before hiding or showing item
     * 1.
     */
    public Menu mTitleMenu;
    /**
     * Comes from the intent extra in doInit, and each successful getOrderDetail response replaces
     * it; onOptionsItemSelected ignores clicks while it is null.
     */
    InquiryOrderDetail mOrderDetail;
    /**
     * Built once by fragment() and reused after that, including when onNewIntent reruns doInit.
     */
    MessageFragmentPatient mFragment;
    /**
     * True from onResume until onStop, so notifications still show while the activity is paused
     * but visible; showCommandMessage drops them otherwise.
     */
    private boolean isResume = false;
    /**
     * Both dialogs are created on first use and kept, but their listeners are set again each time
     * they are shown.
     */
    DealInquiryDialog confirmCancelDialog;
    DealInquiryDialog confirmEndDialog;


    /**
     * Returns early when the online-state feature is off; otherwise it shows the provider's text
     * for the current peer as the subtitle.
     */
    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    /**
     * One method both adds and removes observers, so the true call in doInit and the false call in
     * onDestroy touch the same set; the online-state check is repeated so that listener is paired
     * the same way.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKitImpl.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKitImpl.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (NimUIKitImpl.enableOnlineState()) {
            NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    /**
     * Takes the order number as a string under "inquiry_order". setFlags replaces the flags and
     * the later addFlags ORs into them, so NEW_TASK, CLEAR_TOP and SINGLE_TOP are all set. When an
     * instance is already on top, the intent goes to onNewIntent instead of creating a new
     * activity.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor,String inquiryOrder) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        if (inquiryOrder != null) {
            intent.putExtra("inquiry_order", inquiryOrder);
        }
        intent.setClass(context, P2PPatientMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Carries the whole order detail under "inquiry_order_detail", which doInit reads directly, so
     * no detail request is needed on open.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, InquiryOrderDetail detail) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        if (detail != null) {
            intent.putExtra("inquiry_order_detail", detail);
        }
        intent.setClass(context, P2PPatientMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Drops notifications from other sessions and from non-P2P session types.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }

            showCommandMessage(message);
        }
    };



    @Override
    protected void doInit() {
        // The detail is read before super.doInit, so it is already set if the base class builds
        // the fragment there, and fragment() can put its order id into the arguments.
        mOrderDetail = (InquiryOrderDetail) getIntent().getSerializableExtra("inquiry_order_detail");
        super.doInit();
        displayOnlineState();
        registerObservers(true);

        // When the screen is opened from a notification, the last message in this list must carry
        // "orderNo" in its remote extension, or the activity closes.
        ArrayList<IMMessage> imMessages = (ArrayList<IMMessage>) getIntent()
                .getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if(imMessages!=null && imMessages.size()>0){
            IMMessage imMessage = imMessages.get(imMessages.size() - 1);
            Map<String, Object> remoteExtension = imMessage.getRemoteExtension();
            if(remoteExtension == null || !remoteExtension.containsKey("orderNo")){
                //无订单
                ToastUtils.showHint(this,"");
                finish();
                return;
            }
            // String.valueOf accepts whatever type the extension holds; a numeric 12345 becomes
            // "12345". Storing it under "inquiry_order" lets getOrderDetail find it.
            String orderNo = String.valueOf(remoteExtension.get("orderNo")) ;
            getIntent().putExtra("inquiry_order", orderNo);
        }


        // With a detail already in hand, the fragment and title are filled at once; otherwise they
        // wait for the network response.
        if(mOrderDetail!=null){
            mFragment.setOrderDetail(mOrderDetail);
            setTitle(String.format("", mOrderDetail.getRecord().getDoctorName()));
        }else {
            getOrderDetail();
        }

    }

    /**
     * Needs mOrderDetail to be non-null; the end dialog is only reachable after a detail has
     * loaded. If evaluate is true, success opens the evaluation screen for the record; if false,
     * it reloads the order so the new status reaches the fragment and menu.
     */
    public void endInquiry(final boolean evaluate){
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("instructionsCode", "");
        params.put("orderNo", mOrderDetail.getRecord().getId());
        params.put("doctorId", mOrderDetail.getRecord().getDoctorId());
        NetRequest.doPostRequest("/consult/sendInstructionsMsg", params, new Callback() {
            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                mFragment.endInquiry();
                // Item 1 is hidden as soon as the end request succeeds, without waiting for the
                // status to change.
                mTitleMenu.getItem(1).setVisible(false);
                if(evaluate){
                    Intent intent = EvaluateDetailActivity.getIntent(P2PPatientMessageActivity.this,
                            mOrderDetail.getRecord(),
                            mOrderDetail.getRecord().isEvaluate());
                    startActivity(intent);
                }else {
                    getOrderDetail();
                }
            }
        }, false, Visiting.class);
    }

    /**
     * The order number comes first from the "inquiry_order" extra and then from the loaded
     * detail's record id. For example, an activity started with a detail but no number falls back
     * to the record id. With neither, no request is sent.
     */
    public void getOrderDetail(){
        String orderNo = getIntent().getStringExtra("inquiry_order");
        if(TextUtils.isEmpty(orderNo) && mOrderDetail!=null){
            orderNo = mOrderDetail.getRecord().getId();
        }

        if(TextUtils.isEmpty(orderNo)){
            return ;
        }

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("orderNo", orderNo);
        params.put("userType", "01");
        NetRequest.doPostRequest("/consult/getConsultInfoByOrderNo", params, new Callback() {
            @Override
            public void onError(String code, String msg) {
                showToast(msg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                // A response whose param is null leaves mOrderDetail null and the screen
                // unchanged.
                mOrderDetail = (InquiryOrderDetail) response.getParam();
                if(mOrderDetail!=null && mFragment!=null ){
                    // Uses the same rule as onCreateOptionsMenu, item 1 visible only for status
                    // "03", so the menu ends up the same whichever of the two runs first.
                    if (mTitleMenu != null) mTitleMenu.getItem(1).setVisible("03".equals(mOrderDetail.getRecord().getStatus()));
                    mFragment.setOrderDetail(mOrderDetail);
                    setTitle(String.format("", mOrderDetail.getRecord().getDoctorName()));

                }
            }
        }, false, InquiryOrderDetail.class);
    }


    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {

        }
    };

    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {
        }
    };

    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新
            if (!accounts.contains(sessionId)) {
                return;
            }
            displayOnlineState();
        }
    };



    @Override
    protected void initToolBar() {
        // No logo; the navigation icon is the back drawable.
        ToolBarOptions options = new NimToolBarOptions();
        options.logoId = 0;
        options.navigateId = R.drawable.inquiry_icon_back;
        setToolBar(R.id.toolbar, options);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_im_patient_inquiry_page, menu);
        mTitleMenu = menu;
        if(mOrderDetail!=null){
            // Item 1 shows only for status "03", and the check below can still hide it.
            menu.getItem(1).setVisible("03".equals(mOrderDetail.getRecord().getStatus()));
        }
        // If the newest loaded message has a custom attachment of type IM_DOCTOR_END, item 1 is
        // hidden whatever the order status.
        if (mFragment.getImMessages() != null && mFragment.getImMessages().size() > 0 && mFragment.getImMessages().get(mFragment.getImMessages().size() - 1).getAttachment() instanceof CustomAttachment && ((CustomAttachment) mFragment.getImMessages().get(mFragment.getImMessages().size() - 1).getAttachment()).getType() == CustomAttachmentType.IM_DOCTOR_END) {
            menu.getItem(1).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Observers are removed after the base class teardown, using the same pairing as doInit.
        super.onDestroy();


        registerObservers(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before doInit, so that doInit and getOrderDetail read the new extras
        // and not the ones from the original launch.
        setIntent(intent);
        doInit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves the click unhandled until a detail has loaded.
        if(mOrderDetail==null){
            return false;
        }
        if (item.getItemId() == R.id.action_end_inquiry) {
            // Statuses "00" to "02" offer cancellation and "03" offers ending. Any other status
            // does nothing, but the click is still reported as handled.
            if ("00".equals(mOrderDetail.getRecord().getStatus()) || "01".equals(mOrderDetail.getRecord().getStatus()) || "02".equals(mOrderDetail.getRecord().getStatus())) {
                showConfirmCancelDialog();
            } else if("03".equals(mOrderDetail.getRecord().getStatus())){
                showConfirmEndDialog();
            }
        } else if (item.getItemId() == R.id.action_doctor) {
            InquiryOrder record = mOrderDetail.getRecord();
            startActivity(DoctorDetailActivity.getIntent(this, record.getDoctorId(), record.getDeptId(), mOrderDetail.getRecord().isRetreat()));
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


    /**
     * Posts to the same endpoint and with the same order and doctor parameters as endInquiry, but
     * on success it only reloads the detail, and that response updates the fragment and the menu.
     */
    public void sendCancleInquiry() {
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("instructionsCode", "");
        params.put("doctorId", mOrderDetail.getRecord().getDoctorId());
        params.put("orderNo", mOrderDetail.getRecord().getId());
        NetRequest.doPostRequest("/consult/sendInstructionsMsg", params, new Callback() {
            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                getOrderDetail();

            }
        }, false, Visiting.class);
    }

    /**
     * Content is parsed as JSON and only the integer field is used: 1 shows a long typing toast,
     * and any other value shows the raw content. Content that is not valid JSON is ignored
     * silently.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }
        String content = message.getContent();
        try {
            int id = JSON.parseObject(content).getIntValue("");
            if (id == 1) {
                ToastHelper.showToastLong(P2PPatientMessageActivity.this, "对方正在输入...");
            } else {
                ToastHelper.showToast(P2PPatientMessageActivity.this, "command: " + content);
            }
        } catch (Exception e) {
        }
    }

    /**
     * In this dialog, only the negative button acts: it sends the cancellation. The positive
     * listener is empty.
     */
    public void showConfirmCancelDialog() {
        if (confirmCancelDialog == null) {
            confirmCancelDialog = new DealInquiryDialog(this, 0);
        }
        // The consult-name string resource fills the %s in the message and is also used as the
        // dialog title.
        String content = String.format("十分抱歉，医生目前还未%s，请您耐心等待或取消咨询。取消后订单金额将在24小时内原路退回您的支付账户。", getResources().getString(R.string.inquiry_consult_name));
        confirmCancelDialog.setContent(new StringBuilder("").append(getResources().getString(R.string.inquiry_consult_name)).toString(), content, "", "");
        confirmCancelDialog.setOnSubmitClickListener(new DealInquiryDialog.OnSubmitClickListener() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {
                sendCancleInquiry();
            }
        });
        confirmCancelDialog.show();
    }


    /**
     * Both buttons end the inquiry: the positive one then opens the evaluation screen, and the
     * negative one refreshes the order.
     */
    protected void showConfirmEndDialog() {
        if (confirmEndDialog == null) {
            confirmEndDialog = new DealInquiryDialog(this, 0);
        }

        confirmEndDialog.setContent("我要结束咨询", "结束咨询后，您可以对医生服务进行评价，如还需要咨询，您需要重新提交并支付咨询订单。", "", "");
        confirmEndDialog.setOnSubmitClickListener(new DealInquiryDialog.OnSubmitClickListener() {
            @Override
            public void onPositive() {
                endInquiry(true);
            }

            @Override
            public void onNegative() {
                endInquiry(false);
            }
        });
        confirmEndDialog.show();
    }

    @Override
    protected MessageFragmentPatient fragment() {
        // Built only on the first call; later calls return the same fragment, so the arguments
        // reflect the intent at that time.
        if (mFragment == null) {
            Bundle bundle = getIntent().getExtras();
            // Adds the P2P session type to the intent's extras before they become the fragment
            // arguments.
            bundle.putSerializable("type", SessionTypeEnum.P2P);
            // Without a detail the order number is already among the intent extras
            if (mOrderDetail != null) {
                bundle.putString("inquiry_order", mOrderDetail.getRecord().getId());
            }
            mFragment = new MessageFragmentPatient();
            // When the fragment's countdown ends, item 1 is hidden; when the fragment asks for a
            // refresh, the order detail is reloaded.
            mFragment.setOnFragmentListener(new MessageFragmentPatient.OnFragmentListener() {
                @Override
                public void countDownFinish() {
                    if(mTitleMenu!=null) {
                        mTitleMenu.getItem(1).setVisible(false);
                    }
                }

                @Override
                public void refreshOrder() {
                  getOrderDetail();
                }
            });
            mFragment.setArguments(bundle);
            mFragment.setContainerId(R.id.message_fragment_container);
        }

        return mFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_patient_message_activity;
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    /**
     * Returns null until the options menu has been created.
     */
    public Menu getMenu() {
        return mTitleMenu;
    }




    //region 注解权限申请
    //权限申请

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions
            , int[] grantResults) {
        /**
         * 代理权限申请结果
         */
        MPermission.onRequestPermissionsResult(this, requestCode, permissions
                , grantResults);
    }


    /**
     * MPermission routes results with request code 256 to these annotated methods. A grant only
     * logs, while a denial or never-ask-again both show the same short toast.
     */
    @OnMPermissionGranted(256)
    public void onBasicPermissionSuccess() {
        Log.d("testtes", "");
    }

    @OnMPermissionDenied(256)
    @OnMPermissionNeverAskAgain(256)
    public void onBasicPermissionFailed() {
        Toast.makeText(this, "所需权限未全部授权，部分功能可能无法正常运行！", Toast.LENGTH_SHORT).show();
    }
    //endregion


}
