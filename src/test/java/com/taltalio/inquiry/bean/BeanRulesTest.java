/*
 * Checks rules held in the bean classes and the helpers they feed: AppManager's top-activity
 * tracking, status and consult-type text on InquiryOrder, getters that read alternate JSON keys,
 * UserHelper login state filled from a doctor login parsed by both Gson and fastjson, and the
 * order of patient message sessions. UserHelper is a single shared instance, so it is cleared
 * after every test to keep login state from crossing tests.
 */
package com.taltalio.inquiry.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.taltalio.inquiry.constant.GlobalConstant;
import com.taltalio.inquiry.uikit.common.media.imagepicker.Constants;
import com.taltalio.inquiry.utils.AppManager;
import com.taltalio.inquiry.utils.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeanRulesTest {

    /**
     * A doctor login with a session, an IM account and two switchable departments; it is parsed
     * once by each JSON library below.
     */
    private static final String DOCTOR_LOGIN = "{\"sessionId\":\"s1\",\"userIm\":{\"imUserId\":\"doc_im\",\"token\":\"t\"},"
            + "\"user\":{\"name\":\"Li\",\"deptName\":\"Heart\",\"isOnline\":\"1\","
            + "\"rels\":[{\"switchId\":\"a\",\"switchName\":\"A\"},{\"switchId\":\"b\",\"switchName\":\"B\"}]}}";

    @After
    public void logout() {
        UserHelper.getInstance().clear();
    }

    @Test
    public void statusTextComesFromTheTopActivityAndTypesFollowTheCodes() {
        // AppManager gets the application before any activity is built, so the two built below are
        // the ones it tracks.
        AppManager.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), AppManager.getTopActivity());
        // Destroying the top activity makes the earlier one top again, so the top follows the live
        // stack rather than the last one created.
        second.pause().stop().destroy();
        assertSame(first.get(), AppManager.getTopActivity());

        InquiryOrder order = new InquiryOrder();
        order.setStatus(Constants.ORDER_STATUS_WAITTING_ACCEPT);
        assertEquals("接诊", order.getStatusText());
        order.setStatus(Constants.ORDER_STATUS_CONSULTING);
        assertEquals("问诊中", order.getStatusText());
        order.setStatus(Constants.ORDER_STATUS_CANCEL);
        assertTrue(order.isCancleOrder());

        // A READVICE_VIDEO consult counts as a retreat; an ADVICE_IMAGE one does not.
        order.setConsultType(GlobalConstant.READVICE_VIDEO);
        assertTrue(order.isRetreat());
        order.setConsultType(GlobalConstant.ADVICE_IMAGE);
        assertFalse(order.isRetreat());
        assertEquals("在线咨询-图文咨询", order.getConsultTypeText());
    }

    @Test
    public void mergedGettersReadWhicheverKeyTheServerFilled() {
        Gson gson = new Gson();
        // The JSON uses doctorId, doctorName, hospName and gender, yet each getter returns its
        // value under the other name.
        Doctor doctor = gson.fromJson("{\"doctorId\":\"d1\",\"doctorName\":\"Li\",\"hospName\":\"H\",\"gender\":\"2\"}", Doctor.class);
        assertEquals("d1", doctor.getStaffId());
        assertEquals("Li", doctor.getName());
        assertEquals("H", doctor.getPhospName());
        assertEquals("2", doctor.getSex());
        Depart depart = gson.fromJson("{\"phospDeptId\":\"12\"}", Depart.class);
        assertEquals("12", depart.getDeptId());
    }

    @Test
    public void doctorLoginFillsUserHelperUnderEitherJsonLibrary() {
        for (UserDoctor doctor : new UserDoctor[]{new Gson().fromJson(DOCTOR_LOGIN, UserDoctor.class),
                JSON.parseObject(DOCTOR_LOGIN, UserDoctor.class)}) {
            // A one-element array lets the lambda increment the count; declaring it inside the
            // loop makes each pass start at 0.
            final int[] resets = {0};
            UserHelper helper = UserHelper.getInstance();
            helper.setReSetCallBack(() -> resets[0]++);
            helper.setDoctor(doctor);
            assertTrue(helper.isLogin());
            assertTrue(helper.isDoctor());
            assertEquals("doc_im", helper.getAccount());
            assertEquals("Heart", helper.getDeptName());
            assertEquals("B", helper.getTmpSwitchDepts().get(1).getSwitchName());
            // The string "1" in isOnline is read as the int 1.
            assertEquals(1, helper.getDoctorOnLineStatus());
            helper.clear();
            assertFalse(helper.isLogin());
            assertNull(helper.getAccount());
            // Each pass expects exactly two resets across setDoctor and clear.
            assertEquals(2, resets[0]);
        }
    }

    @Test
    public void sessionsSortNewestFirst() {
        List<MessageSectionPatient> sessions = new ArrayList<>();
        // Push times use a year-month-day-hour-minute-second digit form and are given out of
        // order.
        for (String time : new String[]{"20240102090000", "20240103090000", "20240101090000"}) {
            MessageEntityPatient entity = new MessageEntityPatient();
            entity.setPushTime(time);
            sessions.add(new MessageSectionPatient(entity));
        }
        Collections.sort(sessions);
        // The latest push time sorts first and the earliest last.
        assertEquals("20240103090000", sessions.get(0).t.getPushTime());
        assertEquals("20240101090000", sessions.get(2).t.getPushTime());
    }
}
