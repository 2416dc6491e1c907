/*
 * Wraps one private SharedPreferences file, and init must run before any other method because they
 * all read the static sp field. Search history is stored as a JSON string array under one key and
 * rebuilt into a mutable list on every read.
 */
package com.taltalio.inquiry.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalio.inquiry.bean.HistoryKeywordWrapEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SharedPreferences 存取，由 InquirySDK.init 初始化；搜索历史最近的在前，同一关键字只留一条
 */
public class SPHelperUtil {
    private static final String SEARCH_HISTORY = "inquiry_search_history";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("inquiry_sdk_sp", Context.MODE_PRIVATE);
    }

    public static String get(String key, String def) {
        return sp.getString(key, def);
    }

    public static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static ArrayList<HistoryKeywordWrapEntity> getSearchHistory() {
        ArrayList<HistoryKeywordWrapEntity> history = new ArrayList<>();
        for (String name : searchNames()) {
            history.add(new HistoryKeywordWrapEntity(name));
        }
        return history;
    }

    public static void putSearchHistory(String name) {
        List<String> names = searchNames();
        // Removing and then inserting at index 0 moves a repeated keyword to the front instead of
        // duplicating it; the list has no size cap.
        names.remove(name);
        names.add(0, name);
        put(SEARCH_HISTORY, DealJson.toJson(names));
    }

    public static void cleanSearchHistory() {
        // Once the key is gone, reads fall back to the default empty array and give an empty
        // history.
        sp.edit().remove(SEARCH_HISTORY).apply();
    }

    private static List<String> searchNames() {
        // Copied into an ArrayList because the Arrays.asList view has a fixed size and would
        // reject the remove and add that putSearchHistory performs.
        return new ArrayList<>(Arrays.asList(DealJson.toObject(get(SEARCH_HISTORY, "[]"), String[].class)));
    }
}
