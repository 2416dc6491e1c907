/*
 * Drives the patient-side screens under Robolectric, opening each through its own getIntent
 * factory as its callers would, while PatientBackend supplies orders, doctors and records at
 * backend.url. Each test seeds data with backend.order or backend.doctor, opens an activity, then
 * waits with PatientBackend.await or awaitLaidOut until asynchronous results reach the views
 * before asserting. Several tests point UrlConstant at an unreachable address to make requests
 * fail and then restore backend.url, so the static base URL is shared state between the steps of
 * one test. Toast counts, result codes and the started-activity records of the shadows are the
 * outputs checked.
 */
package com.taltalio.inquiry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.Doctor;
import com.taltalio.inquiry.bean.History;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.utils.SPHelperUtil;
import com.taltalio.inquiry.weight.HackyViewPager;
import com.taltalio.inquiry.weight.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The patient's screens that need no chat: each started as its caller starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PatientScreensTest {

    /**
     * Created before each test and stopped after it, so orders seeded by one test never reach the
     * next.
     */
    private PatientBackend backend;

    @Before
    public void start() throws Exception {
        backend = new PatientBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * setup() runs create, start, resume and visible, so views exist and any request fired while
     * starting is already under way when the caller looks them up. The controller is dropped, so
     * the lifecycle cannot be driven further; the pay countdown test builds its own controller for
     * that.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * Creates an order with doctor D1001, then makes the two backend.doctor calls on it to bring
     * it to the ended state the evaluation screen needs, and reads the stored record back as an
     * InquiryOrder.
     */
    private InquiryOrder endedOrder() throws Exception {
        String no = backend.order("D1001", "咳嗽三天，夜间加重，伴有低烧");
        backend.doctor("302001", no);
        backend.doctor("302003", no);
        return new Gson().fromJson(backend.record(no), InquiryOrder.class);
    }

    @Test
    public void historyListPicksAPastDescriptionBelowItsRefreshHeader() throws Exception {
        backend.order("D1001", "头痛两天，休息后没有好转");
        HistoryListActivity activity = open(HistoryListActivity.class,
                HistoryListActivity.getIntent(RuntimeEnvironment.getApplication()));
        XListView list = activity.findViewById(R.id.rc_history);
        PatientBackend.await(() -> list.getAdapter().getCount() == 3); // header + 1 row + footer

        // Position 0 is the refresh header, so position 1 is the first data row; tapping it should
        // hand that history back to the caller.
        shadowOf(list).performItemClick(1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The History comes back as a Serializable inside a Bundle stored under "bundle", so the
        // caller must unwrap both layers.
        Bundle bundle = shadowOf(activity).getResultIntent().getBundleExtra("bundle");
        History history = (History) bundle.getSerializable("history");
        assertEquals("头痛两天，休息后没有好转", history.getSymptomDesc());
    }

    @Test
    public void historyListLoadsTheFailedPageAgainOnTheNextLoadMore() throws Exception {
        backend.order("D1001", "头痛两天，休息后没有好转");
        UrlConstant.BASE_URL = "http://127.0.0.1:1"; // the network is down
        HistoryListActivity activity = open(HistoryListActivity.class,
                HistoryListActivity.getIntent(RuntimeEnvironment.getApplication()));
        XListView list = activity.findViewById(R.id.rc_history);
        // The wait dialog closing marks the failed first request as finished, so the footer is in
        // its idle state before it is tapped.
        PatientBackend.await(() -> !activity.waitDialog.isShowing());
        TextView footer = (TextView) list.getAdapter().getView(1, null, list); // header, footer
        // The tap starts a load-more and switches the footer to its loading label at once, before
        // any request returns.
        footer.performClick();
        assertEquals("正在加载...", footer.getText().toString());
        // When that request also fails, the footer returns to the "查看更多" label, ready for another
        // try.
        PatientBackend.await(() -> "查看更多".equals(footer.getText().toString()));

        // With the base URL restored, the next tap must request the failed page again rather than
        // skip it; the single row appearing proves it.
        UrlConstant.BASE_URL = backend.url;
        footer.performClick();
        PatientBackend.await(() -> list.getAdapter().getCount() == 3); // header + 1 row + footer
    }

    /** The doctor search opened from a hospital's doctor list, as its search box opens it. */
    private SearchDoctorOrDeptActivity doctorSearch(String hospitalId) {
        // The doctor list is opened first, in the order the app opens them; the search screen then
        // gets the saved search history and the hospital id.
        open(DoctorListActivity.class, DoctorListActivity.getIntent(RuntimeEnvironment.getApplication(), null, hospitalId,
                false, "医生咨询", false));
        return open(SearchDoctorOrDeptActivity.class, SearchDoctorOrDeptActivity.getIntent(SearchDoctorOrDeptActivity.SEARCH_TYPE_ALL,
                SPHelperUtil.getSearchHistory(), null, hospitalId, false, false));
    }

    /**
     * Fires IME_ACTION_SEARCH on the box, the same path as the keyboard's search key.
     */
    private static void search(SearchDoctorOrDeptActivity activity, String text) {
        EditText box = activity.findViewById(R.id.et_search_input);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The result list's adapter can be null until the screen sets it, so callers that run early
     * check for null.
     */
    private static BaseQuickAdapter doctors(SearchDoctorOrDeptActivity activity) {
        return (BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.rv_search_doctor_result_summary)).getAdapter();
    }

    @Test
    public void doctorSearchEndsOnAnEmptyPageAndAHistoryKeywordSearchesFromPageOne() {
        // Saved before the screen opens, so the history passed through getIntent already holds the
        // keyword.
        SPHelperUtil.putSearchHistory("孙悦");
        SearchDoctorOrDeptActivity activity = doctorSearch("H003");
        search(activity, "孙悦");
        // One doctor, then the empty second page ends paging.
        PatientBackend.awaitLaidOut(activity, () -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, doctors(activity).getData().size());
        // isLoading being false shows that the empty page ended the load-more state rather than
        // leaving it stuck.
        assertFalse(doctors(activity).isLoading());

        // The emptied box shows the history again; its keyword lists the doctor once more.
        ((EditText) activity.findViewById(R.id.et_search_input)).setText("");
        RecyclerView history = activity.findViewById(R.id.rv_search_doctor_key_word_raw_record);
        // Rows exist only after a layout pass, which is why awaitLaidOut is used here instead of
        // await.
        PatientBackend.awaitLaidOut(activity, () -> history.getChildCount() > 0);
        history.getChildAt(0).performClick();
        // The keyword from history starts a fresh search from page one, so the list holds exactly
        // one doctor, not a second copy appended to the first.
        PatientBackend.await(() -> doctors(activity).getData().size() == 1);

        // Cleared history: the history area shown again has no rows, and a tap on one still drawn does nothing.
        activity.findViewById(R.id.tv_history_record_clean).performClick();
        ((EditText) activity.findViewById(R.id.et_search_input)).setText("");
        // The row can still be drawn from the last layout; tapping it must start no search.
        history.getChildAt(0).performClick();
        PatientBackend.layout(activity);
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void aNewDoctorSearchAfterAFailedPageReplacesTheList() {
        SearchDoctorOrDeptActivity activity = doctorSearch("H002");
        search(activity, "呼吸");
        // The first page holds two doctors; the null check covers the time before the adapter is
        // attached.
        PatientBackend.await(() -> doctors(activity) != null && doctors(activity).getData().size() == 2);
        UrlConstant.BASE_URL = "http://127.0.0.1:1"; // the network goes down before the second page
        // The count taken before the failure means only a new toast can satisfy the wait, proving
        // the second page request failed.
        int toasts = ShadowToast.shownToastCount();
        // Laying the list out lets it reach its end and ask for the second page, which fails
        // against the unreachable URL.
        PatientBackend.awaitLaidOut(activity, () -> ShadowToast.shownToastCount() > toasts);

        UrlConstant.BASE_URL = backend.url;
        search(activity, "骨");
        // Waits until the last entry is the doctor expected for the new keyword; the next check
        // that it is the only entry shows the two earlier results were replaced, not added to.
        PatientBackend.await(() -> "赵丽".equals(((Doctor) doctors(activity).getData().get(doctors(activity).getData().size() - 1)).getName()));
        assertEquals(1, doctors(activity).getData().size());
    }

    @Test
    public void doctorListStopsItsSpinnerWhenTheNextPageFails() {
        DoctorListActivity activity = open(DoctorListActivity.class, DoctorListActivity.getIntent(
                RuntimeEnvironment.getApplication(), null, "H002", false, "医生咨询", false));
        RecyclerView list = activity.findViewById(R.id.rc_hosp);
        RecyclerView depts = activity.findViewById(R.id.id_rv_consult_doctor_dept_summary);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Waiting for both the first page of three doctors and the department list means the
        // failure below can only hit the next page.
        PatientBackend.await(() -> adapter.getData().size() == 3 && depts.getAdapter() != null);
        UrlConstant.BASE_URL = "http://127.0.0.1:1"; // the network goes down before the second page
        // Waiting also for the wait dialog to close ensures the failure handling has finished
        // before the adapter state is read.
        PatientBackend.awaitLaidOut(activity, () -> ShadowToast.shownToastCount() > 0 && !activity.waitDialog.isShowing());
        assertFalse(adapter.isLoading()); // the footer's spinner stopped
    }

    @Test
    public void anEndedConsultationIsRatedAndThenLookedOver() throws Exception {
        InquiryOrder order = endedOrder();
        EvaluateDetailActivity activity = open(EvaluateDetailActivity.class,
                EvaluateDetailActivity.getIntent(RuntimeEnvironment.getApplication(), order, false));
        RecyclerView rows = activity.findViewById(R.id.rv_evaluate_content);
        PatientBackend.await(() -> rows.getAdapter().getItemCount() > 0);
        // Measuring the scroll container and laying the list out at a fixed 480 px width and 2000
        // px height makes the RecyclerView create its row views, which it would not have
        // otherwise.
        activity.findViewById(R.id.ns_eva_content).measure(0, 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 480, 2000);

        // The first item defaults to its last score; the second star picks the second score.
        LinearLayout stars = rows.getChildAt(0).findViewById(R.id.ll_eva_scores);
        // Index 1 is the second star; the look-over screen later shows score 2 for this item.
        stars.getChildAt(1).performClick();
        EditText text = activity.findViewById(R.id.et_eva_description);
        text.setText("医生很耐心");
        // The counter shows the text length over its 300 limit: the five characters typed give
        // "5/300".
        assertEquals("5/300", ((TextView) activity.findViewById(R.id.et_eva_description_count)).getText().toString());

        // On a successful submit the screen finishes with RESULT_OK and "update" set to true, so
        // the caller knows to refresh.
        activity.findViewById(R.id.bt_eva_commit).performClick();
        PatientBackend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("update", false));

        // The same order opened with the last flag true is the read-only view, which reads the
        // submitted evaluation back.
        EvaluateDetailActivity look = open(EvaluateDetailActivity.class,
                EvaluateDetailActivity.getIntent(RuntimeEnvironment.getApplication(), order, true));
        TextView recommendation = look.findViewById(R.id.tv_eva_look_over_recommendation);
        PatientBackend.await(() -> recommendation.getVisibility() == View.VISIBLE);
        assertEquals("医生很耐心", recommendation.getText().toString());
        assertEquals(View.GONE, look.findViewById(R.id.rl_eva_commit).getVisibility());
        RecyclerView lookRows = look.findViewById(R.id.rv_evaluate_content);
        // The same forced measure and layout as above, so the row views exist before they are
        // read.
        lookRows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        lookRows.layout(0, 0, 480, 2000);
        LinearLayout lookStars = lookRows.getChildAt(0).findViewById(R.id.ll_eva_scores);
        // Read only: the score given (2) is what the row shows, and a tap changes nothing.
        lookStars.getChildAt(3).performClick();
        assertEquals(2, ((com.taltalio.inquiry.adapter.EvaluateContentAdapter) lookRows.getAdapter()).getDatas().get(0).getCheckedScoreItem());
        // The star has no click listener, which is why the tap at index 3 left the stored score at
        // 2.
        assertFalse(lookStars.getChildAt(3).hasOnClickListeners());
    }

    @Test
    public void registerDetailWaitsUntilThePaidOrderReachesTheDoctor() throws Exception {
        // The order starts unpaid; it is marked paid only later in this test.
        String no = backend.order("D1002", "腹泻三天，一天五六次");
        // Fetches the order detail as the patient would, with userType "01", to build the intent.
        InquiryOrderDetail detail = new Gson().fromJson(backend.post(PatientBackend.PATIENT, "/consult/getConsultInfoByOrderNo",
                "{\"orderNo\":\"" + no + "\",\"userType\":\"01\"}"), InquiryOrderDetail.class);
        RegisterDetailActivity activity = open(RegisterDetailActivity.class,
                RegisterDetailActivity.getIntent(RuntimeEnvironment.getApplication(), detail));
        TextView tip = activity.findViewById(R.id.tv_register_status_tip);
        // The doctor name comes from the detail passed in the intent, so it is there without
        // waiting.
        assertEquals("李敏", ((TextView) activity.findViewById(R.id.tv_register_doctor_name)).getText().toString());
        // A poll that cannot reach the server shows its error; polling goes on.
        UrlConstant.setDefaultConfig("http://127.0.0.1:1", "app", "secret", "plat");
        PatientBackend.await(() -> {
            // Each check advances the paused main looper by one poll interval, so the next
            // scheduled poll runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            return ShadowToast.shownToastCount() > 0;
        });
        UrlConstant.setDefaultConfig(backend.url, "app", "secret", "plat");
        // Polled every 1.5 s: unpaid, it keeps waiting.
        PatientBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            return "待支付".equals(tip.getText().toString());
        });
        // While the order is unpaid the screen stays open and keeps polling.
        assertFalse(activity.isFinishing());

        // Once the order is paid, the next poll sees it and the screen finishes.
        backend.server.markPaid(no);
        PatientBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            return activity.isFinishing();
        });
        assertEquals("待接诊", tip.getText().toString());

        // On finishing, the screen starts the patient chat screen.
        assertEquals("com.taltalio.inquiry.uikit.business.session.activity.P2PPatientMessageActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clearNextStartedActivities(); // the started list is shared: the pay screen's start comes next
        // The pay screen of a paid order leads here.
        PayActivity pay = open(PayActivity.class, PayActivity.getIntent(RuntimeEnvironment.getApplication(), no));
        // peek leaves the intent in the list, so the next line can still take it.
        PatientBackend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(RegisterDetailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // So does the pay screen started with the order itself.
        PayActivity byOrder = open(PayActivity.class, PayActivity.getIntent(RuntimeEnvironment.getApplication(), detail.getRecord()));
        PatientBackend.await(() -> shadowOf(byOrder).peekNextStartedActivity() != null);
        assertEquals(RegisterDetailActivity.class.getName(), shadowOf(byOrder).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payCountdownStopsWhenThePayScreenCloses() throws Exception {
        String no = backend.order("D1002", "腹泻三天，一天五六次");
        // The controller is kept, unlike in open, so the lifecycle can be driven to destroy.
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class,
                PayActivity.getIntent(RuntimeEnvironment.getApplication(), no)).setup();
        TextView count = controller.get().findViewById(R.id.tv_time_count);
        // The countdown text appearing shows the timer is running.
        PatientBackend.await(() -> count.getText().toString().contains("内完成支付"));
        controller.pause().stop().destroy();
        String shown = count.getText().toString();
        // Three seconds of looper time would have changed the text if the timer were still ticking
        // after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, count.getText().toString());
    }

    @Test
    public void messageListShowsEachConsultAsAnOrderRow() throws Exception {
        backend.order("D1001", "咽喉痛，吞咽时加重");
        // A plain FragmentActivity hosts the fragment; commitNow attaches it at once, so its views
        // exist when the list is looked up.
        androidx.fragment.app.FragmentActivity host = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, com.taltalio.inquiry.fragment.MessageListFragment.getFragment()).commitNow();
        android.widget.ListView list = host.findViewById(R.id.lv_message);
        PatientBackend.await(() -> list.getAdapter().getCount() == 1);

        // getView builds the row straight from the adapter, without laying out the ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王建国", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("咽喉痛，吞咽时加重", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void imageViewerOpensAtTheGivenPhotoAndCountsPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class);
        Bundle bundle = new Bundle();
        // The image URLs go under "list_image" and the start index under "index", both inside a
        // Bundle stored as "bundle".
        bundle.putStringArrayList("list_image", new ArrayList<>(Arrays.asList(backend.url + "/files/icon.png",
                backend.url + "/files/doctor.png")));
        bundle.putInt("index", 1);
        intent.putExtra("bundle", bundle);
        ShowImageActivity activity = open(ShowImageActivity.class, intent);
        HackyViewPager pager = activity.findViewById(R.id.show_web_image_pager);
        TextView indicator = activity.findViewById(R.id.show_web_image_indicator);
        // The indicator counts from one: index 1 of two images shows "2/2".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", indicator.getText().toString());

        // Changing the page updates the indicator at once: index 0 shows "1/2".
        pager.setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
