package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** news.information.*: so far the home pop-up card stack. */
class NewsApi {

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("news.information.indexpoplist", NewsApi::indexPopList);
    }

    /**
     * The home card stack (kind "indexpop", "sort" order). msg carries the stack's title and gift
     * its close countdown in seconds (as text), both from kind "indexpopconfig", as MainActivity reads them.
     */
    static Reply indexPopList(Call c) {
        JSONObject config = c.store.first("indexpopconfig");
        List<JSONObject> cards = c.store.sorted("indexpop", r -> true, "sort");
        Reply reply = Reply.ok(config == null ? "" : config.getString("title"), c.page(cards));
        return reply.put("gift", String.valueOf(config == null ? 5 : config.getIntValue("closetime")));
    }
}
