package com.taltalio.inquiry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.activity.OutLineActivity;
import com.taltalio.inquiry.adapter.SessionPatientAdapter;
import com.taltalio.inquiry.avchatkit.common.util.DataLoadTemplateUtil;
import com.taltalio.inquiry.avchatkit.common.util.RecyclerViewUtils;
import com.taltalio.inquiry.bean.DespModeEntity;
import com.taltalio.inquiry.bean.MessageEntityPatient;
import com.taltalio.inquiry.bean.MessageSectionPatient;
import com.taltalio.inquiry.bean.NoticeEntity;
import com.taltalio.inquiry.bean.SwitchDeptEntity;
import com.taltalio.inquiry.bean.UnReadEntity;
import com.taltalio.inquiry.bean.WaitUnReadEntity;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.dialog.MultiDeptChoiceDialog;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.outer.DoctorProject;
import com.taltalio.inquiry.outer.DoctorTask;
import com.taltalio.inquiry.outer.PatientTask;
import com.taltalio.inquiry.task.CustomFragment;
import com.taltalio.inquiry.uikit.business.session.helper.MessageHelper;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.uikit.impl.NimUIKitImpl;
import com.taltalio.inquiry.utils.DealJson;
import com.taltalio.inquiry.utils.LoginHelper;
import com.taltalio.inquiry.utils.NotificationUtil;
import com.taltalio.inquiry.utils.UserHelper;
import com.taltalio.inquiry.utils.ViewUtils;
import com.taltalio.inquiry.weight.OnlineStatePopup;
import com.taltalio.inquiry.weight.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import razerdp.basepopup.BasePopupWindow;

public class SessionPatientFragment extends CustomFragment implements BaseQuickAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, DoctorProject.Callback, MultiDeptChoiceDialog.OnItemClickListener, LoginHelper.LoginCallback, com.netease.nimlib.sdk.Observer<RevokeMsgNotification>, BaseQuickAdapter.RequestLoadMoreListener {

    private static final int REQUEST_CODE_OFFLINE_REASON = 1;
    private ImageView mIvTriangle;
    private TextView tvOnLineState;
    private boolean isNeedUpdateList = true;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mSessions;
    private RecyclerViewUtils mRecyclerViewUtils;
    private long clickTime;
    private TextView tvWaitingCount;
    private TextView tvWaitingPersonCount;
    private SessionPatientAdapter mSessionPatientAdapter;
    private MultiDeptChoiceDialog multiDeptChoiceDialog;
    private boolean isClickSwitch = false;
    private int mPageNo = 1;
    private OnlineStatePopup mStatePopup;
    private MsgServiceObserve mMsgServiceObserve;
    private String mSelectedMsgId;
    private TextView mHelloDoctor;
    private TextView mCurrentDeptName;
    private int doubleClickCount;
    private SwitchDeptEntity currentSwitchDeptEntity;
    private Observer<CustomNotification> mNoticeObserver;

    private void onWaitInquiryClick(View v) {
        DoctorTask.getInstance().waitInquiry(getActivity());
    }

    private void clearCurrentSwitchDept() {
        setCurrentSwitchDeptEntity(null);
    }

    private boolean enableSwitch() {
        List<SwitchDeptEntity> tmpSwitchDepts = UserHelper.getInstance().getTmpSwitchDepts();
        return tmpSwitchDepts != null && tmpSwitchDepts.size() > 1;
    }

    private void getDespMode() {
        TreeMap<String, Object> param = new TreeMap<>();
        NetRequest.doPostRequest("/base/initial", param, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                if (null != response) {
                    String mode = ((DespModeEntity) response.getParam()).getMode();
                    UserHelper.getInstance().setDespMode(mode);
                    if (UserHelper.getInstance().getDespMode().equals("1")) {
                        mCurrentDeptName.setVisibility(View.GONE);
                    } else {
                        mCurrentDeptName.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
            }
        }, false, DespModeEntity.class);
    }

