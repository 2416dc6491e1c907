/*
 * Shows PopWindowUtil's message-template popup over a plain activity, clicks one list row, and
 * checks that the listener gets that row's position and content and that the popup then closes.
 */
package com.taltalio.inquiry.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.MsgTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PopWindowUtilTest {

    @Test
    public void pickingATemplateHandsBackItsContent() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View inputBar = new View(activity);
        // Setting the view as content attaches it, so it can anchor the popup.
        activity.setContentView(inputBar);
        ArrayList<MsgTemplate.ListBean> templates = new ArrayList<>();
        for (String content : new String[]{"请按时服药", "请多喝水"}) {
            MsgTemplate.ListBean bean = new MsgTemplate.ListBean();
            bean.setContent(content);
            templates.add(bean);
        }
        String[] picked = new String[1];
        PopWindowUtil popup = new PopWindowUtil();
        popup.initPopuptWindowList(activity, inputBar, false, "请", (content, position) -> picked[0] = position + " " + content, 0, 0, templates);
        assertTrue(popup.isShowing());

        // The list is reached through Robolectric's record of the latest popup window shown.
        ListView list = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_msg_template);
        // Position 1 is the second template, so the listener should produce "1 " followed by that
        // template's content.
        list.performItemClick(null, 1, 1);
        assertEquals("1 请多喝水", picked[0]);
        assertFalse(popup.isShowing());
    }
}
