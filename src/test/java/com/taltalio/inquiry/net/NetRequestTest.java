/*
 * Runs NetRequest.doPostRequest against a local BackendServer under Robolectric and checks what
 * reaches the Callback. It covers a parsed Doctor list with and without a next page, the server's
 * own error code and message, and a refused connection. Each test starts a fresh server and
 * installs its address with setDefaultConfig, so that test's requests go to that server. The post
 * helper turns the asynchronous callback into a return value by pumping the main looper.
 */
package com.taltalio.inquiry.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalio.inquiry.bean.Doctor;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.UrlConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        // The address start returns is only known once the server is up, so the config is set here
        // and before any request is made.
        UrlConstant.setDefaultConfig(backend.start(), "app", "secret", "plat");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The XBaseResponse given to onResponse, or "code msg" given to onError. */
    private Object post(String path, TreeMap<String, Object> params, Class<?> itemClass, boolean isList) throws Exception {
        // A one-slot array lets the anonymous callback hand its result out; it stays null until
        // one of the two callbacks runs.
        Object[] answer = new Object[1];
        NetRequest.doPostRequest(path, params, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                answer[0] = response;
            }

            @Override
            public void onError(String code, String msg) {
                answer[0] = code + " " + msg;
            }
        }, isList, itemClass);
        // Polls up to 500 times at 10 ms each, about five seconds, idling the main looper on every
        // pass so callbacks posted there run; on timeout the helper returns null.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    private static List<String> names(XBaseResponse response) {
        List<String> names = new ArrayList<>();
        // Assumes getParam holds a list of Doctor, as an isList request with Doctor.class gives;
        // any other element type throws ClassCastException.
        for (Object doctor : (List<?>) response.getParam()) {
            names.add(((Doctor) doctor).getName());
        }
        return names;
    }

    @Test
    public void doctorSearchPagesThroughTheMatches() throws Exception {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("content", "内科");
        params.put("pageNo", 2);
        params.put("rows", 2);
        XBaseResponse second = (XBaseResponse) post("/hospInfo/queryConsultDoctor", params, Doctor.class, true);
        assertEquals(List.of("刘芳", "陈刚"), names(second));
        assertNotNull(second.getPageParam());

        // With rows 2, page 3 starts at the fifth match; one name back means the matches end
        // there, and the test takes a null page param as no further page.
        params.put("pageNo", 3);
        XBaseResponse last = (XBaseResponse) post("/hospInfo/queryConsultDoctor", params, Doctor.class, true);
        assertEquals(List.of("周强"), names(last));
        assertEquals("D1008", ((Doctor) ((List<?>) last.getParam()).get(0)).getStaffId());
        assertNull(last.getPageParam());
    }

    @Test
    public void missingParameterReachesOnErrorWithTheServersCodeAndMessage() throws Exception {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("deptId", "1001");
        assertEquals("100001 缺少参数:staffId", post("/hospInfo/queryDoctorInfoDetail", params, Doctor.class, false));
    }

    @Test
    public void refusedConnectionReachesOnError() throws Exception {
        // Stopping the server first makes the connection fail, so onError's string starts with
        // code -1 followed by the exception text.
        backend.stop();
        Object answer = post("/hospInfo/queryConsultDoctor", null, Doctor.class, true);
        assertTrue(String.valueOf(answer), String.valueOf(answer).startsWith("-1 java.net.ConnectException"));
    }
}
