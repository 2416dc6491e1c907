/*
 * Converts between JSON text and objects with one shared Gson instance, which Gson allows across
 * threads.
 */
package com.taltalio.inquiry.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON 与对象互转（按字段名，和网络层一样用 Gson）
 */
public class DealJson {
    private static final Gson GSON = new Gson();

    /**
     * 空串或不是该对象的 JSON 时返回 null
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        try {
            // Mapping goes by field name, so JSON keys that match no field are skipped.
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
