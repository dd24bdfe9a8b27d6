/*
 * Builds Gson instances with one fixed date pattern and wraps serializing and parsing. Each call
 * creates a new Gson, and both parsing helpers log the input and return null on failure instead of
 * throwing.
 */
package com.pelvalia.meicun.infrastructure;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * 创建Gson 类
 */
public class GsonFactory {

    public static Gson getGson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    public static String toGson(Object src) {
        Gson gson = getGson();
        return gson.toJson(src);
    }

    public static <T> T getObjFromjson(String json, Class<T> type) {
        // Only JsonSyntaxException is caught here, so other exceptions from fromJson reach the
        // caller; null or empty input yields null, which is logged as "null".
        T obj ;
        try {
            Gson gson = getGson();
             obj = gson.fromJson(json, type);

            Logs.v("getObjFromjson  " + obj);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            obj=null;
            Logs.e("getObjFromjson 解析"+json+"出错 type "+type);
        }

        return obj;
    }

    public static <T> T getObjFromjsonType(String json, Type typeOfT) {
        T obj ;
        try {
            Gson gson = getGson();
            obj = gson.fromJson(json, typeOfT);
            // If fromJson returns null, as it does for null or empty input, toString throws a
            // NullPointerException; the general catch below turns that into a null result with an
            // error log.
            Logs.v("getObjFromjson  " + obj.toString());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            obj=null;
            Logs.e("getObjFromjson 解析"+json+"出错 type "+typeOfT);
        }catch (Exception e){
            e.printStackTrace();
            obj=null;
            Logs.e("getObjFromjson 解析"+json+"出错 type "+typeOfT);
        }
        return obj;
    }
}
