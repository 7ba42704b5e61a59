package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * What readers do with any content, the content being (conntype, connid) as the app sends it (1 news:
 * connid is the newsid; 2 gallery: the album id; ...). Kinds: "comment" (CommentApi's fields plus connid,
 * which falls back to newsid, and for a reply headid, the thread's top comment, and replayid, the comment
 * answered), "reportreason" (reason, sort), "commentreport" (cid, reporter, reason, time), "support"
 * (liker, conntype, connid, newsid, time), "collect" (userid, conntype, connid, newsid, time) and "share"
 * (userid, conntype, connid, newsid, sharetype, isok, time). A liker or reporter is the user, or the
 * device ("mobid:<mobid>") when nobody is logged in.
 */
class InteractApi {

    /** How many replies a top comment carries (sondata): the thread sheet's first page. */
    static final int REPLY_PAGE = 10;

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("news.comment.list", InteractApi::commentList);
        m.put("news.comment.add", InteractApi::addComment);
        m.put("news.comment.del", InteractApi::delComment);
        m.put("news.comment.reportreason", c -> Reply.ok("获取成功", c.store.sorted("reportreason", r -> true, "sort")
                .stream().map(r -> r.getString("reason")).collect(Collectors.toList())));
        m.put("news.comment.newreport", InteractApi::report);
        m.put("uservip.member.support", InteractApi::support);
        m.put("uservip.trends.collectdo", InteractApi::collect);
        m.put("uservip.trends.recordshare", InteractApi::share);
    }

    /**
     * One page of the comments on the request's content, newest first: the replies of the thread "headid"
     * when it is given, else the top comments, the hot ones (ishot 1) or the others as the request's ishot
     * says. A top comment carries its first REPLY_PAGE replies (sondata) and how many it has (hasson); a
     * reply that answers another reply carries that one as hdcommentid, hduserid, hdlocke, hdbodys, hdheadimg.
     */
    static Reply commentList(Call c) {
        String headid = c.str("headid");
        boolean hot = c.num("ishot", 0) == 1;
        List<JSONObject> list = newest(c.store.find("comment", on(c.num("conntype", 0), connid(c)).and(r -> NewsApi.isEmpty(headid)
                ? NewsApi.isEmpty(r.getString("headid")) && (r.getIntValue("ishot") == 1) == hot
                : headid.equals(r.getString("headid")))));
        return Reply.ok("获取成功", c.page(list).stream().map(r -> out(c, r)).collect(Collectors.toList()));
    }

    static JSONObject out(Call c, JSONObject comment) {
        JSONObject o = new JSONObject(true);
        o.putAll(comment);
        String cid = comment.getString("cid");
        if (NewsApi.isEmpty(comment.getString("headid"))) {
            List<JSONObject> replies = newest(c.store.find("comment", r -> cid.equals(r.getString("headid"))));
            o.put("hasson", replies.size());
            o.put("sondata", replies.stream().limit(REPLY_PAGE).map(r -> out(c, r)).collect(Collectors.toList()));
        } else {
            JSONObject answered = c.store.byField("comment", "cid", comment.getString("replayid"));
            if (answered != null && !answered.getString("cid").equals(comment.getString("headid"))) {
                o.put("hdcommentid", answered.getString("cid"));
                o.put("hduserid", answered.getString("userid"));
                o.put("hdlocke", answered.getString("locke"));
                o.put("hdbodys", answered.getString("bodys"));
                o.put("hdheadimg", answered.getString("headimg"));
            }
        }
        return o;
    }

    /**
     * Stores the caller's comment on the request's content, with the caller's name and picture; with
     * "headid" it is a reply in that thread, answering "replayid" (the top comment when absent). The
     * reply's state is the new comment's id (cid): the app takes it from there.
     */
    static synchronized Reply addComment(Call c) {
        JSONObject user = c.store.byField("user", "userid", c.userId());
        if (user == null) {
            return Reply.fail("请先登录");
        }
        String text = c.str("comment") == null ? "" : c.str("comment").trim();
        if (text.isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        if (NewsApi.isEmpty(connid(c))) {
            return Reply.fail("评论对象不存在");
        }
        String headid = c.str("headid");
        if (!NewsApi.isEmpty(headid) && c.store.byField("comment", "cid", headid) == null) {
            return Reply.fail("该评论已删除");
        }
        int cid = c.store.find("comment", r -> true).stream().mapToInt(r -> r.getIntValue("cid")).max().orElse(0) + 1;
        JSONObject comment = new JSONObject(true);
        comment.put("cid", String.valueOf(cid));
        comment.put("conntype", c.num("conntype", 0));
        comment.put("connid", connid(c));
        comment.put("newsid", c.str("newsid"));
        comment.put("userid", user.getString("userid"));
        comment.put("locke", user.getString("locke"));
        comment.put("headimg", user.getString("headimg"));
        comment.put("bodys", text);
        comment.put("addtime", Call.now());
        comment.put("support", 0);
        comment.put("ishot", 0);
        if (!NewsApi.isEmpty(headid)) {
            comment.put("headid", headid);
            comment.put("replayid", NewsApi.isEmpty(c.str("replayid")) ? headid : c.str("replayid"));
        }
        c.store.add("comment", comment);
        return Reply.ok("评论成功").state(cid);
    }

    /** Deletes the caller's own comment "commentid", with the replies of its thread. */
    static synchronized Reply delComment(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        JSONObject comment = c.store.byField("comment", "cid", c.str("commentid"));
        if (comment == null) {
            return Reply.fail("评论不存在");
        }
        if (!uid.equals(comment.getString("userid"))) {
            return Reply.fail("只能删除自己的评论");
        }
        String cid = comment.getString("cid");
        c.store.remove("comment", r -> cid.equals(r.getString("cid")) || cid.equals(r.getString("headid")));
        return Reply.ok("删除成功");
    }

    /** Stores a report of the comment "commentid" with its "reason"; once per comment and reporter. */
    static synchronized Reply report(Call c) {
        String cid = c.str("commentid");
        if (c.store.byField("comment", "cid", cid) == null) {
            return Reply.fail("评论不存在");
        }
        if (NewsApi.isEmpty(c.str("reason"))) {
            return Reply.fail("请选择举报原因");
        }
        String reporter = actor(c);
        if (c.store.count("commentreport", r -> cid.equals(r.getString("cid")) && reporter.equals(r.getString("reporter"))) > 0) {
            return Reply.fail("您已举报过该评论");
        }
        JSONObject report = new JSONObject(true);
        report.put("cid", cid);
        report.put("reporter", reporter);
        report.put("reason", c.str("reason"));
        report.put("time", Call.now());
        c.store.add("commentreport", report);
        return Reply.ok("举报成功，我们会尽快处理");
    }

    /**
     * Likes the request's content for the caller, or takes the like back when there is one. data: the
     * content's supportnum and the caller's issupport (1 liked, 0 not) as they are now.
     */
    static synchronized Reply support(Call c) {
        int conntype = c.num("conntype", 0);
        String connid = connid(c);
        if (NewsApi.isEmpty(connid)) {
            return Reply.fail("内容不存在");
        }
        String liker = actor(c);
        boolean undone = c.store.remove("support", on(conntype, connid).and(r -> liker.equals(r.getString("liker"))));
        if (!undone) {
            JSONObject like = new JSONObject(true);
            like.put("liker", liker);
            like.put("conntype", conntype);
            like.put("connid", connid);
            like.put("newsid", c.str("newsid"));
            like.put("time", Call.now());
            c.store.add("support", like);
        }
        JSONObject out = new JSONObject(true);
        out.put("conntype", conntype);
        out.put("connid", connid);
        out.put("supportnum", c.store.count("support", on(conntype, connid)));
        out.put("issupport", undone ? 0 : 1);
        // The square's screens read a post's new like count from state.
        return Reply.ok(undone ? "已取消点赞" : "点赞成功", List.of(out)).state(conntype == SquareApi.POST ? Math.max(1, out.getIntValue("supportnum")) : 1);
    }

    /**
     * Collects the request's content for the caller, or uncollects it when collected. iscollect (top
     * level) is the new state, 1 collected, 0 not; msg is the toast the app shows.
     */
    static synchronized Reply collect(Call c) {
        String uid = c.userId();
        if (c.store.byField("user", "userid", uid) == null) {
            return Reply.fail("请先登录");
        }
        int conntype = c.num("conntype", 0);
        String connid = connid(c);
        if (NewsApi.isEmpty(connid)) {
            return Reply.fail("内容不存在");
        }
        boolean undone = c.store.remove("collect", on(conntype, connid).and(r -> uid.equals(r.getString("userid"))));
        if (!undone) {
            JSONObject collect = new JSONObject(true);
            collect.put("userid", uid);
            collect.put("conntype", conntype);
            collect.put("connid", connid);
            collect.put("newsid", c.str("newsid"));
            collect.put("time", Call.now());
            c.store.add("collect", collect);
        }
        return Reply.ok(undone ? "已取消收藏" : "收藏成功").put("iscollect", undone ? 0 : 1);
    }

    /**
     * Stores a share of the request's content (sharetype, isok 1 done / 0 cancelled); data: its sharenum (done
     * shares). A done share of a user earns the share rule's points (goldrule isshare 1), with its goldresult.
     */
    static Reply share(Call c) {
        int conntype = c.num("conntype", 0);
        String connid = connid(c);
        JSONObject share = new JSONObject(true);
        share.put("userid", c.userId());
        share.put("conntype", conntype);
        share.put("connid", connid);
        share.put("newsid", c.str("newsid"));
        share.put("sharetype", c.num("sharetype", 0));
        share.put("isok", c.num("isok", 0));
        share.put("time", Call.now());
        c.store.add("share", share);
        JSONObject out = new JSONObject(true);
        out.put("conntype", conntype);
        out.put("connid", connid);
        out.put("sharenum", c.store.count("share", on(conntype, connid).and(r -> r.getIntValue("isok") == 1)));
        Reply reply = Reply.ok(c.num("isok", 0) == 1 ? "分享成功" : "分享取消", List.of(out));
        JSONObject rule = c.store.byField("goldrule", "isshare", 1);
        if (rule != null && c.userId() != null && c.num("isok", 0) == 1) {
            reply.put("goldresult", GoldApi.award(c, c.userId(), rule, conntype, connid).get("goldresult"));
        }
        return reply;
    }

    /** Records about the content (conntype, connid); a record's connid falls back to its newsid. */
    static Predicate<JSONObject> on(int conntype, String connid) {
        return r -> r.getIntValue("conntype") == conntype
                && String.valueOf(connid).equals(r.containsKey("connid") ? r.getString("connid") : r.getString("newsid"));
    }

    /** Whether the caller (user or device) likes the content. */
    static boolean liked(Call c, int conntype, String connid) {
        String liker = actor(c);
        return c.store.count("support", on(conntype, connid).and(r -> liker.equals(r.getString("liker")))) > 0;
    }

    /** Whether the logged-in caller has collected the content. */
    static boolean collected(Call c, int conntype, String connid) {
        String uid = c.userId();
        return uid != null && c.store.count("collect", on(conntype, connid).and(r -> uid.equals(r.getString("userid")))) > 0;
    }

    /** The request's content id: connid, or newsid when there is none. */
    static String connid(Call c) {
        return NewsApi.isEmpty(c.str("connid")) ? c.str("newsid") : c.str("connid");
    }

    /** The user, or the device when nobody is logged in. */
    static String actor(Call c) {
        return c.userId() != null ? c.userId() : "mobid:" + c.str("mobid");
    }

    private static List<JSONObject> newest(List<JSONObject> comments) {
        comments.sort(Comparator.comparing((JSONObject r) -> r.getString("addtime"))
                .thenComparingInt(r -> r.getIntValue("cid")).reversed());
        return comments;
    }
}
