package com.taltalio.inquiry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.utils.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The doctor's screens as a logged-in doctor meets them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorScreensTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendServer();
        UrlConstant.setDefaultConfig(backend.start(), "app", "secret", "plat");
        NIMClient.config(app, null, new SDKOptions());
        NIMClient.initSDK();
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

    @After
    public void stop() {
        LoginHelper.getInstance().logout();
        backend.stop();
    }

    /** Lets the network threads answer and the main looper run until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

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
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void deliver(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static View row(RecyclerView rv, int position, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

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
        ActivityController<MsgTemplateListActivity> c = Robolectric.buildActivity(MsgTemplateListActivity.class,
                MsgTemplateListActivity.getIntent(app)).setup();
        MsgTemplateListActivity list = c.get();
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
        row(rv, 2, R.id.tv_template_edit).performClick();
        MsgTemplateAddActivity edit = startedForResult(list, MsgTemplateAddActivity.class);
        assertEquals("随访", text(edit, R.id.et_template_name));
        ((EditText) edit.findViewById(R.id.et_template_name)).setText("复诊随访");
        edit.findViewById(R.id.tv_template_save).performClick();
        waitFor(edit::isFinishing);
        deliver(list, edit);
        assertEquals("复诊随访", ((TextView) row(rv, 2, R.id.tv_template_name)).getText().toString());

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
}
