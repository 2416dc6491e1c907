/*
 * Exercises the consultation chat end to end under Robolectric: a local BackendServer answers HTTP
 * calls, the IM client keeps the message sessions, and both chat screens are built from the
 * intents NimUIKit.startChatting queues. Each test logs a role in through LoginHelper, creates and
 * pays an order, opens the matching chat and clicks its views. It then waits with await until the
 * laid-out list shows the expected texts, cards or images. State-changing cards are posted to the
 * backend as the doctor. IM sessions are read back by switching the current IM login. Every screen
 * built is kept so stop can destroy it.
 */
package com.taltalio.inquiry.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.taltalio.inquiry.activity.PatientBackend.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimHub;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.avchatkit.activity.AVChatActivity;
import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.outer.DoctorInquiryListenerWrap;
import com.taltalio.inquiry.outer.DoctorTask;
import com.taltalio.inquiry.outer.InquirySDK;
import com.taltalio.inquiry.uikit.api.NimUIKit;
import com.taltalio.inquiry.uikit.business.session.activity.P2PDoctorMessageActivity;
import com.taltalio.inquiry.uikit.business.session.activity.P2PPatientMessageActivity;
import com.taltalio.inquiry.uikit.business.session.fragment.MessageFragmentDoctor;
import com.taltalio.inquiry.uikit.business.session.fragment.MessageFragmentPatient;
import com.taltalio.inquiry.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.taltalio.inquiry.utils.LoginHelper;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import com.taltalio.inquiry.activity.PatientBackend;

