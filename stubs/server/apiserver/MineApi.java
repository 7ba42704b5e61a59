package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 我: the user's own lists, computed from what the user did. Collections are "collect" records, the
 * reading history is the log of the user's news.information.detail calls ("call"), activity is the user's
 * "comment" records, today's tasks are the "goldrule" records with a gotype (and group: 0 daily, 1 other)
 * counted from "goldlog", invitations are the "user" records whose referrer is the user. Kinds written
 * here: "feedback" (userid, userfeedback, useremail, clientver, devive, time) and "messageread" (userid,
 * dotype, time: when that category was last read). "push" (showtitle, sendcontent, sendtime, showimg,
 * conntype, connid, veer), "education" and "profession" (name, val) are seed data.
 * Notices by list type (1 replies to the user's comments, 2 likes of them, 3 system, 4 creator, 5 and 7
 * comments on and likes of the user's square posts, "squarepost" (pid, userid, notes), which are InteractApi's
 * records of conntype 14, 8 new followers from the square's "userfollow": userid follows followuserid) join the stored "message"
 * records of the category (dotype 0 system, 1 comment, 2 like, 4 creator, 8 follow; isread).
 */
class MineApi {

    /** The message-centre category (dotype) of each notice list type; 5 and 7 are the square's. */
    static final Map<Integer, Integer> DOTYPE = Map.of(1, 1, 2, 2, 3, 0, 4, 4, 5, 1, 7, 2, 8, 8);

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("uservip.member.education", c -> Reply.ok("获取成功", c.store.records("education")));
        m.put("uservip.member.profession", c -> Reply.ok("获取成功", c.store.records("profession")));
        m.put("uservip.trends.collectlist", MineApi::collects);
        m.put("uservip.trends.readloglist", MineApi::reads);
        m.put("uservip.trends.activelist", MineApi::activity);
        m.put("uservip.trends.activedel", MineApi::deleteActivity);
        m.put("uservip.gold.todaygold", MineApi::tasks);
        m.put("uservip.member.invitelsit", MineApi::invited);
        m.put("app.system.feedback", MineApi::feedback);
        m.put("app.system.pushlist", c -> Reply.ok("获取成功", c.page(newest(c.store.records("push"), "sendtime"))));
        m.put("uservip.trends.messagelist", MineApi::messages);
        m.put("uservip.trends.messageallread", MineApi::readAll);
    }

    /** The caller's collections, newest first, with the title and picture of each content. */
    static Reply collects(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> list = newest(c.store.find("collect", r -> uid.equals(r.getString("userid"))), "time");
        if (list.isEmpty()) {
            return Reply.fail("暂无收藏");
        }
        return Reply.ok("获取成功", c.page(list).stream().map(r -> content(c, r.getIntValue("conntype"),
                r.getString("connid"), r.getString("newsid"))).collect(Collectors.toList()));
    }

    /** The articles the caller opened, each once, the latest read first. */
    static Reply reads(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        Map<String, JSONObject> read = new LinkedHashMap<>();
        for (JSONObject call : newest(c.store.find("call", r -> "news.information.detail".equals(r.getString("method"))
                && uid.equals(r.getJSONObject("params").getString("userid"))), "time")) {
            String newsid = call.getJSONObject("params").getString("newsid");
            if (newsid != null && c.store.byField("news", "newsid", newsid) != null) {
                read.putIfAbsent(newsid, content(c, 1, newsid, newsid));
            }
        }
        if (read.isEmpty()) {
            return Reply.fail("暂无浏览记录");
        }
        List<JSONObject> list = new ArrayList<>(read.values());
        for (JSONObject r : list) {
            r.put("id", r.getString("newsid"));
        }
        return Reply.ok("获取成功", c.page(list));
    }

    /** The caller's comments (conntype 1 of the request), newest first: aid is the comment's cid. */
    static Reply activity(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> list = newest(c.store.find("comment", r -> uid.equals(r.getString("userid"))), "addtime");
        if (c.num("conntype", 1) != 1 || list.isEmpty()) {
            return Reply.fail("暂无动态");
        }
        return Reply.ok("获取成功", c.page(list).stream().map(r -> {
            JSONObject news = c.store.byField("news", "newsid", r.getString("newsid"));
            JSONObject o = new JSONObject(true);
            o.put("aid", r.getString("cid"));
            o.put("dowhat", NewsApi.isEmpty(r.getString("headid")) ? "评论了" : "回复了");
            o.put("dotime", r.getString("addtime"));
            o.put("speakinfo", r.getString("bodys"));
            o.put("conntype", r.getIntValue("conntype"));
            o.put("connid", r.containsKey("connid") ? r.getString("connid") : r.getString("newsid"));
            o.put("newsid", r.getString("newsid"));
            o.put("conntitle", news == null ? "" : news.getString("title"));
            o.put("isdel", news == null ? 1 : 0);
            o.put("supportnum", r.getIntValue("support"));
            return o;
        }).collect(Collectors.toList()));
    }

    /** Deletes the caller's comment "aid" through the comment deletion. */
    static Reply deleteActivity(Call c) {
        c.params.put("commentid", c.str("aid"));
        return InteractApi.delComment(c);
    }

    /**
     * The tasks in groups (daily, then the others), each with its points, limit, gotype and how often
     * the caller did it (today for a daily one); gift is the caller's balance.
     */
    static Reply tasks(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> logs = c.store.find("goldlog", r -> uid.equals(r.getString("userid")));
        List<List<JSONObject>> groups = new ArrayList<>();
        for (int group = 0; group < 2; group++) {
            int g = group;
            groups.add(c.store.sorted("goldrule", r -> r.getIntValue("gotype") > 0 && r.getIntValue("group") == g, "dotype")
                    .stream().map(rule -> {
                        JSONObject o = new JSONObject(true);
                        o.put("title", rule.getString("title"));
                        o.put("gold", rule.getIntValue("gold"));
                        o.put("limit", rule.getIntValue("daylimit"));
                        o.put("gotype", rule.getIntValue("gotype"));
                        o.put("counts", logs.stream().filter(r -> r.getIntValue("dotype") == rule.getIntValue("dotype")
                                && (g != 0 || r.getString("time").startsWith(LocalDate.now().toString()))).count());
                        return o;
                    }).collect(Collectors.toList()));
        }
        return Reply.ok("获取成功", groups).put("gift", String.valueOf(logs.stream().mapToInt(r -> r.getIntValue("gold")).sum()));
    }

    /** The users who registered with the caller's referral code, the latest first, numbered from the first. */
    static Reply invited(Call c) {
        String uid = c.userId();
        List<JSONObject> users = c.store.sorted("user", r -> uid != null && uid.equals(r.getString("referrer")), "userid");
        if (users.isEmpty()) {
            return Reply.fail("暂无邀请记录");
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = users.size() - 1; i >= 0; i--) {
            JSONObject o = new JSONObject(true);
            o.put("num", i + 1);
            o.put("userid", users.get(i).getString("userid"));
            o.put("account", users.get(i).getString("account"));
            o.put("invitetime", users.get(i).getString("regtime"));
            o.put("logintime", users.get(i).getString("logintime"));
            list.add(o);
        }
        return Reply.ok("获取成功", c.page(list));
    }

    static Reply feedback(Call c) {
        String text = c.str("userfeedback") == null ? "" : c.str("userfeedback").trim();
        if (text.isEmpty()) {
            return Reply.fail("请填写反馈内容");
        }
        JSONObject record = new JSONObject(true);
        for (String key : new String[]{"userid", "useremail", "clientver", "devive"}) {
            record.put(key, c.str(key));
        }
        record.put("userfeedback", text);
        record.put("time", Call.now());
        c.store.add("feedback", record);
        return Reply.ok("提交成功");
    }

    /** One page of the caller's notices of the request's type (conntype), newest first; page 1 reads the category. */
    static Reply messages(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        int type = c.num("conntype", 0);
        List<JSONObject> list = notices(c, uid, type);
        if (c.num("pageindex", 1) == 1 && DOTYPE.containsKey(type)) {
            read(c, uid, DOTYPE.get(type));
        }
        return list.isEmpty() ? Reply.fail("暂无消息") : Reply.ok("获取成功", c.page(list));
    }

    static Reply readAll(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        for (JSONObject type : c.store.records("messagetype")) {
            read(c, uid, type.getIntValue("dotype"));
        }
        return Reply.ok("已全部标为已读");
    }

    /** The caller's unread notices of a message-centre category. */
    static int unread(Call c, String uid, int dotype) {
        return (int) DOTYPE.entrySet().stream().filter(e -> e.getValue() == dotype)
                .flatMap(e -> notices(c, uid, e.getKey()).stream()).filter(r -> r.getIntValue("isread") == 0).count();
    }

    private static synchronized void read(Call c, String uid, int dotype) {
        c.store.remove("messageread", r -> uid.equals(r.getString("userid")) && r.getIntValue("dotype") == dotype);
        JSONObject read = new JSONObject(true);
        read.put("userid", uid);
        read.put("dotype", dotype);
        read.put("time", Call.now());
        c.store.add("messageread", read);
        for (JSONObject m : c.store.find("message", r -> uid.equals(r.getString("userid")) && r.getIntValue("dotype") == dotype)) {
            m.put("isread", 1);
        }
    }

    /** The notices of a list type in the app's GetSystemMessageResult shape, newest first. */
    static List<JSONObject> notices(Call c, String uid, int type) {
        Integer dotype = DOTYPE.get(type);
        List<JSONObject> list = new ArrayList<>();
        if (dotype == null) {
            return list;
        }
        JSONObject readMark = c.store.find("messageread", r -> uid.equals(r.getString("userid")) && r.getIntValue("dotype") == dotype)
                .stream().findFirst().orElse(null);
        String readTime = readMark == null ? "" : readMark.getString("time");
        for (JSONObject m : c.store.find("message", r -> type != 5 && type != 7 && uid.equals(r.getString("userid")) && r.getIntValue("dotype") == dotype)) {
            JSONObject o = notice(c, m.getString("time"), m.getString("title"), null);
            o.put("id", "m" + m.getString("id"));
            o.put("conntitle", m.getString("title"));
            o.put("isread", m.getIntValue("isread"));
            list.add(o);
        }
        if (type == 1) {
            for (JSONObject reply : c.store.find("comment", r -> !uid.equals(r.getString("userid")) && !NewsApi.isEmpty(r.getString("replayid")))) {
                JSONObject mine = c.store.byField("comment", "cid", reply.getString("replayid"));
                if (mine != null && uid.equals(mine.getString("userid"))) {
                    list.add(onComment(c, notice(c, reply.getString("addtime"), "回复了你的评论", reply.getString("userid")), mine, readTime)
                            .fluentPut("id", "c" + reply.getString("cid")).fluentPut("speakinfo", reply.getString("bodys")));
                }
            }
        } else if (type == 2) {
            for (JSONObject like : c.store.find("commentsupport", r -> !uid.equals(r.getString("liker")))) {
                JSONObject mine = c.store.byField("comment", "cid", like.getString("cid"));
                if (mine != null && uid.equals(mine.getString("userid")) && c.store.byField("user", "userid", like.getString("liker")) != null) {
                    list.add(onComment(c, notice(c, like.getString("time"), "赞了你的评论", like.getString("liker")), mine, readTime)
                            .fluentPut("id", "s" + like.getString("id")));
                }
            }
        } else if (type == 5 || type == 7) {
            for (JSONObject post : c.store.find("squarepost", r -> uid.equals(r.getString("userid")))) {
                String pid = post.getString("pid");
                for (JSONObject done : c.store.find(type == 5 ? "comment" : "support", InteractApi.on(14, pid)
                        .and(r -> !uid.equals(r.getString(type == 5 ? "userid" : "liker"))))) {
                    String who = done.getString(type == 5 ? "userid" : "liker");
                    if (c.store.byField("user", "userid", who) != null) {
                        JSONObject o = notice(c, done.getString(type == 5 ? "addtime" : "time"), type == 5 ? "评论了你的动态" : "赞了你的动态", who);
                        o.put("id", (type == 5 ? "c" : "s") + done.getString(type == 5 ? "cid" : "id"));
                        o.put("speakinfo", done.getString("bodys"));
                        o.put("conntype", 14);
                        o.put("connid", pid);
                        o.put("conntitle", post.getString("notes"));
                        o.put("isread", String.valueOf(o.getString("doTime")).compareTo(readTime) <= 0 ? 1 : 0);
                        list.add(o);
                    }
                }
            }
        } else if (type == 8) {
            for (JSONObject follow : c.store.find("userfollow", r -> uid.equals(r.getString("followuserid")))) {
                String follower = follow.getString("userid");
                JSONObject o = notice(c, follow.getString("time"), "关注了你", follower);
                o.put("id", "f" + follow.getString("id"));
                o.put("isread", String.valueOf(follow.getString("time")).compareTo(readTime) <= 0 ? 1 : 0);
                JSONObject info = new JSONObject(true);
                info.put("ismyorder", c.store.count("userfollow", r -> uid.equals(r.getString("userid"))
                        && follower.equals(r.getString("followuserid"))) > 0 ? 1 : 0);
                o.put("otherinfo", List.of(info));
                list.add(o);
            }
        }
        return newest(list, "doTime");
    }

    /** A notice of what userid (who, with name and picture; none for a stored one) did at time. */
    private static JSONObject notice(Call c, String time, String doWhat, String userid) {
        JSONObject o = new JSONObject(true);
        o.put("doWhat", doWhat);
        o.put("doTime", time);
        if (userid != null) {
            JSONObject who = c.store.byField("user", "userid", userid);
            o.put("userid", userid);
            o.put("locke", who == null ? "" : who.getString("locke"));
            o.put("headimg", who == null ? "" : who.getString("headimg"));
        }
        return o;
    }

    /** A notice about the caller's comment: the comment, and the content it is on. */
    private static JSONObject onComment(Call c, JSONObject o, JSONObject mine, String readTime) {
        JSONObject news = c.store.byField("news", "newsid", mine.getString("newsid"));
        o.put("myspeakinfo", mine.getString("bodys"));
        o.put("conntype", mine.getIntValue("conntype"));
        o.put("connid", mine.containsKey("connid") ? mine.getString("connid") : mine.getString("newsid"));
        o.put("newsid", mine.getString("newsid"));
        o.put("conntitle", news == null ? "" : news.getString("title"));
        o.put("isread", String.valueOf(o.getString("doTime")).compareTo(readTime) <= 0 ? 1 : 0);
        JSONObject info = new JSONObject(true);
        info.put("title", o.getString("conntitle"));
        o.put("otherinfo", List.of(info));
        return o;
    }

    /** A content's title and picture (the "news" record of newsid, else of connid). */
    private static JSONObject content(Call c, int conntype, String connid, String newsid) {
        JSONObject news = c.store.byField("news", "newsid", NewsApi.isEmpty(newsid) ? connid : newsid);
        JSONObject o = new JSONObject(true);
        o.put("conntype", conntype);
        o.put("connid", connid);
        o.put("newsid", newsid);
        o.put("title", news == null ? "" : news.getString("title"));
        o.put("breviaryimges", news == null ? "" : news.getString("breviaryimges"));
        o.put("isad", 0);
        return o;
    }

    /** Sorted by time, the latest first; of equal times the one stored last comes first. */
    private static List<JSONObject> newest(List<JSONObject> list, String timeField) {
        Collections.reverse(list);
        list.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString(timeField))).reversed());
        return list;
    }
}
