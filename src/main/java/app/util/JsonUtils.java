/*
 * Converts an object to another class by serialising it to JSON with Gson and parsing that JSON
 * back as the target type, so fields match by their JSON names; any exception yields null.
 */
package app.util;

import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetSearchAllResult;

import com.google.gson.Gson;

public class JsonUtils {

    public static <A,T> T convertSearchResult(GetSearchAllResult result,Class<GetNewsListResult> type) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(result), (java.lang.reflect.Type) type);
        }catch (Exception e) {
            // 转换失败时返回 null
        }
        return null;
    }

    public static <A,T> T convertObject(A a,Class<T> type) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(a), type);
        }catch (Exception e) {
            // 转换失败时返回 null
        }
        return null;
    }


}
