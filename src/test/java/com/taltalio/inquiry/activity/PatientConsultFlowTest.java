/*
 * Drives the patient's screens end to end under Robolectric against a PatientBackend that is built
 * anew for each test. The screens covered are the hospital and doctor lists, the department
 * search, the symptom form, payment, the order lists, the order detail and follows. Each step
 * starts an activity with open, or follows the intent the previous screen started through next. It
 * then waits with PatientBackend.await or awaitLaidOut until the backend's answer is bound, and
 * checks views, adapters or the backend's own record. Two tests swap UrlConstant to a local
 * HttpServer so they can see the exact requests. Steps that are expected to end in
 * Color.parseColor run inside throwsOnEmptiedColour.
 */
package com.taltalio.inquiry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.Depart;
import com.taltalio.inquiry.bean.Doctor;
import com.taltalio.inquiry.bean.Hospital;
import com.taltalio.inquiry.bean.History;
import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.fragment.OrderListFragment;
import com.taltalio.inquiry.outer.PatientInquiryListenerWrap;
import com.taltalio.inquiry.outer.PatientTask;
import com.taltalio.inquiry.uikit.business.session.activity.P2PPatientMessageActivity;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.weight.XListView;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The patient's way from a hospital to a paid or free consultation and its orders, screen by screen. */
@RunWith(RobolectricTestRunner.class)
public class PatientConsultFlowTest {

    private PatientBackend backend;

    @Before
    public void start() throws Exception {
        backend = new PatientBackend();
    }

