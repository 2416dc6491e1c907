/*
 * Runs LoginHelper against a local BackendServer and a configured NIMClient, checking what reaches
 * the callback and what UserHelper and NIMClient hold afterwards. Both helpers are singletons, so
 * @After logs out to keep one test's user and IM account from leaking into the next. A helper
 * turns the callback into one string and polls the main looper until it arrives, so each test
 * compares a single value.
 */
package com.taltalio.inquiry.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.taltalio.inquiry.constant.UrlConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    private BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = new BackendServer();
        UrlConstant.setDefaultConfig(backend.start(), "app", "secret", "plat");
        // The SDK is configured and initialised before any login, because the tests read
        // NIMClient.getCurrentAccount to see whether the IM login followed the session login.
        NIMClient.config(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        NIMClient.initSDK();
    }

    @After
    public void stop() {
        // Logging out before stopping the server clears the shared state even when a test failed
        // midway.
        LoginHelper.getInstance().logout();
        backend.stop();
    }

    /** "ok" from onSuccess, "code msg" from onFailure. */
    private static String login(Consumer<LoginHelper.LoginCallback> call) throws Exception {
        // Single slot so the anonymous callback can write the outcome; null means no answer yet.
        String[] answer = new String[1];
        call.accept(new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(int code, String msg) {
                answer[0] = code + " " + msg;
            }
        });
        // Up to 500 rounds of 10 ms; on timeout the helper returns null, so the caller's
        // assertEquals fails showing null.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void patientLogsInBySessionIdAndLogoutClearsUserAndIm() throws Exception {
        // The boolean argument selects patient (false) or doctor (true).
        assertEquals("ok", login(cb -> LoginHelper.getInstance().login("patient-session-1", cb, false)));
        UserHelper user = UserHelper.getInstance();
        assertTrue(user.isLogin());
        assertFalse(user.isDoctor());
        assertEquals("林小明", user.getUserName());
        assertEquals("p2001", NIMClient.getCurrentAccount());

        // Logout has to clear both the session id and the IM account.
        LoginHelper.getInstance().logout();
        assertFalse(user.isLogin());
        assertNull(user.getSessionId());
        assertNull(NIMClient.getCurrentAccount());
    }

    @Test
    public void doctorLogsInBySessionId() throws Exception {
        assertEquals("ok", login(cb -> LoginHelper.getInstance().login("doctor-session-1", cb, true)));
        assertTrue(UserHelper.getInstance().isDoctor());
        assertEquals("王建国", UserHelper.getInstance().getUserName());
        assertEquals("d1001", NIMClient.getCurrentAccount());
    }

    @Test
    public void unknownSessionIdReachesOnFailureWithTheServersCodeAndMessage() throws Exception {
        // The server's code and message arrive joined by one space, as onFailure above builds
        // them; a failed login leaves neither the user nor the IM account logged in.
        assertEquals("100002 登录已失效，请重新登录", login(cb -> LoginHelper.getInstance().login("no-such-session", cb, false)));
        assertFalse(UserHelper.getInstance().isLogin());
        assertNull(NIMClient.getCurrentAccount());
    }

    @Test
    public void externalAccountLoginTakesTheReturnedSessionIdAndRefusesAWrongToken() throws Exception {
        // The wrong token fails first; the second call then shows that a failed attempt doesn't
        // block a later good one, and that the stored session id is the one the server returned
        // for the account.
        assertEquals("100007 账号或密码错误", login(cb -> LoginHelper.getInstance().login("p2001", "HOST01", "wrong", false, cb)));
        assertFalse(UserHelper.getInstance().isLogin());

        assertEquals("ok", login(cb -> LoginHelper.getInstance().login("p2001", "HOST01", "p2001-login-token", false, cb)));
        assertEquals("patient-session-1", UserHelper.getInstance().getSessionId());
        assertEquals("p2001", NIMClient.getCurrentAccount());
    }
}
