/*
 * Converts server JSON text into entity objects through one shared Gson instance; malformed JSON
 * makes fromJson throw JsonSyntaxException.
 */
package com.dradetro.distribution.utils;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * 把服务器返回的json字符串转换成实体类
     */
    public static <T> T stringToObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
