package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A reply in the app's BaseArrayResult shape: state (> 0 success), msg, data (array), plus the
 * optional top-level fields some screens read (icon, gift, goldresult, goldrule, iscollect, total ...).
 */
public class Reply {

    private final JSONObject json = new JSONObject(true);

    private Reply(int state, String msg, Collection<?> data) {
        json.put("state", state);
        json.put("msg", msg);
        json.put("data", data == null ? new JSONArray() : new JSONArray(new ArrayList<>(data)));
    }

    public static Reply ok(String msg, Collection<?> data) {
        return new Reply(1, msg, data);
    }

    public static Reply ok(String msg) {
        return new Reply(1, msg, null);
    }

    /** A failure the app shows through its own error path (state 0, msg as toast). */
    public static Reply fail(String msg) {
        return new Reply(0, msg, null);
    }

    public Reply state(int state) {
        json.put("state", state);
        return this;
    }

    /** Sets another top-level field, e.g. put("gift", "8"). */
    public Reply put(String key, Object value) {
        json.put(key, value);
        return this;
    }

    /** A top-level field, or null. */
    public Object get(String key) {
        return json.get(key);
    }

    public String toJson() {
        return json.toJSONString();
    }
}