    public static SessionPatientFragment getInstance(Class<? extends Activity> clazz) {
        SessionPatientFragment fragment = new SessionPatientFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("notificationEntrance", clazz);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @return 是否显示
     */
    private boolean isSHowInSession(String status) {
        return "03".equals(status) || "04".equals(status) || "05".equals(status) || "06".equals(status) || "07".equals(status) || "08".equals(status)
                || "09".equals(status) || "99".equals(status) || ("10").equals(status);
    }

    private void onDeptSwitch() {
        if (currentSwitchDeptEntity != null && !TextUtils.isEmpty(currentSwitchDeptEntity.getSwitchName())) {
            mCurrentDeptName.setText(currentSwitchDeptEntity.getSwitchName());
        }
    }

    private void resetUnreadCount() {
        ViewUtils.showUnReadDot(tvWaitingCount, 0);
        if (DoctorTask.getInstance().getInquiryListener() != null) {
            DoctorTask.getInstance().getInquiryListener().updateUnreadMsgCount(0);
        }
    }

    private void showOutLineRequestDialog(int status) {
        startActivityForResult(OutLineActivity.getIntent(getContext(), status), REQUEST_CODE_OFFLINE_REASON);
    }

    private void switchStatus(final int status, String offlineReason) {
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("status", String.valueOf(status));
        if (!TextUtils.isEmpty(offlineReason)) {
            params.put("offlineReason", offlineReason);
        }
        NetRequest.doPostRequest("/doctor/update/status", params, new Callback() {
            @Override
            public void onError(String code, String message) {
                dismissDialog();
                showToast(message);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                if (response.getRespCode().equals("000022")) {
                    startActivityForResult(OutLineActivity.getIntent(getContext(), status), REQUEST_CODE_OFFLINE_REASON);
                } else {
                    UserHelper.getInstance().setDoctorOnLineStatus(status);
                    onUpdateOnLineState(status);
                }
            }

        }, false, String.class);
    }

    private void toggleNotification() {
        NotificationUtil.showNotifyDialog(getContext(), "哎哟，你的消息通知还没开启呢~\n开启后才能接收相关通知哟！");
        Class<? extends Activity> clazz = (Class<? extends Activity>) getArguments().getSerializable("notificationEntrance");
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = true;
        config.vibrate = true;
        config.titleOnlyShowAppName = false;
        config.notificationEntrance = clazz;
        NIMClient.updateStatusBarNotificationConfig(config);
        NIMClient.toggleNotification(true);
    }

    private void updateMessageState(String messageId, Callback callback) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("msgId", messageId);
        map.put("status", "02");
        NetRequest.doPostRequest("/cms/msg/update", map, callback, false, String.class);
    }

