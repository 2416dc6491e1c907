/*
 * Drives the doctor-side screens end to end under Robolectric against a local BackendServer. Each
 * test gets a new server and a doctor logged in, creates orders over HTTP as the patient and
 * doctor accounts, opens screens through DoctorTask or Robolectric, clicks their views and waits
 * for the network answers. Network callbacks land on the main looper, so every wait alternates a
 * short sleep with idling that looper. Screens started for a result are built from the queued
 * intent, and their results are handed back by hand. Some tests point UrlConstant at a throwaway
 * HttpServer that answers every call with an empty success and records the request bodies.
 */
package com.taltalio.inquiry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimHub;
import com.netease.nimlib.sdk.SDKOptions;
import com.sun.net.httpserver.HttpServer;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.CommonAdapter;
import com.taltalio.inquiry.adapter.ImageAdapter;
import com.taltalio.inquiry.adapter.WaitOrderAdapter;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.MessageSectionPatient;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.fragment.DoctorOrderListFragment;
import com.taltalio.inquiry.fragment.DoctorWaitInquiryFragment;
import com.taltalio.inquiry.fragment.SessionPatientFragment;
import com.taltalio.inquiry.outer.DoctorTask;
import com.taltalio.inquiry.outer.PatientTask;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.utils.AppManager;
import com.taltalio.inquiry.utils.ApplicationUtils;
import com.taltalio.inquiry.utils.LoginHelper;
import com.taltalio.inquiry.utils.UserHelper;
import com.taltalio.inquiry.weight.DoctorPositionBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The doctor's screens as a logged-in doctor meets them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorScreensTest {

    /** The doctor's chat screen NimUIKit opens. */
    private static final String CHAT_SCREEN = "com.taltalio.inquiry.uikit.business.session.activity.P2PDoctorMessageActivity";

    /**
     * A new instance is created in start and stopped in stop for every test.
     */
    private BackendServer backend;
    private Application app;
    /**
     * The base URL the server returned. post always builds its URLs from it, even after a test
     * points UrlConstant at another server.
     */
    private String base;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendServer();
        base = backend.start();
        // The URL is set before the login call so that the login request reaches this server.
        UrlConstant.setDefaultConfig(base, "app", "secret", "plat");
        NIMClient.config(app, null, new SDKOptions());
        NIMClient.initSDK();
        // What InquirySDK.init starts for these screens.
        AppManager.init(app);
        ApplicationUtils.init(app);
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals. onFailure leaves it false, so a failed login shows up as the timeout in waitFor.
        boolean[] done = new boolean[1];
        LoginHelper.getInstance().login("doctor-session-1", new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        }, true);
        waitFor(() -> done[0]);
    }

    /**
     * This also runs after tests that stopped the backend themselves, in which case backend.stop
     * is called a second time.
     */
    @After
    public void stop() {
        LoginHelper.getInstance().logout();
        backend.stop();
    }

    /** Lets the network threads answer and the main looper run until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // that posted callbacks run, and the loop leaves as soon as the condition holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking once more after the loop turns a timeout into a failed assertion, so the test
        // does not carry on with stale state.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * A fixed 30 rounds, about 300 ms, with no condition. It lets late callbacks drain, or shows
     * that something did not happen.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity the last startActivityForResult asked for, created and shown. */
    private static <T extends Activity> T startedForResult(Activity from, Class<T> cls) {
        // peek leaves the request queued, so deliver can take it off later. The class check fails
        // at once if the click started a different screen.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the returned activity has its views inflated and
        // showing.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void deliver(Activity from, Activity finished) {
        // The result is read from the finished activity's shadow, so that activity must have set
        // its result and called finish.
        assertTrue(finished.isFinishing());
        // Unlike the peek in startedForResult, get removes the request, so the next peek sees the
        // following one.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The list's row at the adapter position, laid out. */
    private static View item(RecyclerView rv, int position) {
        // An exact 1080x1920 measure and a layout pass make the RecyclerView bind its rows; before
        // layout, findViewHolderForAdapterPosition has no holder to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(RecyclerView rv, int position, int id) {
        return item(rv, position).findViewById(id);
    }


    /** A JSON post to the backend stand-in in the given account's name; returns the envelope. */
    private JsonObject post(String session, String path, Object... kv) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("sessionId", session);
        // kv alternates keys and values. An odd count throws ArrayIndexOutOfBoundsException, and a
        // value that is not a String throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) {
            p.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        // A raw HttpURLConnection to base, not the app's client, so these setup calls still reach
        // the backend after a test points UrlConstant elsewhere.
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(p.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a rejected call fails the test here
        // instead of returning an envelope.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The patient asks doctor D1001 (phone consult "07", paid here) and the order waits for the doctor. */
    private String waitingOrder(String consultType, String desc) throws Exception {
        // The order number comes back inside the envelope's param object. markPaid is then applied
        // on the server side, with no request.
        String no = post("patient-session-1", "/consult/submissionSymptomDesc", "doctorId", "D1001",
                "consultType", consultType, "symptomDesc", desc).getAsJsonObject("param").get("orderNo").getAsString();
        backend.markPaid(no);
        return no;
    }

    private void instruct(String code, String no) throws Exception {
        // Asserting the response code inside the helper makes a rejected instruction fail at
        // setup, not later in some screen assertion.
        assertEquals("000000", post("doctor-session-1", "/consult/sendInstructionsMsg", "instructionsCode", code,
                "orderNo", no).get("respCode").getAsString());
    }

    private String status(String no) throws Exception {
        // This reads the server's copy of the order, not what any screen shows, so the assertions
        // that use it check the backend state itself.
        return post("doctor-session-1", "/consult/getConsultInfoByOrderNo", "orderNo", no)
                .getAsJsonObject("param").get("status").getAsString();
    }

    /** The activity a DoctorTask call started from the application, shown. */
    private <T extends Activity> T startedFromApp(Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so two DoctorTask calls in a row
        // are matched in the order they were made.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // An activity started from an application context needs FLAG_ACTIVITY_NEW_TASK, so
        // DoctorTask has to set it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The pager's page shown, its list loaded. */
    private static <F extends Fragment> F show(ViewPager pager, F page, int position) throws InterruptedException {
        // The pager creates a page's view only when it becomes current. The settle after the wait
        // lets the page's first list request answer.
        pager.setCurrentItem(position);
        waitFor(() -> page.getView() != null);
        settle();
        return page;
    }

    private static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.lv_order);
    }

    @SuppressWarnings("unchecked")
    private static CommonAdapter<InquiryOrder> orders(Fragment f) {
        // The ListView has header views, so it wraps the order adapter in a HeaderViewListAdapter;
        // the wrapper is peeled off to reach the row data.
        return (CommonAdapter<InquiryOrder>) ((HeaderViewListAdapter) list(f).getAdapter()).getWrappedAdapter();
    }

    private static List<String> ids(Fragment f) {
        List<String> l = new ArrayList<>();
        for (InquiryOrder o : orders(f).getDatas()) {
            l.add(o.getId());
        }
        return l;
    }

    /** The row of the order, as the list draws it. */
    private static View rowOf(Fragment f, String no) {
        // With a null convertView, getView builds a fresh row for the order's index, so tests can
        // click its buttons without laying out the ListView.
        return orders(f).getView(ids(f).indexOf(no), null, list(f));
    }

    /** The user pulls the list down past its refresh header and lets go. */
    private static void pullToRefresh(ListView list) {
        // Down at y=10, move to y=400, then up: the 390 px drag pulls the refresh header open. The
        // measure and layout before the release give the header a size it can report.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** The height the list's refresh header (its first header) is given; 0 when put away. */
    private static int refreshHeader(ListView list) {
        // Position 0 of the header adapter is the refresh header, so its layout height is how far
        // it is pulled open.
        return ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).getLayoutParams().height;
    }

    /**
     * Expects the list screen to have just started the add screen. It fills both fields, saves,
     * waits until the server answer finishes the screen, then delivers the result so the list
     * reloads.
     */
    private MsgTemplateAddActivity saveTemplate(Activity list, String name, String content) throws Exception {
        MsgTemplateAddActivity add = startedForResult(list, MsgTemplateAddActivity.class);
        ((EditText) add.findViewById(R.id.et_template_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_template_content)).setText(content);
        add.findViewById(R.id.tv_template_save).performClick();
        waitFor(add::isFinishing);
        deliver(list, add);
        return add;
    }

    @Test
    public void templatesAddEditDeleteKeepCountAndRemaining() throws Exception {
        DoctorTask.getInstance().msgTemplateList(app);
        MsgTemplateListActivity list = startedFromApp(MsgTemplateListActivity.class);
        // The remaining count is always the rest of ten: 2 templates leave 8, then 4 leave 6, and
        // after the delete 3 leave 7.
        waitFor(() -> text(list, R.id.tv_template_list_prompt_num).startsWith("2"));
        assertEquals("8", text(list, R.id.tv_template_list_prompt_leave_num));

        list.findViewById(R.id.tv_template_list_add).performClick();
        saveTemplate(list, "随访", "请按时服药。");
        waitFor(() -> text(list, R.id.tv_template_list_prompt_num).startsWith("3"));
        list.findViewById(R.id.tv_template_list_add).performClick();
        saveTemplate(list, "饮食", "清淡饮食。");
        waitFor(() -> text(list, R.id.tv_template_list_prompt_num).startsWith("4"));
        assertEquals("6", text(list, R.id.tv_template_list_prompt_leave_num));

        RecyclerView rv = list.findViewById(R.id.rc_hosp);
        // New templates follow the two that were already there, so row 2 is the first one saved;
        // the edit screen opening with that name confirms it.
        row(rv, 2, R.id.tv_template_edit).performClick();
        MsgTemplateAddActivity edit = startedForResult(list, MsgTemplateAddActivity.class);
        assertEquals("随访", text(edit, R.id.et_template_name));
        ((EditText) edit.findViewById(R.id.et_template_name)).setText("复诊随访");
        edit.findViewById(R.id.tv_template_save).performClick();
        waitFor(edit::isFinishing);
        deliver(list, edit);
        assertEquals("复诊随访", ((TextView) row(rv, 2, R.id.tv_template_name)).getText().toString());

        // Deleting row 0, one of the original two, moves the edited template from position 2 to 1.
        // The new screen below checks it there.
        row(rv, 0, R.id.tv_template_del).performClick();
        waitFor(() -> text(list, R.id.tv_template_list_prompt_num).startsWith("3"));
        assertEquals("7", text(list, R.id.tv_template_list_prompt_leave_num));
        assertEquals(3, ((BaseQuickAdapter) rv.getAdapter()).getData().size());

        // The server kept the edit and the delete: a fresh screen lists the same three.
        MsgTemplateListActivity again = Robolectric.buildActivity(MsgTemplateListActivity.class,
                MsgTemplateListActivity.getIntent(app)).setup().get();
        waitFor(() -> text(again, R.id.tv_template_list_prompt_num).startsWith("3"));
        assertEquals("复诊随访", ((TextView) row(again.findViewById(R.id.rc_hosp), 1, R.id.tv_template_name)).getText().toString());
    }

    /** A success without payload, as the platform may answer. */
    private static final String NO_PAYLOAD = "{\"respCode\":\"000000\",\"respMsg\":\"ok\",\"param\":null}";

    /** A local server answering every request with the given body; each request's body goes to asked. */
    public static HttpServer answering(String answer, List<String> asked) throws IOException {
        // Port 0 lets the system pick a free port, and callers read it back through getAddress to
        // build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The handler runs on the server's thread while the test polls asked, which is why
            // callers pass a CopyOnWriteArrayList.
            asked.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The declared length equals the bytes written next, so the client reads a complete
            // fixed-length body before close.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    @Test
    public void successfulAnswersWithoutPayloadLeaveTheTemplatesAndPayChannelsEmptyAndOpenNoChat() throws Exception {
        String order = waitingOrder("07", "咳嗽三天");
        DoctorTask.getInstance().waitInquiry(app);
        DoctorWaitInquiry2Activity screen = startedFromApp(DoctorWaitInquiry2Activity.class);
        DoctorWaitInquiryFragment tab = screen.mFragments[0];
        // The waiting list loads from the real backend before the switch, so there is a row to
        // click once every later call gets the empty answer.
        waitFor(() -> tab.getList().size() == 1);
        HttpServer empty = answering(NO_PAYLOAD, new CopyOnWriteArrayList<>());
        // From here the app's requests go to the empty server; the test's own post helper still
        // uses base.
        UrlConstant.setDefaultConfig("http://127.0.0.1:" + empty.getAddress().getPort(), "app", "secret", "plat");
        try {
            MsgTemplateListActivity list = Robolectric.buildActivity(MsgTemplateListActivity.class,
                    MsgTemplateListActivity.getIntent(app)).setup().get();
            waitFor(() -> !list.waitDialog.isShowing());
            // A null param is shown as zero templates, and the trailing space is part of how the
            // count is written.
            assertEquals("0 ", text(list, R.id.tv_template_list_prompt_num));
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, PayActivity.getIntent(app, "O1")).setup().get();
            waitFor(() -> !pay.waitDialog.isShowing());
            settle();
            assertEquals(0, ((ListView) pay.findViewById(R.id.lv_channel)).getAdapter().getCount());
            // Accepting a waiting order answered without a visit opens no chat.
            rowOf(tab, order).findViewById(R.id.btn_inquiry).performClick();
            waitFor(() -> "暂无IM用户信息".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port listening.
            empty.stop(0);
        }
    }

    @Test
    public void orderTabsListByStatusCancelLookOverEvaluationAndOpenChat() throws Exception {
        // Three orders are set up: one left waiting, one sent one instruction, and one sent two
        // instructions and then evaluated by the patient.
        String waiting = waitingOrder("07", "咳嗽三天");
        String consulting = waitingOrder("07", "发热");
        instruct("302001", consulting);
        String finished = waitingOrder("07", "头痛");
        instruct("302001", finished);
        instruct("302003", finished);
        post("patient-session-1", "/evaluation/submit/app", "consultId", finished,
                "items", "[{\"itemId\":3,\"type\":\"2\",\"content\":\"很好\"}]");

        DoctorTask.getInstance().orderList(app);
        DoctorOrderListActivity screen = startedFromApp(DoctorOrderListActivity.class);
        ViewPager pager = screen.findViewById(R.id.vp_pager);
        List<List<String>> tabs = new ArrayList<>();
        // Each of the five tabs is shown in turn, because a page only gets its view and loads once
        // it is current.
        for (int i = 0; i < 5; i++) {
            tabs.add(ids(show(pager, screen.mFragments[i], i)));
        }
        // The first tab lists all three in reverse order of creation. Tabs 1 to 3 hold one order
        // each, and tab 4 holds none.
        assertEquals(Arrays.asList(finished, consulting, waiting), tabs.get(0));
        assertEquals(Collections.singletonList(waiting), tabs.get(1));
        assertEquals(Collections.singletonList(consulting), tabs.get(2));
        assertEquals(Collections.singletonList(finished), tabs.get(3));
        assertTrue(tabs.get(4).isEmpty());

        // The finished, evaluated order looks over its evaluation.
        DoctorOrderListFragment done = show(pager, screen.mFragments[3], 3);
        rowOf(done, finished).findViewById(R.id.btn_evaluate).performClick();
        Intent look = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluateDetailActivity.class.getName(), look.getComponent().getClassName());
        // The evaluate button opens the detail screen with lookOver true, which is the read-only
        // case for an order that already has an evaluation.
        assertTrue(look.getBooleanExtra("lookOver", false));

        // Cancelling from the consulting tab reloads it without the order.
        DoctorOrderListFragment consultingTab = show(pager, screen.mFragments[2], 2);
        // The cancel is checked three ways: the tab reloads empty, a toast appears, and the server
        // status changes.
        rowOf(consultingTab, consulting).findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> ids(consultingTab).isEmpty());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("05", status(consulting));

        // A row opens the chat with the patient for that order.
        DoctorOrderListFragment all = show(pager, screen.mFragments[0], 0);
        int position = ids(all).indexOf(waiting);
        // performItemClick counts the list's header views, and the refresh header takes position
        // 0, so the order's data index is shifted by one.
        list(all).performItemClick(rowOf(all, waiting), position + 1, position + 1);
        settle();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(CHAT_SCREEN, chat.getComponent().getClassName());
    }

    @Test
    public void waitingOrderIsAcceptedIntoChatAnotherCancelledWithAReason() throws Exception {
        String accepted = waitingOrder("07", "咳嗽三天");
        String cancelled = waitingOrder("07", "发热");

        DoctorTask.getInstance().waitInquiry(app);
        DoctorWaitInquiry2Activity screen = startedFromApp(DoctorWaitInquiry2Activity.class);
        DoctorWaitInquiryFragment tab = screen.mFragments[0];
        waitFor(() -> tab.getList().size() == 2);

        rowOf(tab, accepted).findViewById(R.id.btn_inquiry).performClick();
        // The row leaves the waiting tab once the server confirms, and the status check reads the
        // server's copy.
        waitFor(() -> !ids(tab).contains(accepted));
        assertEquals("03", status(accepted));
        // The screen's second tab must not list the accepted order either.
        assertFalse(ids(screen.mFragments[1]).contains(accepted));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(CHAT_SCREEN, chat.getComponent().getClassName());

        rowOf(tab, cancelled).findViewById(R.id.btn_cancle).performClick();
        CancelOrderActivity cancel = startedForResult(screen, CancelOrderActivity.class);
        // An empty reason must toast and keep the screen open, and the server status stays
        // unchanged.
        cancel.findViewById(R.id.btn_position).performClick();
        settle();
        assertEquals("请填写取消理由", ShadowToast.getTextOfLatestToast());
        assertFalse(cancel.isFinishing());
        assertEquals("01", status(cancelled));
        ((EditText) cancel.findViewById(R.id.et_cancel_order_reason)).setText("今日停诊");
        // The counter shows typed characters out of 100: the four-character reason gives 4/100.
        assertEquals("4/100", text(cancel, R.id.tv_cancel_order_count));
        cancel.findViewById(R.id.btn_position).performClick();
        waitFor(cancel::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        // The waiting screen drops the row only when the result is delivered. The empty list is
        // asserted right after, with no wait.
        deliver(screen, cancel);
        assertTrue(tab.getList().isEmpty());
        assertEquals("05", status(cancelled));
    }

    @Test
    public void aPageThatFailsPutsTheRefreshHeaderAwayAndIsAskedForAgain() throws Exception {
        DoctorTask.getInstance().waitInquiry(app);
        DoctorWaitInquiryFragment waiting = startedFromApp(DoctorWaitInquiry2Activity.class).mFragments[0];
        DoctorTask.getInstance().orderList(app);
        DoctorOrderListActivity screen = startedFromApp(DoctorOrderListActivity.class);
        DoctorOrderListFragment all = show(screen.findViewById(R.id.vp_pager), screen.mFragments[0], 0);
        waitFor(() -> waiting.getView() != null);
        settle();
        // With the backend stopped, every request fails, which both the pull-to-refresh checks and
        // the load-more checks below rely on.
        backend.stop();
        for (Fragment tab : Arrays.asList(waiting, all)) {
            ShadowToast.reset();
            pullToRefresh(list(tab));
            // The header is open while the failing request is in flight, and the toast marks the
            // failure. After it, the header must be back to height 0.
            assertTrue(refreshHeader(list(tab)) > 0);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(0, refreshHeader(list(tab)));
        }
        // A failed load-more leaves its page to the next one: the waiting list refreshes from page 0, the other from 1.
        ShadowToast.reset();
        // Each failing call shows one toast, so a count of two means both lists failed their call.
        waiting.getOrderList(false);
        all.getOrderList(false);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        List<String> asked = new CopyOnWriteArrayList<>();
        // A recording server captures the next request bodies, so their pageNo can be compared.
        HttpServer empty = answering(NO_PAYLOAD, asked);
        UrlConstant.setDefaultConfig("http://127.0.0.1:" + empty.getAddress().getPort(), "app", "secret", "plat");
        try {
            waiting.getOrderList(false);
            // The requests are made one at a time, so asked holds the waiting list's request first
            // and the other list's second.
            waitFor(() -> asked.size() == 1);
            all.getOrderList(false);
            waitFor(() -> asked.size() == 2);
        } finally {
            empty.stop(0);
        }
        // After the same sequence of calls, the two fragments ask for pages that differ by one.
        assertEquals(1, JsonParser.parseString(asked.get(0)).getAsJsonObject().get("pageNo").getAsInt());
        assertEquals(2, JsonParser.parseString(asked.get(1)).getAsJsonObject().get("pageNo").getAsInt());
    }

    @Test
    public void aReusedRowShowsWhatItsNewItemHas() {
        // A waiting order without images, then in the same row one with two.
        InquiryOrder plain = new InquiryOrder(), pictured = new InquiryOrder();
        for (InquiryOrder o : Arrays.asList(plain, pictured)) {
            o.setConsultType("07");
            o.setUpdateTime("20260101120000");
        }
        pictured.setImgUrl("a.jpg,b.jpg");
        WaitOrderAdapter orders = new WaitOrderAdapter(app, Arrays.asList(plain, pictured), R.layout.inquiry_item_wait_order_list);
        ListView parent = new ListView(app);
        // The row for item 1 reuses the view just built for item 0, so whatever the imageless
        // order left on it must be redone for the pictured one.
        View row = orders.getView(1, orders.getView(0, null, parent), parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rv_desc_imgs).getVisibility());
        // Thumbnails handed the list they already hold keep it.
        ImageAdapter thumbs = new ImageAdapter(app, new ArrayList<>(Arrays.asList("a.jpg", "b.jpg")));
        // Handing the adapter its own list back must not clear it, so the count stays at 2.
        thumbs.loadData(thumbs.getDatas());
        assertEquals(2, thumbs.getItemCount());
        // Past the last thumbnail, or on a header, there is no item.
        assertNull(thumbs.getItem(2));
        thumbs.setHeadView(new View(app));
        // With a header set, position 0 is the header, so getItem returns null instead of the
        // first image.
        assertNull(thumbs.getItem(0));
        // A session row's title badge: no title, then one.
        View session = LayoutInflater.from(app).inflate(R.layout.inquiry_item_session_patient, parent, false);
        // The empty text is set first and a title after it, so the visibility check sees the state
        // left by the non-empty call.
        DoctorPositionBuilder.create(session).setPositionText("").setPositionText("主任医师");
        assertEquals(View.VISIBLE, session.findViewById(R.id.tvDoctorPosition).getVisibility());
    }

    @Test
    public void waitingRowOfAnImageConsultStopsOnTheEmptiedTagColour() throws Exception {
        InquiryOrder order = new InquiryOrder();
        order.setConsultType("01");
        // An order with only its consult type set is enough to reach the exception asserted below.
        WaitOrderAdapter adapter = new WaitOrderAdapter(app, Collections.singletonList(order), R.layout.inquiry_item_wait_order_list);
        assertThrows(StringIndexOutOfBoundsException.class, () -> adapter.getView(0, null, new ListView(app)));
    }

    @SuppressWarnings("unchecked")
    private static List<MessageSectionPatient> sessions(RecyclerView rv) {
        // Read through the adapter on every call, so each wait sees the contents after a reload.
        return ((BaseQuickAdapter<MessageSectionPatient, ?>) rv.getAdapter()).getData();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void doctorHomeListsSessionsSwitchesDeptRefreshesOnNoticeGoesOfflineWithAReasonAndOpensAChat() throws Exception {
        // One order stays waiting and two are moved on by instructions, so two sessions are listed
        // and the header counts one waiting.
        String waiting = waitingOrder("07", "咳嗽三天");
        String consulting = waitingOrder("07", "发热");
        instruct("302001", consulting);
        String cancelled = waitingOrder("07", "头痛");
        instruct("302002", cancelled);

        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is applied before setup, because an activity's theme must be set before it
        // creates its views.
        c.get().setTheme(R.style.InquiryAppTheme);
        AppCompatActivity host = c.setup().get();
        SessionPatientFragment home = SessionPatientFragment.getInstance(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View view = home.getView();
        RecyclerView rv = view.findViewById(R.id.rv_im_sessions);
        waitFor(() -> sessions(rv).size() == 2);
        assertEquals("您好,王建国医生", text(view, R.id.tv_hello_doctor));
        assertEquals("在线", text(view, R.id.tvOnLineState));
        assertEquals("心血管内科", text(view, R.id.tv_session_dept_name));
        // The header counts the order still waiting; every session row carries its unread count.
        assertEquals("待接诊", ((TextView) row(rv, 0, R.id.tv_waitting_title)).getText().toString());
        waitFor(() -> "1位".equals(((TextView) row(rv, 0, R.id.tvWaitingPersonCount)).getText().toString()));
        assertEquals("1", ((TextView) row(rv, 1, R.id.tvUnRead)).getText().toString());
        assertEquals("1", ((TextView) row(rv, 2, R.id.tvUnRead)).getText().toString());
        List<String> shown = new ArrayList<>();
        for (MessageSectionPatient m : sessions(rv)) {
            shown.add(m.t.getId());
        }
        assertTrue(shown.contains(consulting) && shown.contains(cancelled));

        // Another department has no sessions; switching back lists them again.
        view.findViewById(R.id.tv_session_dept_name).performClick();
        // The department picker is a PopupWindow, found through the application's shadow as the
        // latest one shown.
        RecyclerView depts = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_dept_summary);
        // Picking the second department empties the list; picking index 0 below lists the sessions
        // again.
        item(depts, 1).performClick();
        waitFor(() -> sessions(rv).isEmpty() && "消化内科".equals(text(view, R.id.tv_session_dept_name)));
        view.findViewById(R.id.tv_session_dept_name).performClick();
        depts = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_dept_summary);
        item(depts, 0).performClick();
        waitFor(() -> sessions(rv).size() == 2);

        // A new order's notice refreshes the header; a QUERY_IM notice brings its session in.
        Thread.sleep(1100);
        String later = waitingOrder("07", "腹痛");
        waitFor(() -> "2位".equals(((TextView) row(rv, 0, R.id.tvWaitingPersonCount)).getText().toString()));
        instruct("302001", later);
        // The notice is injected through NimHub from p2001 to d1001. After its QUERY_IM type, the
        // list grows to three with the new order first.
        NimHub.injectCustomNotification("p2001", "d1001", "{\"type\":\"QUERY_IM\"}");
        waitFor(() -> sessions(rv).size() == 3);
        assertEquals(later, sessions(rv).get(0).t.getId());

        // Going offline without a reason opens the reason screen, which refuses an empty one.
        view.findViewById(R.id.ivTriangle).performClick();
        settle();
        PopupWindow state = shadowOf(app).getLatestPopupWindow();
        state.getContentView().findViewById(R.id.state_offline_tv).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        OutLineActivity reason = startedForResult(host, OutLineActivity.class);
        // An empty reason keeps the screen open. A filled one finishes it at once, with no network
        // wait, before the result is delivered.
        reason.findViewById(R.id.btn_position).performClick();
        assertFalse(reason.isFinishing());
        ((EditText) reason.findViewById(R.id.et_cancel_order_reason)).setText("外出会诊");
        reason.findViewById(R.id.btn_position).performClick();
        assertTrue(reason.isFinishing());
        deliver(host, reason);
        waitFor(() -> "离线".equals(text(view, R.id.tvOnLineState)));
        // Going offline is also stored in UserHelper, as status 0.
        assertEquals(0, UserHelper.getInstance().getDoctorOnLineStatus());

        // A session opens the doctor's chat with that patient.
        item(rv, 1).performClick();
        assertEquals(CHAT_SCREEN, shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Once the fragment is gone, a notice no longer reaches it: one listener fewer hears the next.
        int[] heard = {0};
        PatientTask.getInstance().setInquiryListener((PatientTask.InquiryListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PatientTask.InquiryListener.class}, (proxy, method, args) -> "updateNoticeList".equals(method.getName()) ? heard[0]++ : null));
        NimHub.injectCustomNotification("p2001", "d1001", "{\"type\":\"QUERY_MSG\"}");
        settle();
        // before holds the calls heard for the first notice alone.
        int before = heard[0];
        host.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        NimHub.injectCustomNotification("p2001", "d1001", "{\"type\":\"QUERY_MSG\"}");
        settle();
        PatientTask.getInstance().setInquiryListener(null);
        // With the fragment removed, the second notice must reach one listener fewer. For example,
        // 2 calls for the first notice means exactly 1 for the second.
        assertEquals(before - 1, heard[0] - before);
    }

    @Test
    public void aSessionPageThatFailsStopsTheListLoading() throws Exception {
        // 21 orders in consultation fill one 20-row page and leave one for a second page, so
        // reaching the end asks for more.
        for (int i = 0; i < 21; i++) {
            instruct("302001", waitingOrder("07", "咳嗽" + i));
        }
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.InquiryAppTheme);
        SessionPatientFragment home = SessionPatientFragment.getInstance(AppCompatActivity.class);
        c.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RecyclerView rv = home.getView().findViewById(R.id.rv_im_sessions);
        waitFor(() -> sessions(rv).size() == 20);
        backend.stop();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        rv.scrollToPosition(adapter.getItemCount() - 1);
        // Laying out the last row makes the adapter start its load-more, which is still in flight
        // on the next line. With the backend gone it fails, and loading must end.
        item(rv, adapter.getItemCount() - 1);
        assertTrue(adapter.isLoading());
        waitFor(() -> !adapter.isLoading());
    }

    @Test
    public void doctorTaskOpensScreensOnlyAfterItsLoginCheck() throws Exception {
        DoctorTask task = DoctorTask.getInstance();
        // A logged-in doctor opens the chat, with the open callback or for a result.
        String[] opened = new String[1];
        // With the doctor logged in by start, the callback runs before the call returns, so opened
        // is already set on the next line.
        task.startP2PChat(app, "p2001", "order", new DoctorTask.OpenCallback() {
            @Override
            public void openSuccess() {
                opened[0] = "ok";
            }

            @Override
            public void openFail(String error) {
                opened[0] = error;
            }
        });
        assertEquals("ok", opened[0]);
        assertEquals(CHAT_SCREEN, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.InquiryAppTheme);
        AppCompatActivity host = c.setup().get();
        Fragment page = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        // For a fragment, the chat is started through the fragment's host activity, and 7 is the
        // request code.
        task.startP2PChatForResult(page, "p2001", "order", 7);
        assertEquals(CHAT_SCREEN, shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        task.logout();
        assertFalse(task.isLogin());
        // While logged out, the call only toasts and starts nothing, even after the looper has
        // run.
        task.msgTemplateList(app);
        assertEquals("初始化中，请稍候", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // With a session id kept, the call logs in again and then opens its screen.
        UserHelper.getInstance().setSessionId("doctor-session-1");
        task.waitInquiry(app);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(DoctorWaitInquiry2Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The account form logs the doctor in.
        task.logout();
        boolean[] ok = new boolean[2];
        task.login("wangjianguo", "123456", new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> ok[0]);
        // The account login leaves both the login state and the doctor role set.
        assertTrue(task.isLogin() && UserHelper.getInstance().isDoctor());

        // A patient is refused the doctor's calls.
        task.logout();
        // After this patient login, doctor calls are refused with a toast, and the chat call also
        // reports the refusal through openFail.
        LoginHelper.getInstance().login("patient-session-1", new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                ok[1] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        }, false);
        waitFor(() -> ok[1]);
        task.orderList(app);
        assertEquals("用户不可以使用医生功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        String[] refused = new String[1];
        task.startP2PChat(app, "p2001", "order", new DoctorTask.OpenCallback() {
            @Override
            public void openSuccess() {
            }

            @Override
            public void openFail(String error) {
                refused[0] = error;
            }
        });
        assertEquals("用户不可以使用医生功能", refused[0]);
    }
}
