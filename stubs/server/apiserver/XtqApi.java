package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * XTQ 心通桥 (questions put to institutions, and their replies). Kinds: "xtqmember" (uid, mobile: a
 * member registered with the service), "xtqcategory" (forum_category_id, forum_category_name),
 * "xtqgovern" (id, categoryid, name: the institutions), "xtqask" (tid, uid, name, subject, message,
 * status "0" to do / "1" done / "10" in hand / "11" passed down, dateline, governid, govern,
 * pictures) and "xtqreply" (tid, uid, author, dateline, message). The question lists go by pages of
 * PAGE_SIZE, from 1 (the member's lists ask for 0 first, which is page 1 too).
 */
class XtqApi {

    static final int PAGE_SIZE = 20;
    static final int CARD_SIZE = 3;
    static final String UPLOAD = "xtq.ask.uploadimg";

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("xtq.member.registerlogin", XtqApi::registerLogin);
        m.put("xtq.ask.list", c -> Reply.ok("获取成功", page(newest(c.store.records("xtqask")), c.num("page", 1) - 1)));
        m.put("xtq.ask.lastreplylist", XtqApi::lastReplyList);
        m.put("xtq.ask.details", XtqApi::details);
        m.put("xtq.ask.userasklist", c -> userList(c, false));
        m.put("xtq.ask.useranswerlist", c -> userList(c, true));
        m.put("xtq.ask.add", XtqApi::add);
        m.put("xtq.govern.firstcategory", c -> Reply.ok("获取成功", c.store.records("xtqcategory")));
        m.put("xtq.govern.secondcategory", XtqApi::governs);
    }

    /** The member of this mobile number, registered on first call; data {uid}. */
    static Reply registerLogin(Call c) {
        String mobile = c.str("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return Reply.fail("缺少手机号");
        }
        JSONObject member = c.store.byField("xtqmember", "mobile", mobile);
        if (member == null) {
            member = new JSONObject(true);
            member.put("mobile", mobile);
            c.store.add("xtqmember", member);
            member.put("uid", "x" + member.getString("id"));
        }
        JSONObject data = new JSONObject(true);
        data.put("uid", member.getString("uid"));
        return Reply.ok("登录成功").put("data", data);
    }

    /** Questions with a reply, the latest replied first, each with its latest reply as its text. */
    static Reply lastReplyList(Call c) {
        List<JSONObject> out = c.store.records("xtqask").stream()
                .map(q -> {
                    JSONObject last = replies(c, q.getString("tid")).stream().reduce((a, b) -> b).orElse(null);
                    if (last == null) {
                        return null;
                    }
                    JSONObject item = row(q);
                    item.put("message", last.getString("message"));
                    item.put("replytime", last.getString("dateline"));
                    return item;
                })
                .filter(q -> q != null)
                .sorted(Comparator.comparing((JSONObject q) -> q.getString("replytime")).reversed())
                .collect(Collectors.toList());
        return Reply.ok("获取成功", page(out, c.num("page", 1) - 1));
    }

    /** One question (tid) with its asker's name and its replies, oldest first. */
    static Reply details(Call c) {
        JSONObject q = c.store.byField("xtqask", "tid", c.str("tid"));
        if (q == null) {
            return Reply.fail("问题不存在");
        }
        JSONObject data = row(q);
        data.put("name", q.getString("name"));
        data.put("comments", replies(c, q.getString("tid")));
        return Reply.ok("获取成功").put("data", data);
    }

    /** The member's (uid) own questions, or those they replied to; newest first. */
    static Reply userList(Call c, boolean answered) {
        String uid = c.str("uid");
        if (uid == null || c.store.byField("xtqmember", "uid", uid) == null) {
            return Reply.fail("请先登录心通桥");
        }
        List<JSONObject> asks = c.store.find("xtqask", q -> answered
                ? c.store.count("xtqreply", r -> uid.equals(r.getString("uid")) && q.getString("tid").equals(r.getString("tid"))) > 0
                : uid.equals(q.getString("uid")));
        return Reply.ok("获取成功", page(newest(asks), c.num("page", 1) - 1));
    }

    /** A new question of a registered member (uid) to the institution "type" (its id); status "0". */
    static Reply add(Call c) {
        JSONObject member = c.store.byField("xtqmember", "uid", c.str("uid"));
        if (member == null) {
            return Reply.fail("请先登录心通桥");
        }
        JSONObject govern = c.store.byField("xtqgovern", "id", c.str("type"));
        if (govern == null) {
            return Reply.fail("请选择反映的机构");
        }
        String title = c.str("title");
        String descr = c.str("descr");
        if (title == null || title.trim().isEmpty() || descr == null || descr.trim().isEmpty()) {
            return Reply.fail("标题和内容不能为空");
        }
        JSONArray pictures = c.params.getJSONArray("pictures");
        StringBuilder message = new StringBuilder("<p>" + descr + "</p>");
        for (int i = 0; pictures != null && i < pictures.size(); i++) {
            message.append("<p><img src=\"").append(pictures.getString(i)).append("\"/></p>");
        }
        JSONObject user = c.store.byField("user", "account", member.getString("mobile"));
        JSONObject q = new JSONObject(true);
        q.put("tid", String.valueOf(1000 + c.store.count("xtqask") + 1));
        q.put("uid", member.getString("uid"));
        q.put("name", user != null ? user.getString("locke") : member.getString("mobile"));
        q.put("subject", title.trim());
        q.put("message", message.toString());
        q.put("status", "0");
        q.put("dateline", Call.now());
        q.put("governid", govern.getString("id"));
        q.put("govern", govern.getString("name"));
        q.put("pictures", pictures == null ? new JSONArray() : pictures);
        c.store.add("xtqask", q);
        return Reply.ok("提交成功，请等待" + govern.getString("name") + "回复").put("data", new JSONObject());
    }

    /** A question's picture, kept as app.system.pictureadd keeps one; data {result 0, images [its URL]}. */
    static Reply upload(Call c, String contentType, byte[] body) {
        JSONObject stored = JSON.parseObject(PictureApi.add(c, contentType, body).toJson());
        if (stored.getIntValue("state") < 1) {
            return Reply.fail(stored.getString("msg"));
        }
        JSONObject data = new JSONObject(true);
        data.put("result", 0);
        data.put("images", List.of(stored.getString("msg")));
        return Reply.ok("上传成功").put("data", data);
    }

    /** The institutions whose name holds "serc" when given, else those of the category "headid"; paged. */
    static Reply governs(Call c) {
        String serc = c.str("serc");
        int head = c.num("headid", 0);
        List<JSONObject> list = c.store.find("xtqgovern", g -> serc != null && !serc.isEmpty()
                ? g.getString("name").contains(serc) : g.getIntValue("categoryid") == head);
        return Reply.ok("获取成功", c.page(list));
    }

    /** The CARD_SIZE newest questions, for the home feed's XTQ card. */
    static List<JSONObject> newest(Call c) {
        return newest(c.store.records("xtqask")).stream().limit(CARD_SIZE).collect(Collectors.toList());
    }

    private static List<JSONObject> replies(Call c, String tid) {
        return c.store.find("xtqreply", r -> tid.equals(r.getString("tid"))).stream()
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("dateline")))
                .collect(Collectors.toList());
    }

    private static List<JSONObject> newest(List<JSONObject> asks) {
        return asks.stream().sorted(Comparator.comparing((JSONObject q) -> q.getString("dateline")).reversed())
                .map(XtqApi::row).collect(Collectors.toList());
    }

    /** A question as the lists show it. */
    private static JSONObject row(JSONObject q) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"tid", "subject", "message", "status", "dateline", "govern"}) {
            item.put(key, q.get(key));
        }
        return item;
    }

    private static List<JSONObject> page(List<JSONObject> items, int index) {
        int from = Math.min(Math.max(index, 0) * PAGE_SIZE, items.size());
        return items.subList(from, Math.min(from + PAGE_SIZE, items.size()));
    }
}