    public void getMsgCount() {
        TreeMap<String, Object> params = new TreeMap<>();
        NetRequest.doPostRequest("/cms/msg/unread/cnt", params, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                try {
                    UnReadEntity unReadEntity = (UnReadEntity) response.getParam();
                    if (DoctorTask.getInstance().getInquiryListener() != null) {
                        DoctorTask.getInstance().getInquiryListener().updateUnreadMsgCount(Integer.parseInt(unReadEntity.getImCnt()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        }, false, UnReadEntity.class);
    }

    public void getWaitingForConsultCount() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("status", "01,02");
        NetRequest.doPostRequest("/consult/getConsultCountWithUnreadMsg", map, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                try {
                    WaitUnReadEntity waitUnReadEntity = (WaitUnReadEntity) response.getParam();
                    onConsultCountSuccess(waitUnReadEntity.getConsultSum());
                    ViewUtils.showUnReadDot(tvWaitingCount, waitUnReadEntity.getUnreadSum());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        }, false, WaitUnReadEntity.class);
    }

    public void loadMessageList() {
        TreeMap<String, Object> map = new TreeMap<>();
        if (mPageNo == 1 && mSessionPatientAdapter != null && mSessionPatientAdapter.getData() != null && mSessionPatientAdapter.getData().size() > 0) {
            if (!isClickSwitch) {
                map.put("lastTime", mSessionPatientAdapter.getData().get(0).t.getPushTime());
            } else {
                mSessionPatientAdapter.getData().clear();
            }
            map.put("rows", 300);
        } else {
            map.put("rows", 20);
        }
        map.put("pageNo", mPageNo);
        map.put("type", "03");
        SwitchDeptEntity currentSwitchDeptEntity = getCurrentSwitchDeptEntity();
        if (currentSwitchDeptEntity != null && !TextUtils.isEmpty(currentSwitchDeptEntity.getSwitchId())) {
            map.put("distinctParam", currentSwitchDeptEntity.getSwitchId());
        }
        NetRequest.doPostRequest("/cms/msg/list", map, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (response.getParam() == null) return;
                List<MessageEntityPatient> respList = (List<MessageEntityPatient>) response.getParam();
                List<MessageSectionPatient> sessionList = new ArrayList<>(respList.size());
                for (MessageEntityPatient messageEntity : respList) {
                    sessionList.add(new MessageSectionPatient(messageEntity));
                }
                if (mPageNo == 1 && mSessionPatientAdapter.getData() != null && mSessionPatientAdapter.getData().size() > 0) {
                    for (int j = 0; j < sessionList.size(); j++) {
                        for (int i = 0; i < mSessionPatientAdapter.getData().size(); i++) {
                            if (sessionList.get(j).t.getId().equals(mSessionPatientAdapter.getData().get(i).t.getId())) {
                                mSessionPatientAdapter.getData().get(i).t = sessionList.get(j).t;
                                sessionList.remove(j);
                                j--;
                                break;
                            }
                        }
                    }
                    if (sessionList.size() > 0) {
                        DataLoadTemplateUtil.loadData(mSessions, mSessionPatientAdapter, sessionList);
                    }
                    Collections.sort(mSessionPatientAdapter.getData());
                } else {
                    DataLoadTemplateUtil.loadData(mSessions, mSessionPatientAdapter, sessionList);
                }
                if (mSessionPatientAdapter.getData() != null && mSessionPatientAdapter.getData().size() > 0) {
                    Iterator<MessageSectionPatient> iterator = mSessionPatientAdapter.getData().iterator();
                    while (iterator.hasNext()) {
                        MessageSectionPatient entity = iterator.next();
                        if (!isSHowInSession(entity.t.getDetail().getConsultStatus())) {
                            iterator.remove();
                        }
                    }
                }
                mSessionPatientAdapter.notifyDataSetChanged();
                onDeptSwitch();
            }

            @Override
            public void onError(String code, String message) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A next page that failed is asked for again, and the list stops loading.
                if (mPageNo > 1) {
                    mPageNo--;
                    mSessionPatientAdapter.loadMoreComplete();
                }
            }
        }, true, MessageEntityPatient.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.inquiry_header_wait_for_consult_count, null, false);
        TextView textView = headerView.findViewById(R.id.tv_waitting_title);
        String text = textView.getText().toString();
        text = String.format(text, getResources().getString(R.string.inquiry_consult_name));
        textView.setText(text);
        headerView.setOnClickListener(v -> onWaitInquiryClick(v));
        mCurrentDeptName.setOnClickListener(this);
        tvWaitingCount = headerView.findViewById(R.id.tvWaitingCount);
        tvWaitingPersonCount = headerView.findViewById(R.id.tvWaitingPersonCount);
        mSessionPatientAdapter = new SessionPatientAdapter();
        mSessionPatientAdapter.setHeaderView(headerView);
        mRecyclerViewUtils = new RecyclerViewUtils(mSessions);
        mSessions.setAdapter(mSessionPatientAdapter);
        mSessions.getItemAnimator().setChangeDuration(0);

        mSessionPatientAdapter.setOnItemClickListener(this);
        mSessionPatientAdapter.setOnLoadMoreListener(this, mSessions);

        toggleNotification();

        DoctorProject.getInstance().setCallback(this);

