/*
 * Wraps one shared Gson instance to turn JSON text into a single object or a list of objects.
 */
package com.talvedor.h5.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 解析
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * JSON 数组文本转为对象列表
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // The text must be a JSON array. "[]" gives an empty list, while an object or invalid text
        // throws instead.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
