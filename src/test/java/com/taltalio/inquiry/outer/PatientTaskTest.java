/*
 * Drives PatientTask's singleton entry points with the application context and uses Robolectric's
 * shadow application to read which screen each one started and with which extras. A PatientBackend
 * is created before every test and stopped after it. The first test walks every call in turn,
 * popping each started intent so that the next check sees only the next screen; orders and consult
 * types come from the backend. The second test covers login: a lost login recovered from the
 * stored session id, and a doctor login that PatientTask refuses with a toast.
 */
package com.taltalio.inquiry.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.taltalio.inquiry.activity.DepartListActivity;
import com.taltalio.inquiry.activity.DoctorDetailActivity;
import com.taltalio.inquiry.activity.DoctorFollowListActivity;
import com.taltalio.inquiry.activity.DoctorListActivity;
import com.taltalio.inquiry.activity.HospitalListActivity;
import com.taltalio.inquiry.activity.OrderDetailActivity;
import com.taltalio.inquiry.activity.OrderListActivity;
import com.taltalio.inquiry.activity.PatientBackend;
import com.taltalio.inquiry.activity.PatientDescActivity;
import com.taltalio.inquiry.uikit.business.session.activity.P2PPatientMessageActivity;
import com.taltalio.inquiry.utils.LoginHelper;
import com.taltalio.inquiry.utils.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** PatientTask's public calls: each opens its screen once a patient is logged in. */
@RunWith(RobolectricTestRunner.class)
public class PatientTaskTest {

    private PatientBackend backend;
    private Application app;

    @Before
    public void start() throws Exception {
        backend = new PatientBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The screen a call opened from the application context, which only a new task can hold. */
    private Intent started(Class<?> screen) {
        // A start may follow network work, so this waits until an intent is queued;
        // getNextStartedActivity then removes it, so each intent is checked only once.
        PatientBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A start from the application context rather than an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; the bit is tested by masking the intent's flags.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void eachCallOpensItsScreen() throws Exception {
        PatientTask task = PatientTask.getInstance();
        task.choiceHosp(app, true);
        assertTrue(started(HospitalListActivity.class).getBooleanExtra("retreat", false));
        task.inquiry(app);
        assertEquals("医生咨询", started(DoctorListActivity.class).getStringExtra("title"));
        task.inquiry(app, "H001", "医生咨询");
        assertEquals("H001", started(DepartListActivity.class).getStringExtra("phospId"));
        task.retreat(app);
        assertTrue(started(DoctorListActivity.class).getBooleanExtra("retreat", false));
        task.retreat(app, "H002", "在线复诊");
        Intent retreat = started(DoctorListActivity.class);
        assertEquals("H002", retreat.getStringExtra("phospId"));
        assertTrue(retreat.getBooleanExtra("retreat", false));
        task.recent(app);
        assertTrue(started(DoctorListActivity.class).getBooleanExtra("recent", false));
        task.doctorDetail(app, "D1001", "1001");
        assertEquals("D1001", started(DoctorDetailActivity.class).getStringExtra("doctorId"));
        task.followDoctors(app);
        started(DoctorFollowListActivity.class);
        task.orderList(app);
        started(OrderListActivity.class);
        // The order number the backend returns feeds both the order-detail JSON and the chat call,
        // so the extras asserted below all tie back to one order.
        String no = backend.order("D1002", "胃胀反酸一周，饭后明显");
        task.openOrderDetail(app, "{\"id\":\"" + no + "\"}");
        assertEquals(no, started(OrderDetailActivity.class).getStringExtra("orderId"));
        task.startP2PChat(app, "d1002", no);
        Intent chat = started(P2PPatientMessageActivity.class);
        assertEquals("d1002", chat.getStringExtra("account"));
        assertEquals(no, chat.getStringExtra("inquiry_order"));
        // Without the doctor's account (the app's toOnlineChatSession) the order names the doctor.
        task.startP2PChat(app, "", no);
        assertEquals("d1002", started(P2PPatientMessageActivity.class).getStringExtra("account"));
        // The consult type is checked with the backend before the symptom form opens.
        task.openInquiry(app, "{\"staffId\":\"D1002\",\"consultType\":\"01\",\"doctorName\":\"李敏\"}");
        Intent form = started(PatientDescActivity.class);
        assertEquals("01", form.getStringExtra("consultType"));
        // D1003 with consult type 02 is the refused case: a toast appears and no screen starts.
        task.openInquiry(app, "{\"staffId\":\"D1003\",\"consultType\":\"02\"}");
        PatientBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("医生未开通该服务", ShadowToast.getTextOfLatestToast());
        // Null means no intent is left in the queue, so the refused inquiry opened nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLostLoginIsRetriedWithTheStoredSessionAndADoctorIsRefused() throws Exception {
        LoginHelper.getInstance().logout();
        // The helper is logged out but a session id is stored, so followDoctors has to log in
        // again with that id before it can open the list.
        UserHelper.getInstance().setSessionId(PatientBackend.PATIENT);
        PatientTask.getInstance().followDoctors(app);
        // This is checked right after the call: the toast is already showing while the retried
        // login is still running, and the screen opens only afterwards.
        assertEquals("初始化中，请稍候", ShadowToast.getTextOfLatestToast());
        started(DoctorFollowListActivity.class);
        assertTrue(UserHelper.getInstance().isLogin());

        LoginHelper.getInstance().logout();
        String[] done = new String[1];
        LoginHelper.getInstance().login(PatientBackend.DOCTOR, new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                done[0] = "ok";
            }

            @Override
            public void onFailure(int code, String msg) {
                done[0] = msg;
            }
        }, true);
        // Waits for either callback, so the doctor login has finished before orderList checks the
        // role.
        PatientBackend.await(() -> done[0] != null);
        PatientTask.getInstance().orderList(app);
        assertEquals("医生不可以使用用户功能", ShadowToast.getTextOfLatestToast());
        // The refusal starts no screen, so the queue of started intents is empty.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("ok", done[0]);
    }
}