        NIMClient.getService(MsgServiceObserve.class)
                .observeCustomNotification(mNoticeObserver = new com.netease.nimlib.sdk.Observer<CustomNotification>() {
                    @Override
                    public void onEvent(CustomNotification customNotification) {
                        NoticeEntity entity = DealJson.toObject(customNotification.getContent(), NoticeEntity.class);
                        if (entity != null && !TextUtils.isEmpty(entity.getType())) {
                            if (entity.getType().equals("QUERY_IM")) {
                                getMsgCount();
                                if (isNeedUpdateList) {
                                    isClickSwitch = false;
                                    onRefresh();
                                }
                            } else if (entity.getType().equals("QUERY_MSG")) {
                                if (PatientTask.getInstance().getInquiryListener() != null) {
                                    PatientTask.getInstance().getInquiryListener().updateNoticeList();
                                }
                            }
                        }
                    }
                }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OFFLINE_REASON) {
            if (resultCode == Activity.RESULT_OK) {
                int newStatus = data.getIntExtra("newStatus", 1);
                String offlineReason = data.getStringExtra("reason");
                switchStatus(newStatus, offlineReason);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inquiry_fragment_im_session_patient, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivTriangle) {
            if (mStatePopup == null) {
                mStatePopup = new OnlineStatePopup(getActivity());
                mStatePopup.setOnLineClick(popup -> onOnLineClick(popup));
                mStatePopup.setOutLineClick(popup -> onOutLineClick(popup));
            }
            mStatePopup.setBtnState(1 == UserHelper.getInstance().getDoctorOnLineStatus());
            ViewUtils.rotateArrow(mIvTriangle, 180);
            mStatePopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ViewUtils.rotateArrow(mIvTriangle, 0);
                }
            });
            tvOnLineState.post(() -> showStatePopup());
        } else if (v.getId() == R.id.tv_session_dept_name) {
            if (!enableSwitch()) return;
            if (multiDeptChoiceDialog != null) {
                multiDeptChoiceDialog.dismiss();
            }
            multiDeptChoiceDialog = new MultiDeptChoiceDialog(getContext());
            multiDeptChoiceDialog.setDatas(UserHelper.getInstance().getTmpSwitchDepts());
            multiDeptChoiceDialog.setOnItemClickListener(this);
            multiDeptChoiceDialog.showPopupWindow();

        }
    }

    @Override
    protected void onVivible() {
        isNeedUpdateList = true;
        if (!TextUtils.isEmpty(mSelectedMsgId)) {
            for (int i = 0; i < mSessionPatientAdapter.getData().size(); i++) {
                if (mSelectedMsgId.equals(mSessionPatientAdapter.getData().get(i).t.getId()))
                    mSessionPatientAdapter.getData().get(i).t.setItemCnt(0);
            }
            mSessionPatientAdapter.notifyDataSetChanged();
            updateMessageState(mSelectedMsgId, new Callback() {
                @Override
                public void onResponse(XBaseResponse response) {
                    mSelectedMsgId = "";
                    isClickSwitch = false;
                    onRefresh();
                }

                @Override
                public void onError(String code, String message) {
                    mSelectedMsgId = "";
                }
            });
        } else {
            isClickSwitch = false;
            onRefresh();
        }

        if (mMsgServiceObserve == null) {
            mMsgServiceObserve = NIMClient.getService(MsgServiceObserve.class);
            mMsgServiceObserve.observeRevokeMessage(this, true);
        }

    }

    @Override
    protected void onHiden() {
        isNeedUpdateList = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(mNoticeObserver, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMsgServiceObserve != null) mMsgServiceObserve.observeRevokeMessage(this, false);
    }

    private void showStatePopup() {
        mStatePopup.showPopupWindow(tvOnLineState);
    }

    private void onOnLineClick(BasePopupWindow popup) {
        switchStatus(1, "");
        mStatePopup.dismiss();
    }

    private void onOutLineClick(BasePopupWindow popup) {
        if (tvOnLineState.getText().toString().trim().equals("离线")) {
            mStatePopup.dismiss();
            return;
        }
        switchStatus(0, "");
        mStatePopup.dismiss();
    }

    private void onConsultCountSuccess(int consultCount) {
        tvWaitingPersonCount.setText(consultCount + "位");
    }

    @Override
    public void onEvent(RevokeMsgNotification revokeMsgNotification) {
        if (revokeMsgNotification != null && revokeMsgNotification.getMessage() != null) {
            IMMessage revokeMsg = revokeMsgNotification.getMessage();
            if (revokeMsg == null) return;

            MessageHelper.getInstance().onRevokeMessage(revokeMsg, NimUIKitImpl.getAccount());
        }
    }

    private void onUpdateOnLineState(int onLineStatus) {
        tvOnLineState.setText(onLineStatus == 1 ? "在线" : "离线");
    }

    public SwitchDeptEntity getCurrentSwitchDeptEntity() {
        return currentSwitchDeptEntity;
    }

    public void setCurrentSwitchDeptEntity(SwitchDeptEntity currentSwitchDeptEntity) {
        this.currentSwitchDeptEntity = currentSwitchDeptEntity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHelloDoctor = view.findViewById(R.id.tv_hello_doctor);
        mSessions = view.findViewById(R.id.rv_im_sessions);
        tvOnLineState = view.findViewById(R.id.tvOnLineState);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mIvTriangle = view.findViewById(R.id.ivTriangle);
        mIvTriangle.setOnClickListener(this);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_2A56C6);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mCurrentDeptName = view.findViewById(R.id.tv_session_dept_name);
        UserHelper.getInstance().setReSetCallBack(() -> clearCurrentSwitchDept());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (System.currentTimeMillis() - clickTime > 800) {
            MessageSectionPatient section = (MessageSectionPatient) adapter.getItem(position);
            if (!section.isHeader) {
                MessageEntityPatient messageEntityPatient = section.t;
                mSelectedMsgId = messageEntityPatient.getId();
                messageEntityPatient.setItemCnt(0);
                mSessionPatientAdapter.notifyDataSetChanged();
                if (mMsgServiceObserve != null) {
                    mMsgServiceObserve.observeRevokeMessage(this, false);
                    mMsgServiceObserve = null;
                }
                DoctorTask.getInstance().startP2PChat(getContext(), messageEntityPatient.getDetail().getToUserId().toLowerCase(),
                        messageEntityPatient.getLinkId());
            }
            clickTime = System.currentTimeMillis();

        }
    }

    @Override
    public void onSuccess() {
        dismissDialog();
        if (multiDeptChoiceDialog != null) multiDeptChoiceDialog.dismiss();
        resetUnreadCount();
        isClickSwitch = true;
        onRefresh();
        mSelectedMsgId = "";
    }

    @Override
    public void onFailure(int code, String msg) {
        dismissDialog();
        ToastUtils.showWarn(getContext(), msg);
    }

    @Override
    public void onRefresh() {
        mPageNo = 1;
        getMsgCount();
        getWaitingForConsultCount();
        loadMessageList();
    }

    @Override
    public void onMultiDeptItemClick(SwitchDeptEntity dept) {
        if (multiDeptChoiceDialog != null) multiDeptChoiceDialog.dismiss();
        mSwipeRefreshLayout.setRefreshing(true);
        setCurrentSwitchDeptEntity(dept);
        isClickSwitch = true;
        onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        mPageNo++;
        loadMessageList();
    }

    @Override
    public void onResume() {
        super.onResume();
        mHelloDoctor.setText(String.format("您好,%s医生", UserHelper.getInstance().getUserName()));
        onUpdateOnLineState(UserHelper.getInstance().getDoctorOnLineStatus());
        List<SwitchDeptEntity> tmpSwitchDepts = UserHelper.getInstance().getTmpSwitchDepts();
        String deptName = UserHelper.getInstance().getDeptName();
        if (currentSwitchDeptEntity != null && !TextUtils.isEmpty(currentSwitchDeptEntity.getSwitchName())) {
            deptName = currentSwitchDeptEntity.getSwitchName();
        } else {
            if (tmpSwitchDepts != null && tmpSwitchDepts.size() > 1) {
                deptName = tmpSwitchDepts.get(0).getSwitchName();
            }
        }
        mCurrentDeptName.setText(deptName);
        mCurrentDeptName.setCompoundDrawablesWithIntrinsicBounds(0, 0, enableSwitch() ? R.drawable.inquiry_white_arrow : 0, 0);

        if (getResources().getBoolean(R.bool.inquiry_show_session_dept_name)) {
            mCurrentDeptName.setVisibility(View.VISIBLE);
        } else {
            mCurrentDeptName.setVisibility(View.GONE);
        }


        if (multiDeptChoiceDialog != null) multiDeptChoiceDialog.dismiss();
    }

    @Override
    public void onDoubleClick() {

        List<Integer> cntPos = new ArrayList<>();
        List<MessageSectionPatient> datas = mSessionPatientAdapter.getData();

        if (datas.size() == 0) {
            doubleClickCount = 0;
            return;
        }

        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).t.getItemCnt() > 0) {
                cntPos.add(i);
            }
        }

        if (cntPos.size() == 0) {
            doubleClickCount = 0;
            return;
        }

        int rPos = doubleClickCount % cntPos.size();

        mRecyclerViewUtils.smoothMoveToPosition(cntPos.get(rPos) + 1);
        ++doubleClickCount;

        if (doubleClickCount == cntPos.size()) {
            doubleClickCount = 0;
        }

    }
}
