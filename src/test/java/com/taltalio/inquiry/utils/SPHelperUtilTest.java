/*
 * Checks SPHelperUtil's search history after init on the Robolectric application: a repeated
 * keyword is kept once and moves to the front, and cleaning empties the list.
 */
package com.taltalio.inquiry.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltalio.inquiry.bean.HistoryKeywordWrapEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SPHelperUtilTest {

    @Test
    public void searchHistoryIsNewestFirstWithoutRepeatsUntilCleaned() {
        SPHelperUtil.init(RuntimeEnvironment.getApplication());
        SPHelperUtil.putSearchHistory("感冒");
        SPHelperUtil.putSearchHistory("头痛");
        // Adding the first keyword again still leaves two entries, with it first and the other
        // second.
        SPHelperUtil.putSearchHistory("感冒");
        List<String> names = new ArrayList<>();
        for (HistoryKeywordWrapEntity entity : SPHelperUtil.getSearchHistory()) {
            names.add(entity.getName());
        }
        assertEquals(List.of("感冒", "头痛"), names);

        // After cleaning, getSearchHistory returns an empty list, not null.
        SPHelperUtil.cleanSearchHistory();
        assertTrue(SPHelperUtil.getSearchHistory().isEmpty());
    }
}