/**
 * The consultation chat of both parties, with the backend and IM stand-ins: the platform's order-state cards,
 * texts and a photo each way, accept and end.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFlowTest {

    /**
     * Session ids for LoginHelper.login and for backend posts; in these tests the patient's IM
     * account is p2001 and the doctor's is d1001.
     */
    private static final String PATIENT = "patient-session-1";
    private static final String DOCTOR = "doctor-session-1";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity controller the helpers build; stop winds them all down, and a test that
     * destroys one itself removes it from this list first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer backend;
    /**
     * The server's address, reused by post and by the detail helper for direct requests.
     */
    private String url;

    @Before
    public void start() throws Exception {
        backend = new BackendServer();
        url = backend.start();
        // The host's start: the SDK (IM client, UI kit, cards) and, after the privacy agreement, the IM and the
        // card parser and holders; then the backend stand-in's address.
        InquirySDK.init(app, false);
        InquirySDK.initAfterAgreePrivacyAgreement(app);
        UrlConstant.setDefaultConfig(url, "app", "secret", "plat");
        // The IM stand-in keeps its sessions for the whole run: cards other tests left between the two seed
        // accounts are taken back, so the chats start empty.
        for (String[] pair : new String[][]{{"p2001", "d1001"}, {"d1001", "p2001"}}) {
            NIMClient.getService(AuthService.class).login(new LoginInfo(pair[0], "token"));
            shadowOf(Looper.getMainLooper()).idle();
            // Re-queries after each round of revokes until the session reads empty; one query
            // returns at most 100 messages, so a longer leftover history takes several rounds.
            for (List<IMMessage> left; !(left = sessionOf(pair[0], pair[1])).isEmpty(); ) {
                for (IMMessage m : left) {
                    NIMClient.getService(MsgService.class).revokeMessage(m);
                }
            }
        }
        // Tests begin logged out of the IM and then log in through LoginHelper.
        NIMClient.getService(AuthService.class).logout();
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : screens) {
            // Each screen goes through pause, stop and destroy in that order before logout, so
            // timers tied to its lifecycle end before the next test.
            screen.pause().stop().destroy();
        }
        LoginHelper.getInstance().logout();
        backend.stop();
    }

    @Test
    public void patientSeesTheStartCardChatsSendsAPhotoAndGetsTheEndCard() throws Exception {
        login(PATIENT, false);
        String orderNo = paidOrder("头疼三天，伴有低烧");

        P2PPatientMessageActivity chat = open(P2PPatientMessageActivity.class, "d1001", orderNo);
        RecyclerView list = chat.findViewById(R.id.messageListView);
        await(() -> texts(list).contains("头疼三天，伴有低烧"));
        // Waiting for the doctor: the patient may cancel, the input bar is not offered yet.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.messageActivityBottomLayout).getVisibility());

        // The doctor accepts (as the doctor's waiting list does): the card shows and the input bar opens.
        post(DOCTOR, "/consult/sendInstructionsMsg", "{\"instructionsCode\":\"302001\",\"orderNo\":\"" + orderNo + "\"}");
        await(() -> texts(list).contains("王建国医生已接诊")
                && chat.findViewById(R.id.messageActivityBottomLayout).getVisibility() == View.VISIBLE);

        EditText input = chat.findViewById(R.id.editTextMessage);
        // A blank text is tried first, and count is read after that click, so the assertion below
        // can show the blank added no row.
        input.setText("   ");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        int count = list.getAdapter().getItemCount();
        input.setText("头疼三天");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        await(() -> texts(list).contains("头疼三天"));
        // Example: if count is 5 after the blank, exactly 6 rows must follow the real send; a sent
        // blank would have made it 7.
        assertEquals("a blank text is not sent", count + 1, list.getAdapter().getItemCount());
        // The input box is cleared after a successful send.
        assertEquals("", input.getText().toString());

        // A text from d1001 to p2001 arrives while the patient's chat is open and must appear in
        // its list.
        NimHub.injectTextMessage("d1001", "p2001", "多喝水，注意休息");
        await(() -> texts(list).contains("多喝水，注意休息"));

        // A photo through the image action: picked in the picker, sent as an image message.
        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        ((ViewGroup) chat.findViewById(R.id.actionsLayout)).getChildAt(0).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        File photo = photo();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The picker's result is fed back as if the user had chosen the one temporary PNG file.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        await(() -> images(list) == 1);

        // The doctor's session got the text and the photo, after the two cards.
        List<IMMessage> doctorSide = sessionOf("d1001", "p2001");
        assertEquals(MsgTypeEnum.custom, doctorSide.get(0).getMsgType());
        assertEquals(MsgTypeEnum.custom, doctorSide.get(1).getMsgType());
        assertEquals("头疼三天", doctorSide.get(2).getContent());
        assertEquals(MsgTypeEnum.image, doctorSide.get(doctorSide.size() - 1).getMsgType());

        // The doctor ends: the end card offers the patient to continue or to end.
        post(DOCTOR, "/consult/sendInstructionsMsg", "{\"instructionsCode\":\"302003\",\"orderNo\":\"" + orderNo + "\"}");
        int before = list.getAdapter().getItemCount();
        // Runs main-looper tasks one at a time until the end card adds a row, instead of idling
        // the whole queue, so work queued after the card has not run yet.
        while (list.getAdapter().getItemCount() == before) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The card's arrival also refreshes the order, now "04": that answer would show the evaluation banner,
        // whose colour is an emptied string (Color.parseColor("") in MessageFragmentPatient.handleEvaTip) and
        // throws; it is dropped here so the card's own offer can be used.
        NetRequest.cleanTask();
        // Laid out again so that the newest row, the end card, is bound and is the list's last
        // child.
        layout(list);
        View endCard = list.getChildAt(list.getChildCount() - 1);
        assertTrue(texts(endCard).contains("问诊已结束"));
        assertEquals(View.VISIBLE, endCard.findViewById(R.id.btn_left).getVisibility());
        assertTrue(endCard.findViewById(R.id.btn_left).isEnabled());
        assertTrue(endCard.findViewById(R.id.btn_right).isEnabled());

        // "End" sends the patient's instruction, whose code is an emptied string: the platform refuses it.
        endCard.findViewById(R.id.btn_right).performClick();
        await(() -> "缺少参数:instructionsCode".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void doctorAcceptsChatsSeesThePatientsPhotoAndEnds() throws Exception {
        // The patient's side before the doctor opens the chat: the order and a photo.
        login(PATIENT, false);
        String orderNo = paidOrder("咳嗽一周");
        // Sent while still logged in as the patient, so the photo is in the session with d1001
        // before the doctor opens the chat.
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createImageMessage("d1001", SessionTypeEnum.P2P, photo()), false);
        LoginHelper.getInstance().logout();

        login(DOCTOR, true);
        P2PDoctorMessageActivity chat = open(P2PDoctorMessageActivity.class, "p2001", orderNo);
        RecyclerView list = chat.findViewById(R.id.messageListView);
        // The order's description and that one photo must both be listed once the doctor's chat
        // has loaded.
        await(() -> texts(list).contains("咳嗽一周") && images(list) == 1);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_confirm_bottom_view).getVisibility());

        // Accept on this screen sends an emptied instruction code (MessageFragmentDoctor.sendInquiry): refused.
        chat.findViewById(R.id.btn_confirm).performClick();
        await(() -> "缺少参数:instructionsCode".equals(ShadowToast.getTextOfLatestToast()));

        // Accepted from the waiting list (302001): the card shows here and in the patient's session.
        post(DOCTOR, "/consult/sendInstructionsMsg", "{\"instructionsCode\":\"302001\",\"orderNo\":\"" + orderNo + "\"}");
        await(() -> texts(list).contains("王建国医生已接诊")
                && chat.findViewById(R.id.messageActivityBottomLayout).getVisibility() == View.VISIBLE);
        // Menu item 1 is the item the end step later hides.
        assertTrue(chat.getMenu().getItem(1).isVisible());

        // A text from p2001 to d1001 arrives while the doctor's chat is open.
        NimHub.injectTextMessage("p2001", "d1001", "头疼三天");
        await(() -> texts(list).contains("头疼三天"));
        // 常用语: the doctor's templates in a popup; the one picked goes into the input.
        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        tapAction(chat, "常用语");
        await(() -> shadowOf(app).getLatestPopupWindow() != null);
        // The popup's content lies outside the chat's view tree, so it is reached through the
        // latest popup window of the shadow application.
        RecyclerView templates = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_rv_msg_template);
        layout(templates);
        // Child 1 is the second template; its text lands in the input, and the next line then
        // overwrites it.
        templates.getChildAt(1).performClick();
        assertEquals("建议一周后到医院复查。", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("多喝水，注意休息");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        await(() -> texts(list).contains("多喝水，注意休息"));

        // End: the end card shows, the input bar and the end item go.
        shadowOf(chat).clickMenuItem(R.id.action_end_inquiry);
        await(() -> texts(list).contains("问诊已结束")
                && chat.findViewById(R.id.messageActivityBottomLayout).getVisibility() == View.GONE);
        assertFalse(chat.getMenu().getItem(1).isVisible());

        List<IMMessage> patientSide = sessionOf("p2001", "d1001");
        List<String> contents = new ArrayList<>();
        for (IMMessage m : patientSide) {
            // Custom messages become their attachment type, images become "image" and texts keep
            // their content, giving one comparable string per message.
            contents.add(m.getMsgType() == MsgTypeEnum.custom
                    ? String.valueOf(((com.taltalio.inquiry.ImMessage.CustomAttachment) m.getAttachment()).getType())
                    : m.getMsgType() == MsgTypeEnum.image ? "image" : m.getContent());
        }
        // The expected sequence is the order's first card and the photo, then the accept card,
        // both texts, and finally the end card.
        assertEquals(java.util.Arrays.asList("301001", "image", "302001", "头疼三天", "多喝水，注意休息", "302003"), contents);
    }

    @Test
    public void videoConsultCallScreenNamesThePatientAndHangsUp() throws Exception {
        login(PATIENT, false);
        // Consult type 02 is used here; with this order the doctor's action list must offer the
        // video call.
        String orderNo = paidOrder("02", "皮疹");
        LoginHelper.getInstance().logout();
        login(DOCTOR, true);
        post(DOCTOR, "/consult/sendInstructionsMsg", "{\"instructionsCode\":\"302001\",\"orderNo\":\"" + orderNo + "\"}");
        // Runs the main-looper work left by the logins and the post before the chat screen is
        // built.
        shadowOf(Looper.getMainLooper()).idle();
        P2PDoctorMessageActivity chat = open(P2PDoctorMessageActivity.class, "p2001", orderNo);
        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        await(() -> texts(actions).contains("视频通话"));

        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        tapAction(chat, "视频通话");
        // The call screen is started from the application, so its intent is taken from there and
        // the screen is built by hand with that intent.
        Intent call = shadowOf(app).getNextStartedActivity();
        ActivityController<AVChatActivity> controller = Robolectric.buildActivity(AVChatActivity.class, call).setup();
        screens.add(controller);
        AVChatActivity screen = controller.get();
        assertEquals("林小明", ((TextView) screen.findViewById(R.id.avchat_peer_name)).getText().toString());
        assertEquals("视频通话", ((TextView) screen.findViewById(R.id.avchat_call_type)).getText().toString());
        screen.findViewById(R.id.avchat_hang_up).performClick();
        // Hanging up finishes the call screen at once, without any further looper idling.
        assertTrue(screen.isFinishing());
    }

    /** A chat opened from a notification whose last message carries no remote extension closes, as one without an order does. */
    @Test
    public void chatsOpenedFromANotificationWithoutExtensionClose() {
        login(PATIENT, false);
        ArrayList<IMMessage> notified = new ArrayList<>();
        notified.add(MessageBuilder.createTextMessage("d1001", SessionTypeEnum.P2P, "您好"));
        // isFinishing right after setup shows that the screen closed itself while it was being
        // created.
        assertTrue(openNotified(P2PPatientMessageActivity.class, "d1001", notified).isFinishing());
        LoginHelper.getInstance().logout();
        login(DOCTOR, true);
        assertTrue(openNotified(P2PDoctorMessageActivity.class, "p2001", notified).isFinishing());
    }

    /** The order detail request fails: both chats show the platform's message, the doctor's menu does nothing. */
    @Test
    public void failedOrderDetailIsShownOnBothChats() {
        login(PATIENT, false);
        // NO404 makes the detail request fail, and the toast carries the server's message with
        // that number.
        open(P2PPatientMessageActivity.class, "d1001", "NO404");
        await(() -> "订单不存在:NO404".equals(ShadowToast.getTextOfLatestToast()));
        LoginHelper.getInstance().logout();
        // Reset so that the doctor's await cannot pass on the patient's earlier toast.
        ShadowToast.reset();

        login(DOCTOR, true);
        P2PDoctorMessageActivity chat = open(P2PDoctorMessageActivity.class, "p2001", "NO404");
        await(() -> "订单不存在:NO404".equals(ShadowToast.getTextOfLatestToast()));
        // The listener lives on the DoctorTask singleton, so it is set only around this click and
        // cleared in finally so later tests don't see it.
        DoctorTask.getInstance().setInquiryListener(new DoctorInquiryListenerWrap());
        try {
            // clickMenuItem returns false when the item's click was not handled.
            assertFalse(shadowOf(chat).clickMenuItem(R.id.action_patient));
        } finally {
            DoctorTask.getInstance().setInquiryListener(null);
        }
    }

    @Test
    public void doctorChatOpenedWithoutAnOrderShowsAPlatformCard() throws Exception {
        login(PATIENT, false);
        String orderNo = paidOrder("胸闷");
        LoginHelper.getInstance().logout();
        login(DOCTOR, true);
        // Opened by the patient's account alone (as the host's startP2PChat may): no order detail is loaded.
        P2PDoctorMessageActivity chat = open(P2PDoctorMessageActivity.class, "p2001", null);
        RecyclerView list = chat.findViewById(R.id.messageListView);
        post(DOCTOR, "/consult/sendInstructionsMsg", "{\"instructionsCode\":\"302001\",\"orderNo\":\"" + orderNo + "\"}");
        // The card arrives even though the chat was opened without an order number.
        await(() -> texts(list).contains("王建国医生已接诊"));
    }

    @Test
    public void doctorChatWaitClockAndCountdownFollowTheOrderAndStopWithTheScreen() throws Exception {
        login(PATIENT, false);
        String orderNo = paidOrder("胸闷");
        LoginHelper.getInstance().logout();
        login(DOCTOR, true);
        P2PDoctorMessageActivity chat = open(P2PDoctorMessageActivity.class, "p2001", orderNo);
        TextView status = chat.findViewById(R.id.tv_status), tip = chat.findViewById(R.id.tv_status_tip_2);
        await(() -> "在线咨询-图文咨询".contentEquals(status.getText()));
        MessageFragmentDoctor fragment = (MessageFragmentDoctor) chat.getSupportFragmentManager()
                .findFragmentById(R.id.message_fragment_container);
        // A separately loaded copy of the same detail lets the test set statuses and times itself
        // and push them to the fragment.
        InquiryOrderDetail detail = detail(DOCTOR, orderNo);
        // The fragment's setOrderDetail is passed as the refresh, so each state is applied the way
        // a loaded detail would be.
        assertTimersFollowTheOrder(detail, fragment::setOrderDetail, tip);
        // The consultation of type 06 goes on.
        assertTrue(chat.getMenu().getItem(1).isVisible());
        // A later refresh while it waits schedules the wait clock again.
        detail.getRecord().setStatus("01");
        fragment.setOrderDetail(detail);
        fragment.setOrderDetail(detail);

        // In consultation, then the screen closes: the countdown stops with it.
        detail.getRecord().setConsultType("01");
        detail.getRecord().setStatus("03");
        fragment.setOrderDetail(detail);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is taken before the screen is destroyed so that its item can still be read
        // afterwards.
        android.view.Menu menu = chat.getMenu();
        String shown = tip.getText().toString();
        // Removed from screens before it is destroyed, so stop does not run the lifecycle a second
        // time.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        // Three seconds of looper time pass; an unchanged tip shows that no countdown tick ran
        // after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, tip.getText().toString());
        assertTrue(menu.getItem(1).isVisible());
        // An order detail that answers after the screen closed is not shown on it.
        detail.getRecord().setStatus("01");
        fragment.setOrderDetail(detail);
        assertEquals(shown, tip.getText().toString());
    }

    @Test
    public void patientChatWaitClockAndCountdownFollowTheOrderAndStopWithTheScreen() throws Exception {
        login(PATIENT, false);
        String orderNo = paidOrder("头疼");
        P2PPatientMessageActivity chat = open(P2PPatientMessageActivity.class, "d1001", orderNo);
        TextView status = chat.findViewById(R.id.tv_status), tip = chat.findViewById(R.id.tv_status_tip_2);
        await(() -> "在线咨询-图文咨询".contentEquals(status.getText()));
        MessageFragmentPatient fragment = (MessageFragmentPatient) chat.getSupportFragmentManager()
                .findFragmentById(R.id.message_fragment_container);
        InquiryOrderDetail detail = detail(PATIENT, orderNo);
        assertTimersFollowTheOrder(detail, fragment::setOrderDetail, tip);
        // The input bar of the consultation of type 06 stays.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.messageActivityBottomLayout).getVisibility());

        // In consultation, then the screen closes: the countdown stops with it.
        detail.getRecord().setConsultType("01");
        // Type 01 with status 03, which the helper left, puts the patient's chat into a running
        // countdown before the screen closes.
        fragment.setOrderDetail(detail);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = tip.getText().toString();
        // Removed from screens before it is destroyed, for the same reason as in the doctor's
        // test.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, tip.getText().toString());
        // An order detail that answers after the screen closed is not shown on it.
        detail.getRecord().setStatus("01");
        fragment.setOrderDetail(detail);
        assertEquals(shown, tip.getText().toString());
    }

    // ---- helpers

    /** The chat screen as a tapped IM notification opens it, with the notified messages. */
    private <T extends Activity> T openNotified(Class<T> type, String account, ArrayList<IMMessage> notified) {
        NimUIKit.startChatting(app, account, SessionTypeEnum.P2P, new DefaultP2PSessionCustomization(), null, null);
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", notified);
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * The chat's status line through an order's states, set on the fragment as the screen's refresh does: waiting
     * (01) set three times over, its clock counts one second a second; waiting (02) starts from the order's time;
     * ended (11) shows the end time and no clock; in consultation (03) with an hour to go, a consult of type 06 shows no
     * clock, its countdown stopped. The detail is left so.
     */
    private static void assertTimersFollowTheOrder(InquiryOrderDetail detail, java.util.function.Consumer<InquiryOrderDetail> refresh,
                                                   TextView tip) throws Exception {
        // With time 0 and status 01 the wait clock starts at zero; three refreshes in a row check
        // that repeated refreshes keep it counting one second a second.
        detail.setTime(0L);
        for (int i = 0; i < 3; i++) {
            refresh.accept(detail);
        }
        long start = System.currentTimeMillis();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        // Example: a 2.5 s sleep gives passed = 2, so the tip may show at most 3 seconds; a clock
        // counting faster would go past that.
        long passed = (System.currentTimeMillis() - start) / 1000;
        assertTrue(tip.getText() + " after " + passed + " s", seconds(tip) <= passed + 1);

        detail.getRecord().setStatus("02");
        detail.setTime(600L);
        refresh.accept(detail);
        // 600 seconds is 10 minutes and 0 seconds, so the clock starts at 10:00.
        assertEquals("10:00", tip.getText().toString());

        detail.getRecord().setStatus("11");
        detail.getRecord().setUpdateTime("20240301093000");
        refresh.accept(detail);
        // The sleep and idle give a running clock time to overwrite the tip; the end time still
        // showing means no clock is running.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-03-01 09:30", tip.getText().toString());

        detail.getRecord().setStatus("03");
        detail.getRecord().setDuration("0");
        detail.setTime(3600L);
        detail.getRecord().setConsultType("06");
        refresh.accept(detail);
        // After three seconds of looper time the tip is still empty, so no countdown ran for this
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", tip.getText().toString());
    }

    /** The order's detail as the chat screens load it. */
    private InquiryOrderDetail detail(String session, String orderNo) throws Exception {
        // Posts the same request the chat screens make and maps the JSON reply directly into
        // InquiryOrderDetail with Gson; userType 01 is sent for either session.
        return new com.google.gson.Gson().fromJson(post(session, "/consult/getConsultInfoByOrderNo",
                "{\"orderNo\":\"" + orderNo + "\",\"userType\":\"01\"}"), InquiryOrderDetail.class);
    }

    /** The seconds an mm:ss or hh:mm:ss text shows. */
    private static long seconds(TextView text) {
        // Each part multiplies the running total by 60 before adding, so "01:02:03" gives 1, then
        // 62, then 3723; a part that is not a number throws NumberFormatException.
        long s = 0;
        for (String part : text.getText().toString().split(":")) {
            s = s * 60 + Long.parseLong(part);
        }
        return s;
    }

    private void login(String session, boolean doctor) {
        // Waits until either callback has run and fails the test unless it was onSuccess; the flag
        // selects the doctor role.
        String[] answer = new String[1];
        LoginHelper.getInstance().login(session, new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(int code, String msg) {
                answer[0] = msg;
            }
        }, doctor);
        await(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
    }

    /** A paid consultation of the patient with doctor D1001 (IM d1001): it waits for the doctor. */
    private String paidOrder(String desc) throws Exception {
        return paidOrder("01", desc);
    }

    private String paidOrder(String consultType, String desc) throws Exception {
        // Submits the symptom form as the patient and reads orderNo from the reply; the server
        // then marks that order paid, so it waits for the doctor.
        String no = post(PATIENT, "/consult/submissionSymptomDesc", "{\"doctorId\":\"D1001\",\"consultType\":\"" + consultType
                + "\",\"symptomDesc\":\"" + desc + "\",\"imgUrl\":\"\"}").get("orderNo").getAsString();
        backend.markPaid(no);
        return no;
    }

    /** The chat screen NimUIKit.startChatting opens for the logged-in role. */
    private <T extends Activity> T open(Class<T> type, String account, String orderNo) {
        // startChatting only queues an intent on the application; the test checks which screen
        // class the logged-in role got and builds it with setup, which runs create, start and
        // resume.
        NimUIKit.startChatting(app, account, SessionTypeEnum.P2P, new DefaultP2PSessionCustomization(), null, orderNo);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The messages of owner's session with peer, read from the IM as the owner would. */
    private List<IMMessage> sessionOf(String owner, String peer) {
        // The IM login is switched to owner for the query and then back to the previous account,
        // so the caller's login is unchanged.
        String me = NIMClient.getCurrentAccount();
        NIMClient.getService(AuthService.class).login(new LoginInfo(owner, "token"));
        List<List<IMMessage>> found = new ArrayList<>();
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(MessageBuilder.createEmptyMessage(peer, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        found.add(param);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
        // Idles so the query's callback runs; if it failed or did not answer by then, found.get(0)
        // throws and the test fails.
        shadowOf(Looper.getMainLooper()).idle();
        NIMClient.getService(AuthService.class).login(new LoginInfo(me, "token"));
        shadowOf(Looper.getMainLooper()).idle();
        return found.get(0);
    }

    private JsonObject post(String session, String path, String json) throws Exception {
        // Posts the JSON to the server at url as the given session and returns the parsed reply.
        return PatientBackend.post(url, session, path, json);
    }

    private static File photo() throws Exception {
        // An 8×8 ARGB bitmap written as a PNG to a temporary file gives a real image file for
        // image messages.
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Taps the chat's action with that title. */
    private static void tapAction(Activity chat, String title) {
        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        for (int i = 0; i < actions.getChildCount(); i++) {
            // Every child whose text equals title is clicked; each child is cast to TextView, so a
            // child of another type throws ClassCastException.
            if (title.contentEquals(((TextView) actions.getChildAt(i)).getText())) {
                actions.getChildAt(i).performClick();
            }
        }
    }

    /** Lays the whole list out, so every message is bound to its holder. */
    private static void layout(RecyclerView list) {
        // A fixed size of 480×20000 pixels is tall enough that these chats' lists lay out and bind
        // all their rows, not just one screen's worth.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    /** The text of every TextView in the list (laid out first) or view, joined by newlines. */
    private static String texts(View view) {
        if (view instanceof RecyclerView) {
            layout((RecyclerView) view);
        }
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Only visible TextViews are collected, so a hidden label cannot satisfy a contains check;
        // groups are walked depth first.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The image messages shown in the list. */
    private static int images(RecyclerView list) {
        // Lays the list out first so that every row is a child, then counts the rows that hold a
        // thumbnail ImageView.
        layout(list);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.message_item_thumb_thumbnail) instanceof ImageView) {
                n++;
            }
        }
        return n;
    }
}