    @After
    public void stop() {
        // The listener is held by PatientTask.getInstance(), which outlives the test. Clearing it
        // keeps one test's openH5 capture from reaching the next.
        PatientTask.getInstance().setInquiryListener(null);
        backend.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible. The screen's first requests
        // are therefore already under way when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started last, started as the system would start it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started screen is
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static View row(RecyclerView list, int position) {
        View row = rowOrNull(list, position);
        assertNotNull("no row " + position, row);
        return row;
    }

    private static View rowOrNull(RecyclerView list, int position) {
        // Only rows that have been laid out have a holder. Rows that are off screen or not yet
        // laid out give null, and the await conditions use that null to keep waiting.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Runs a step that ends in Color.parseColor("") of an emptied colour; checks that is where it stopped. */
    private static void throwsOnEmptiedColour(Runnable step) {
        try {
            step.run();
            // fail throws an AssertionError, which the RuntimeException catch below does not take,
            // so a step that finishes normally fails the test.
            fail("no emptied colour reached");
        } catch (RuntimeException e) {
            StackTraceElement[] trace = e.getStackTrace();
            boolean parseColor = false;
            for (StackTraceElement element : trace) {
                // With |= the flag stays true once any frame is Color.parseColor. A
                // RuntimeException thrown anywhere else leaves it false and fails the assertion
                // with that exception's text.
                parseColor |= element.getClassName().equals("android.graphics.Color") && element.getMethodName().equals("parseColor");
            }
            assertTrue(e.toString(), parseColor);
        }
    }

    private static void search(EditText box, String text) {
        box.setText(text);
        // Sends the IME search action to the box. setText alone counts as typing and submits
        // nothing, as the hospital paging test relies on.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void hospitalIsSearchedByNameItsPagingEndsAndThePickOpensItsDoctorsNextTime() {
        HospitalListActivity hospitals = open(HospitalListActivity.class,
                HospitalListActivity.getIntent(RuntimeEnvironment.getApplication(), false, "选择医院", false));
        RecyclerView list = hospitals.findViewById(R.id.rc_hosp);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Three hospitals, then the empty second page ends paging: the footer stays, no more loads.
        PatientBackend.awaitLaidOut(hospitals, () -> adapter != null && adapter.getData().size() == 3
                && !adapter.isLoading() && rowOrNull(list, 3) != null
                && ((TextView) rowOrNull(list, 3)).getText().toString().equals("没有更多了"));

        // The search replaces the three hospitals with the one whose name contains the word.
        search(hospitals.findViewById(R.id.tv_search_key), "中心");
        PatientBackend.awaitLaidOut(hospitals, () -> adapter.getData().size() == 1);
        assertEquals("中心医院", ((Hospital) adapter.getData().get(0)).getName());

        // The row's click starts the doctor list, carrying the picked Hospital as the serializable
        // "hospital" extra.
        row(list, 0).performClick();
        DoctorListActivity doctors = next(hospitals, DoctorListActivity.class);
        assertEquals("H002", ((Hospital) doctors.getIntent().getSerializableExtra("hospital")).getPhospId());
        // The pick is kept for the account: choosing a hospital again goes straight to its doctors.
        Intent again = HospitalListActivity.getIntent(hospitals, false, "选择医院", false);
        assertEquals(DoctorListActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("H002", ((Hospital) again.getSerializableExtra("hospital")).getPhospId());
    }

    @Test
    public void hospitalListPagesTheSearchLastSubmittedNotTheTextLeftInTheBox() throws Exception {
        // More hospitals than a page: every page is full; each request's page number and search text are kept.
        JsonArray page = new JsonArray();
        // The same 20-item answer comes back for every request. Every page therefore looks full,
        // and scrolling to its end always asks for the next page.
        for (int i = 0; i < 20; i++) {
            page.add(JsonParser.parseString("{\"phospId\":\"H" + i + "\",\"name\":\"医院" + i + "\"}"));
        }
        List<String> asked = new CopyOnWriteArrayList<>();
        // asked collects each request body, and pageAndSearch reads them below.
        HttpServer many = DoctorScreensTest.answering("{\"respCode\":\"000000\",\"respMsg\":\"ok\",\"param\":" + page + "}", asked);
        // Every URL built after this goes to the local server. The finally block stops that server
        // even if an assertion fails.
        UrlConstant.setDefaultConfig("http://127.0.0.1:" + many.getAddress().getPort(), "app", "secret", "plat");
        try {
            HospitalListActivity hospitals = open(HospitalListActivity.class,
                    HospitalListActivity.getIntent(RuntimeEnvironment.getApplication(), false, "选择医院", true));
            RecyclerView list = hospitals.findViewById(R.id.rc_hosp);
            BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
            PatientBackend.await(() -> adapter.getData().size() == 20);
            EditText box = hospitals.findViewById(R.id.tv_search_key);
            search(box, "中心");
            // Waits until page 1 of the search "中心" has been asked for and its 20 rows are shown
            // again.
            PatientBackend.await(() -> asked.stream().map(PatientConsultFlowTest::pageAndSearch).anyMatch("1 中心"::equals) && adapter.getData().size() == 20);
            box.setText("人民"); // typed, not searched
            list.scrollToPosition(20); // the end of the page: the next one loads
            PatientBackend.awaitLaidOut(hospitals, () -> adapter.getData().size() == 40);
            // The last request must be page 2 of the search that was submitted, not of the text
            // left in the box. With the box reading "人民", the expected body still gives "2 中心".
            assertEquals("2 中心", pageAndSearch(asked.get(asked.size() - 1)));
        } finally {
            many.stop(0);
        }
    }

    /** A hospital page request's page number and search text. */
    private static String pageAndSearch(String body) {
        JsonObject p = JsonParser.parseString(body).getAsJsonObject();
        // pageNo is printed in its JSON form, so a number prints bare, as in "1". A body without
        // content gives an empty search, as in "1 ".
        return p.get("pageNo") + " " + (p.has("content") ? p.get("content").getAsString() : "");
    }

    @Test
    public void doctorListShowsTheHospitalsDoctorsAndCommonDepartmentsThatLeadToADepartmentSearch() {
        Hospital hospital = new Gson().fromJson("{\"phospId\":\"H002\",\"name\":\"中心医院\"}", Hospital.class);
        DoctorListActivity doctors = open(DoctorListActivity.class,
                DoctorListActivity.getIntent(RuntimeEnvironment.getApplication(), null, hospital, false, "医生咨询", false));
        RecyclerView list = doctors.findViewById(R.id.rc_hosp);
        RecyclerView depts = doctors.findViewById(R.id.id_rv_consult_doctor_dept_summary);
        // Row 0 of the doctor list is the hospital head and row 1 the first doctor, as the checks
        // below read them. The department strip is expected to hold 2 entries.
        PatientBackend.awaitLaidOut(doctors, () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 3
                && depts.getAdapter() != null && depts.getAdapter().getItemCount() == 2);
        View head = row(list, 0);
        assertEquals("中心医院", ((TextView) head.findViewById(R.id.rb_choice_hosp)).getText().toString());
        assertEquals("刘芳", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());

        // A common department opens the department search with that department and its doctors.
        row(depts, 1).performClick();
        SearchDoctorOrDeptActivity search = next(doctors, SearchDoctorOrDeptActivity.class);
        RecyclerView results = search.findViewById(R.id.rv_search_doctor_result_summary);
        PatientBackend.awaitLaidOut(search, () -> results.getAdapter() != null
                && ((BaseQuickAdapter) results.getAdapter()).getData().size() == 1);
        assertEquals("赵丽", ((Doctor) ((BaseQuickAdapter) results.getAdapter()).getData().get(0)).getName());

        // The department search: groups as tabs, then departments filtered by the typed name.
        head.findViewById(R.id.rl_consult_doctor_depart_more).performClick();
        SearchDoctorOrDeptActivity depart = next(doctors, SearchDoctorOrDeptActivity.class);
        RecyclerView raw = depart.findViewById(R.id.rv_search_doctor_key_word_raw_record);
        PatientBackend.awaitLaidOut(depart, () -> raw.getAdapter() != null && raw.getAdapter().getItemCount() > 0);
        // The department groups become the tabs, three here.
        assertEquals(3, ((com.google.android.material.tabs.TabLayout) depart.findViewById(R.id.tl_dept_tables)).getTabCount());
        // Typing a name fills a second, filtered list. Picking its one match fills the result list
        // and makes it visible, with that department's 2 doctors.
        search(depart.findViewById(R.id.et_search_input), "呼吸");
        RecyclerView filtered = depart.findViewById(R.id.rv_search_doctor_key_word_filter_record);
        PatientBackend.awaitLaidOut(depart, () -> filtered.getAdapter() != null
                && ((BaseQuickAdapter) filtered.getAdapter()).getData().size() == 1);
        row(filtered, 0).performClick();
        RecyclerView found = depart.findViewById(R.id.rv_search_doctor_result_summary);
        PatientBackend.awaitLaidOut(depart, () -> found.getVisibility() == View.VISIBLE
                && ((BaseQuickAdapter) found.getAdapter()).getData().size() == 2);
        // Another group's tab lists its departments (the hospital's 骨科) from their first page.
        ((com.google.android.material.tabs.TabLayout) depart.findViewById(R.id.tl_dept_tables)).getTabAt(1).select();
        PatientBackend.awaitLaidOut(depart, () -> ((BaseQuickAdapter) raw.getAdapter()).getData().size() == 1);
    }

    @Test
    public void theFeverClinicsDoctorListShowsNoCommonDepartments() {
        Depart fever = new Depart();
        // Only the department id is set. The doctor list is opened with it and the fever clinic's
        // title instead of a Hospital object.
        fever.setPhospDeptId("203");
        DoctorListActivity doctors = open(DoctorListActivity.class,
                DoctorListActivity.getIntent(RuntimeEnvironment.getApplication(), fever, "H002", false, "发热门诊", false));
        RecyclerView list = doctors.findViewById(R.id.rc_hosp);
        // Waits for the wait dialog to close and for the head row to exist, because the check is
        // that the head's common departments are GONE.
        PatientBackend.awaitLaidOut(doctors, () -> !doctors.waitDialog.isShowing() && rowOrNull(list, 0) != null);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_common_departs).getVisibility());
    }

    @Test
    public void returnVisitAndRecentListsAndTheSearchForADoctorByName() throws Exception {
        DoctorListActivity retreat = open(DoctorListActivity.class,
                DoctorListActivity.getIntent(RuntimeEnvironment.getApplication(), null, "H002", true, "在线复诊", false));
        RecyclerView list = retreat.findViewById(R.id.rc_hosp);
        PatientBackend.awaitLaidOut(retreat, () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        // The return-visit list is expected to hold exactly one doctor.
        assertEquals("刘芳", ((Doctor) ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).getName());

        // Ordering with D1007 makes that doctor the one recent doctor in the list opened next.
        backend.order("D1007", "月经不调两个月，量少");
        DoctorListActivity recent = open(DoctorListActivity.class,
                DoctorListActivity.getIntent(RuntimeEnvironment.getApplication(), null, "", false, "最近咨询", true));
        RecyclerView recentList = recent.findViewById(R.id.rc_hosp);
        PatientBackend.awaitLaidOut(recent, () -> ((BaseQuickAdapter) recentList.getAdapter()).getData().size() == 1);
        assertEquals("孙悦", ((Doctor) ((BaseQuickAdapter) recentList.getAdapter()).getData().get(0)).getName());

        // Search by name from the list's search box (among the recent doctors): the word is kept in the history,
        // a result's image consult opens the form.
        row(recentList, 0).findViewById(R.id.tv_search_key).performClick();
        SearchDoctorOrDeptActivity search = next(recent, SearchDoctorOrDeptActivity.class);
        // The submitted word is saved through SPHelperUtil, and its first history entry is checked
        // below.
        search(search.findViewById(R.id.et_search_input), "孙悦");
        RecyclerView results = search.findViewById(R.id.rv_search_doctor_result_summary);
        PatientBackend.awaitLaidOut(search, () -> results.getAdapter() != null && rowOrNull(results, 0) != null
                && ((BaseQuickAdapter) results.getAdapter()).getData().size() == 1);
        assertEquals("孙悦", com.taltalio.inquiry.utils.SPHelperUtil.getSearchHistory().get(0).getName());
        // The image consult is checked with the backend before the form opens, so the test waits
        // until a screen has been started.
        row(results, 0).findViewById(R.id.tv_image).performClick();
        PatientBackend.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals("D1007", ((Doctor) next(search, PatientDescActivity.class).getIntent().getSerializableExtra("doctor")).getStaffId());
    }

    /** From the doctor list: the image consult of a doctor, checked with the backend, opens the symptom form. */
    private PatientDescActivity symptomForm(String hospitalId, int doctorRow) {
        Hospital hospital = new Gson().fromJson("{\"phospId\":\"" + hospitalId + "\",\"name\":\"医院\"}", Hospital.class);
        DoctorListActivity doctors = open(DoctorListActivity.class,
                DoctorListActivity.getIntent(RuntimeEnvironment.getApplication(), null, hospital, false, "医生咨询", false));
        RecyclerView list = doctors.findViewById(R.id.rc_hosp);
        // Waits for the clicked row to be bound, not only for the data, because performClick needs
        // its view.
        PatientBackend.awaitLaidOut(doctors, () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 3
                && rowOrNull(list, doctorRow) != null);
        row(list, doctorRow).findViewById(R.id.tv_image).performClick();
        PatientBackend.await(() -> shadowOf(doctors).peekNextStartedActivity() != null);
        return next(doctors, PatientDescActivity.class);
    }

    private static String image(String name) throws Exception {
        // Writes a small real file in the cache directory, so the picked paths point at readable
        // images.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), ("photo " + name).getBytes());
        return file.getPath();
    }

    @Test
    public void aPricedConsultationIsDescribedWithHistoryAndPhotosThenStaysUnpaidAfterPaying() throws Exception {
        backend.order("D1001", "上周咳嗽有痰，夜间咳嗽加重"); // free: it waits for the doctor
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PatientDescActivity form = symptomForm("H001", 2); // 李敏, image consult 15.00
        EditText desc = form.findViewById(R.id.et_desc);
        Button submit = form.findViewById(R.id.btn_submit);

        desc.setText("头痛咳嗽发热三天了");
        // The counter shows the typed length out of 100. These nine characters are one short of
        // the 10 that submitting needs, hence the toast after the click.
        assertEquals("9/100", ((TextView) form.findViewById(R.id.tv_desc_num)).getText().toString());
        submit.performClick();
        assertEquals("症状描述至少输入10字", ShadowToast.getTextOfLatestToast());
        // Typed past the counter's maximum, the field keeps 100 characters.
        desc.setText("头痛咳嗽发热".repeat(20));
        // The six characters repeated 20 times make 120, and the field cuts them to 100.
        assertEquals(100, desc.length());
        assertEquals("100/100", ((TextView) form.findViewById(R.id.tv_desc_num)).getText().toString());

        // One past description, then two photos through the picker.
        form.findViewById(R.id.tv_history).performClick();
        // Only the intent is checked. The history screen is never opened, and its answer is handed
        // to the form through receiveResult.
        Intent historyIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(HistoryListActivity.class.getName(), historyIntent.getComponent().getClassName());
        History history = new Gson().fromJson("{\"symptomDesc\":\"上周咳嗽有痰，夜间咳嗽加重\",\"imgUrl\":\""
                + backend.url + "/files/icon.png,\"}", History.class);
        Bundle picked = new Bundle();
        picked.putSerializable("history", history);
        // receiveResult calls the form's onActivityResult with the picked History under "bundle".
        // The description and the history's photo fill the form.
        shadowOf(form).receiveResult(historyIntent, Activity.RESULT_OK, new Intent().putExtra("bundle", picked));
        assertEquals("上周咳嗽有痰，夜间咳嗽加重", desc.getText().toString());

        GridLayout images = form.findViewById(R.id.gl_images);
        images.getChildAt(1).performClick(); // the add tile after the history photo
        Intent pickerIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), pickerIntent.getComponent().getClassName());
        // The two picked files are added after the history photo, for three photos in all.
        shadowOf(form).receiveResult(pickerIntent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(image("a.jpg"), image("b.jpg")))));
        // Waits until the form enables submit again after taking the picked photos.
        PatientBackend.await(() -> submit.isEnabled());
        // A past description without photos keeps the photos added.
        Bundle noPhotos = new Bundle();
        noPhotos.putSerializable("history", new Gson().fromJson("{\"symptomDesc\":\"头痛咳嗽发热三天，夜间加重\",\"imgUrl\":\"\"}", History.class));
        shadowOf(form).receiveResult(historyIntent, Activity.RESULT_OK, new Intent().putExtra("bundle", noPhotos));

        submit.performClick();
        PatientBackend.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        PayActivity pay = next(form, PayActivity.class);
        InquiryOrderDetail detail = (InquiryOrderDetail) pay.getIntent().getSerializableExtra("inquiryOrderDetail");
        String orderNo = detail.getRecord().getId();
        // The backend's record holds the photo list that was sent: the history photo first, then
        // the two picked ones. Three entries also show that the later pick without photos removed
        // none.
        String[] sent = backend.record(orderNo).get("imgUrl").getAsString().split(",");
        assertEquals(3, sent.length);
        assertEquals(backend.url + "/files/icon.png", sent[0]);

        ListView channels = pay.findViewById(R.id.lv_channel);
        // Three pay channels are listed once the channel answer is bound.
        PatientBackend.awaitLaidOut(pay, () -> channels.getAdapter().getCount() == 3);
        pay.findViewById(R.id.btn_submit).performClick();
        // WeChat is not installed here: the pay answer is a failure, shown, and the screen stays.
        PatientBackend.await(() -> ShadowToast.shownToastCount() > 1);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("微信"));
        assertFalse(pay.isFinishing());
        // The order is still at status "00", the same status the "to pay" tab of the order list
        // queries below.
        assertEquals("00", backend.record(orderNo).get("status").getAsString());
        // UnionPay answers through the pay screen's activity result: cancelled, shown, the screen stays.
        channels.getChildAt(2).findViewById(R.id.ll_channel).performClick();
        pay.findViewById(R.id.btn_submit).performClick();
        PatientBackend.await(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        // For the channel at position 2, the pay screen starts an activity for a result. That
        // activity is opened for real and its result code and intent are handed back, which
        // produces the cancel toast.
        Intent up = shadowOf(pay).getNextStartedActivityForResult().intent;
        Activity upScreen = open(com.unionpay.uppay.PayActivity.class, up);
        shadowOf(pay).receiveResult(up, shadowOf(upScreen).getResultCode(), shadowOf(upScreen).getResultIntent());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // The unpaid order waits in the "to pay" tab, the free one below in "waiting".
        OrderListActivity orders = open(OrderListActivity.class, OrderListActivity.getIntent(RuntimeEnvironment.getApplication()));
        // "00" holds the priced order, "01" the free one from the test's start, "all" both, and
        // "03" none.
        PatientBackend.awaitLaidOut(orders, () -> orderCount(orders, "00") == 1 && orderCount(orders, "all") == 2
                && orderCount(orders, "01") == 1 && orderCount(orders, "03") == 0);
    }

    /** Rows of the order tab for a status (the list's refresh header and footer left out); -1 before it loads. */
    private static int orderCount(OrderListActivity activity, String status) {
        // The fragment is found by its status argument. A fragment without a view yet is skipped,
        // so the count stays -1 until that tab is created.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && status.equals(f.getArguments().getString("status")) && f.getView() != null) {
                XListView list = f.getView().findViewById(R.id.lv_order);
                // The XListView adapter also counts the refresh header and the footer, so 2 is
                // taken off. One order, for example, gives a count of 3 and a result of 1.
                return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
            }
        }
        return -1;
    }

    @Test
    public void aFreeConsultationGoesStraightToTheDoctorWithoutPaying() throws Exception {
        PatientDescActivity form = symptomForm("H001", 1); // 王建国, image consult free
        // The first tap on the add tile asks for the photo permissions.
        ((GridLayout) form.findViewById(R.id.gl_images)).getChildAt(0).performClick();
        // The permission request uses code 110. Answering with that code and empty arrays is how a
        // cancelled permission dialog reaches the form.
        assertEquals(110, shadowOf(form).getLastRequestedPermission().requestCode);
        form.onRequestPermissionsResult(110, new String[0], new int[0]); // the request cancelled: no answers
        assertEquals("you denied the permission", ShadowToast.getTextOfLatestToast());
        shadowOf(form).clearNextStartedActivities(); // the system's permission screen
        ((EditText) form.findViewById(R.id.et_desc)).setText("胸闷气短一周，活动后加重");
        form.findViewById(R.id.btn_submit).performClick();
        // No pay step: the order waits for the doctor and the chat with the doctor opens at once.
        PatientBackend.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent chat = shadowOf(form).getNextStartedActivity();
        assertEquals(P2PPatientMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the doctor's account in lower case, d1001 for D1001.
        assertEquals("d1001", chat.getStringExtra("account"));
        com.google.gson.JsonArray waiting = backend.orders("01");
        assertEquals(1, waiting.size());
        // The chat's inquiry_order is the id of the one waiting order in the backend.
        assertEquals(waiting.get(0).getAsJsonObject().get("id").getAsString(), chat.getStringExtra("inquiry_order"));
        assertEquals(0, backend.orders("00").size());

        // In the order list the waiting order's row leads to the same chat.
        OrderListActivity orders = open(OrderListActivity.class, OrderListActivity.getIntent(RuntimeEnvironment.getApplication()));
        PatientBackend.awaitLaidOut(orders, () -> orderCount(orders, "01") == 1);
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if ("01".equals(f.getArguments().getString("status"))) {
                // Position 1 is the first order, after the refresh header at position 0.
                shadowOf((ListView) f.getView().findViewById(R.id.lv_order)).performItemClick(1);
            }
        }
        Intent again = shadowOf(orders).getNextStartedActivity();
        assertEquals(P2PPatientMessageActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(chat.getStringExtra("inquiry_order"), again.getStringExtra("inquiry_order"));
    }

    @Test
    public void orderDetailShowsTheOrderAndOpensItsPhotoInTheViewer() throws Exception {
        // Ordered through the backend helper rather than the form, so the order stays unpaid and
        // the detail shows "待支付".
        String no = backend.order("D1002", "腹痛两天，饭后明显");
        OrderDetailActivity detail = open(OrderDetailActivity.class, OrderDetailActivity.getIntent(RuntimeEnvironment.getApplication(), no));
        TextView status = detail.findViewById(R.id.tv_order_status);
        GridView photos = detail.findViewById(R.id.gv_order_images);
        // The order's one image path gives one cell in the photo grid.
        PatientBackend.awaitLaidOut(detail, () -> "待支付".equals(status.getText().toString()) && photos.getChildCount() == 1);
        assertEquals("腹痛两天，饭后明显", ((TextView) detail.findViewById(R.id.tv_order_desc)).getText().toString());

        shadowOf(photos).performItemClick(0);
        ShowImageActivity viewer = next(detail, ShowImageActivity.class);
        // The viewer gets the full URL of the photo, built from the backend's base URL and the
        // stored path.
        assertEquals(Arrays.asList(backend.url + "/files/icon.png"),
                viewer.getIntent().getBundleExtra("bundle").getStringArrayList("list_image"));
    }

    @Test
    public void doctorIsFollowedAndUnfollowedOnTheDetailThoughItsPriceColoursThrow() {
        // The controller is built but not set up yet, so the activity is still at hand after setup
        // throws midway.
        org.robolectric.android.controller.ActivityController<DoctorDetailActivity> controller = Robolectric.buildActivity(
                DoctorDetailActivity.class, DoctorDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "D1002", "1002", false));
        DoctorDetailActivity detail = controller.get();
        // The emptied price colours: the detail stops after its name, skill and follow star.
        throwsOnEmptiedColour(() -> {
            controller.setup();
            // await with a false condition only ends by timing out. The layout and idling it
            // drives are expected to reach the colour first, and since the timeout is an
            // AssertionError, a missing throw fails the test.
            PatientBackend.await(() -> false);
        });
        // Views set before the throw remain, so the doctor's name is already shown.
        assertEquals("李敏", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        String[] opened = new String[1];
        // Captures the URL that the follow list hands to openH5 instead of opening a page.
        PatientTask.getInstance().setInquiryListener(new PatientInquiryListenerWrap() {
            @Override
            public void openH5(String url, String title) {
                opened[0] = url;
            }
        });
        // The first tap on the star follows the doctor, as the follow list opened below shows.
        detail.findViewById(R.id.tv_star).performClick();
        PatientBackend.await(() -> !detail.waitDialog.isShowing());
        DoctorFollowListActivity follows = open(DoctorFollowListActivity.class, DoctorFollowListActivity.getIntent(detail));
        RecyclerView list = follows.findViewById(R.id.rv_follow_doctor);
        PatientBackend.awaitLaidOut(follows, () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        assertEquals("李敏", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        row(list, 0).performClick();
        // The opened URL carries the doctor's staffId and deptId from the detail's intent.
        assertTrue(opened[0], opened[0].contains("staffId=D1002&deptId=1002"));
        assertTrue(opened[0], opened[0].startsWith("https://")); // the session id goes along

        // A second tap unfollows. The follow list opened afterwards must load and stay empty.
        detail.findViewById(R.id.tv_star).performClick();
        PatientBackend.await(() -> !detail.waitDialog.isShowing());
        DoctorFollowListActivity after = open(DoctorFollowListActivity.class, DoctorFollowListActivity.getIntent(detail));
        RecyclerView empty = after.findViewById(R.id.rv_follow_doctor);
        // Waits for loading to end and the wait dialog to close, so the empty data is the final
        // answer and not the state before the request.
        PatientBackend.awaitLaidOut(after, () -> empty.getAdapter() != null && ((BaseQuickAdapter) empty.getAdapter()).isLoading() == false
                && ((BaseQuickAdapter) empty.getAdapter()).getData().isEmpty() && !after.waitDialog.isShowing());
    }

    @Test
    public void departmentListOpensADepartmentsDoctorsAndItsHighlightColourThrows() {
        DepartListActivity departs = open(DepartListActivity.class,
                DepartListActivity.getIntent(RuntimeEnvironment.getApplication(), "H001", "医生咨询"));
        ListView list = departs.findViewById(R.id.lv_depart);
        // Three departments are listed. Item 1 opens a doctor list with that department's one
        // doctor.
        PatientBackend.awaitLaidOut(departs, () -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(1);
        DoctorListActivity doctors = next(departs, DoctorListActivity.class);
        RecyclerView rows = doctors.findViewById(R.id.rc_hosp);
        PatientBackend.awaitLaidOut(doctors, () -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 1);
        assertEquals("李敏", ((Doctor) ((BaseQuickAdapter) rows.getAdapter()).getData().get(0)).getName());

        // DepartAdapter's highlight of the matched characters is an emptied colour: a search by name stops the list.
        search(departs.findViewById(R.id.et_depart_search), "消化");
        // The false condition keeps laying out until binding the filtered rows reaches the colour
        // and throws.
        throwsOnEmptiedColour(() -> PatientBackend.awaitLaidOut(departs, () -> false));
    }
}
