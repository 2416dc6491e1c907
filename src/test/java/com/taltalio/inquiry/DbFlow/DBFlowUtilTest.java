/*
 * Saves two sessions through DBFlowUtil into the database DBFlow sets up, then reads them back by
 * user, and by switch plus user. The two rows differ in every key, so each query must pick exactly
 * one row.
 */
package com.taltalio.inquiry.DbFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBFlowUtilTest {

    @Test
    public void sessionsSavedToSQLiteAreFoundByUserAndBySwitchAndUser() {
        // FlowManager must be initialized with the generated database holder before any DBFlowUtil
        // call touches a table.
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication())
                .addDatabaseHolder(DBFlowDatabaseHolder.class).build());
        DBFlowUtil.insertModle(session("a", "switch-1", "user-1", "first"));
        DBFlowUtil.insertModle(session("b", "switch-2", "user-2", "second"));

        List<SessionModel> byUser = DBFlowUtil.queryModelByUserId("user-2");
        assertEquals(1, byUser.size());
        assertEquals("second", byUser.get(0).getTitle());
        assertEquals("switch-2", byUser.get(0).getSwitchId());
        // 7 is the item count that session sets on every model, so this checks that the column
        // round-trips.
        assertEquals(7, byUser.get(0).getItemCnt());

        // A switch paired with the other row's user must find nothing, which shows that both
        // conditions apply together.
        List<SessionModel> bySwitchAndUser = DBFlowUtil.queryModelBySwithIdAndUserId("switch-1", "user-1");
        assertEquals(1, bySwitchAndUser.size());
        assertEquals("first", bySwitchAndUser.get(0).getTitle());
        assertTrue(DBFlowUtil.queryModelBySwithIdAndUserId("switch-1", "user-2").isEmpty());
    }

    private static SessionModel session(String key, String switchId, String userId, String title) {
        SessionModel model = new SessionModel();
        model.set_id(key);
        model.setSwitchId(switchId);
        model.setUserId(userId);
        model.setTitle(title);
        model.setItemCnt(7);
        return model;
    }
}
