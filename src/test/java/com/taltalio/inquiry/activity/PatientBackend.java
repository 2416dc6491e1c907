/*
 * Starts a local BackendServer, points the app's helpers and UrlConstant at its URL, and logs the
 * patient session in before any screen opens. The constructor blocks in await until the login
 * callback answers, and the test fails unless it answered "ok". The static post and call pair
 * sends JSON bodies with the session id added, checks the success code and returns the answer's
 * param. order, doctor, record and orders build their requests on top of post or call. await
 * drives both the network threads (by sleeping) and the main looper (by idling it), and layout and
 * awaitLaidOut add a forced measure and layout on each round.
 */
package com.taltalio.inquiry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.utils.AppManager;
import com.taltalio.inquiry.utils.ApplicationUtils;
import com.taltalio.inquiry.utils.LoginHelper;
import com.taltalio.inquiry.utils.SPHelperUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The backend stand-in with a logged-in patient, and the other party's (doctor's) calls to it. */
public class PatientBackend {

    /**
     * Sent as sessionId in every request. PATIENT is also the account the constructor logs in, and
     * DOCTOR is only used for the doctor's instruction calls.
     */
    public static final String PATIENT = "patient-session-1";
    public static final String DOCTOR = "doctor-session-1";

    public final BackendServer server = new BackendServer();
    public final String url;

    public PatientBackend() throws Exception {
        // start returns the base URL that every request path is appended to, so it must run before
        // UrlConstant.setDefaultConfig below.
        url = server.start();
        // Glide's failed loads of placeholder-only images would log a leak trace each.
        dalvik.system.CloseGuard.setEnabled(false);
        // What InquirySDK.init starts for these screens.
        SPHelperUtil.init(RuntimeEnvironment.getApplication());
        AppManager.init(RuntimeEnvironment.getApplication());
        ApplicationUtils.init(RuntimeEnvironment.getApplication());
        UrlConstant.setDefaultConfig(url, "app", "secret", "plat");
        NIMClient.config(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        NIMClient.initSDK();
        // A one-element array lets the anonymous callback hand its outcome back to this method.
        // null means no answer yet, and that is what await polls for.
        String[] answer = new String[1];
        LoginHelper.getInstance().login(PATIENT, new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(int code, String msg) {
                answer[0] = msg;
            }
        }, false);
        await(() -> answer[0] != null);
        // A failure stores the backend's message, so this assertion shows that message instead of
        // passing.
        assertEquals("ok", answer[0]);
    }

    public void stop() {
        LoginHelper.getInstance().logout();
        server.stop();
    }

    /** Lets the network threads answer and the main looper run, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // At most 2000 rounds of 10 ms, about 20 seconds. The condition is checked before each
        // sleep, so a condition that already holds returns at once without idling the looper.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs whatever the network callbacks have posted to the main looper since the last
            // round. Without it, UI updates posted there would not run during the wait.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the last round, so a timeout fails with "timed
        // out" instead of returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lays the activity's window out on a 480x1600 screen, as a frame would, so lists bind their rows. */
    static void layout(android.app.Activity activity) {
        android.view.View decor = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 480 by 1600 pixels, whatever its content asks for.
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        // Idling runs the work posted during measure and layout before the caller looks at the
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the condition, laying the activity out on each round. */
    static void awaitLaidOut(android.app.Activity activity, BooleanSupplier condition) {
        // Layout runs inside the condition, so each round lays out the newest data before checking
        // it.
        await(() -> {
            layout(activity);
            return condition.getAsBoolean();
        });
    }

    /** A JSON post as the given session; the param of a successful answer. */
    JsonObject post(String session, String path, String json) throws Exception {
        return post(url, session, path, json);
    }

    /** A JSON post to the backend at base as the given session; the param of a successful answer. */
    public static JsonObject post(String base, String session, String path, String json) throws Exception {
        com.google.gson.JsonElement param = call(base, session, path, json);
        // A param that is an array or a primitive gives null here. orders calls call directly
        // because it needs the array.
        return param.isJsonObject() ? param.getAsJsonObject() : null;
    }

    /** The patient's orders in a status ("all" for every one). */
    com.google.gson.JsonArray orders(String status) throws Exception {
        // call has already failed the test if respCode was not the success code, so the param here
        // belongs to a successful answer.
        return call(url, PATIENT, "/consult/getConsultList", "{\"status\":\"" + status + "\"}").getAsJsonArray();
    }

    private static com.google.gson.JsonElement call(String base, String session, String path, String json) throws Exception {
        // The given JSON must be an object. addProperty replaces any sessionId already in it, so
        // the session argument always wins.
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        body.addProperty("sessionId", session);
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // Writing to the output stream sends the request. The body is encoded as UTF-8 so the
        // Chinese text keeps its characters.
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole response as one token. An empty body
        // would make next() throw.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject answer = JsonParser.parseString(s.next()).getAsJsonObject();
            // Any respCode other than 000000 fails the test, with the whole answer as the message.
            assertEquals(answer.toString(), "000000", answer.get("respCode").getAsString());
            return answer.get("param");
        }
    }

    /** A consultation of the patient with a doctor, as the symptom form submits it; its order number. */
    public String order(String doctorId, String desc) throws Exception {
        // consultType "01" and one image path are the same for every order. The orderNo field of
        // the answer's param is returned.
        return post(PATIENT, "/consult/submissionSymptomDesc", "{\"doctorId\":\"" + doctorId
                + "\",\"consultType\":\"01\",\"symptomDesc\":\"" + desc + "\",\"imgUrl\":\"/files/icon.png,\"}")
                .get("orderNo").getAsString();
    }

    /** The doctor accepts (302001) or ends (302003) the order. */
    void doctor(String code, String orderNo) throws Exception {
        post(DOCTOR, "/consult/sendInstructionsMsg", "{\"instructionsCode\":\"" + code + "\",\"orderNo\":\"" + orderNo + "\"}");
    }

    /** The order as the patient's screens get it (record of the order detail). */
    JsonObject record(String orderNo) throws Exception {
        // userType "01" asks as the patient. The order itself sits under param.record.
        return post(PATIENT, "/consult/getConsultInfoByOrderNo", "{\"orderNo\":\"" + orderNo + "\",\"userType\":\"01\"}")
                .getAsJsonObject("record");
    }
}
