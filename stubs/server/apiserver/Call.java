package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** One decoded request: the Method name, its Params JSON, and the server it reached. */
public class Call {

    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final String method;
    public final JSONObject params;
    public final Store store;
    /** "http://127.0.0.1:<port>/" */
    public final String baseUrl;

    public Call(String method, JSONObject params, Store store, String baseUrl) {
        this.method = method;
        this.params = params;
        this.store = store;
        this.baseUrl = baseUrl;
    }

    public String str(String key) {
        return params.getString(key);
    }

    /** The field as an int; def when absent or not a number. */
    public int num(String key, int def) {
        try {
            Integer v = params.getInteger(key);
            return v == null ? def : v;
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The logged-in user's id, or null: the app sends "0" (or nothing) when nobody is logged in. */
    public String userId() {
        String id = str("userid");
        return id == null || id.isEmpty() || "0".equals(id) ? null : id;
    }

    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** One page of items when the request has pageindex (1-based) and pagesize, else all of them. */
    public <T> List<T> page(List<T> items) {
        return page(items, 0);
    }

    /** One page of items when the request has pageindex (1-based), of pagesize (size when absent); else all of them. */
    public <T> List<T> page(List<T> items, int size) {
        int index = num("pageindex", 0);
        size = num("pagesize", size);
        if (index < 1 || size < 1) {
            return items;
        }
        int from = Math.min((index - 1) * size, items.size());
        return items.subList(from, Math.min(from + size, items.size()));
    }
}
