package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The 广场 tab: city services and the square of user posts. Kinds: "servegroup" (gid, cname,
 * showstype, rows, showmore, sort; top 1: the four tiles at the top, index 1: on the service page,
 * the others only under "more"), "serve" (cid, gid, title, subtitle, icon, url, islogin, sort),
 * "squareplace" (the feed's place cards: row, sort, connid, conntype, mainimg, title, veer),
 * "squaretopic" (tid, tname, notes, bgimg, readnum, ishot, sort), "squarepost" (pid, userid,
 * notes, imgs, videourl, videoposter, linktype, linkid, address, sourcename, tids, links, addtime),
 * "userfollow" (userid follows followuserid, time), "squaresurvey" (sid, questionname, begintime,
 * endtime, virtualnum, option: [{opid, optionname}]), "surveyjoin" (sid, opid, userid, time),
 * "active" (activeid, atype, name, img, url, activestate, keyword search on name), "placearound"
 * (id, name, address, distance, location) and "ossconfig" (the upload settings; its endpoint is this
 * server, which takes OssApi's PUT). A post's comments and likes are InteractApi's records of
 * conntype 14 whose connid is its pid; a topic's of conntype 15.
 */
class SquareApi {

    /** The square post's and the topic's conntype. */
    static final int POST = 14;
    static final int TOPIC = 15;
    /** Page size when a request gives a page but no size. */
    static final int PAGE = 10;

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("interact.serve.indexlist", SquareApi::serveIndex);
        m.put("interact.serve.list", c -> Reply.ok("获取成功", groups(c, r -> r.getIntValue("top") == 0)));
        m.put("interact.square.indexplace", SquareApi::indexPlace);
        m.put("interact.square.list", SquareApi::list);
        m.put("interact.square.topiclist", SquareApi::topicList);
        m.put("interact.square.topicdetail", SquareApi::topicDetail);
        m.put("interact.square.detail", SquareApi::detail);
        m.put("interact.square.followuser", SquareApi::follow);
        m.put("interact.square.userdetailinfo", SquareApi::userDetail);
        m.put("interact.square.userfollowlist", SquareApi::followList);
        m.put("interact.square.joinsurvey", SquareApi::joinSurvey);
        m.put("interact.square.publish", SquareApi::publish);
        m.put("interact.square.publishdel", SquareApi::delete);
        m.put("interact.square.placearound", c -> Reply.ok("获取成功", c.store.sorted("placearound", r -> true, "distance")));
        m.put("interact.square.surveylist", SquareApi::surveyList);
        m.put("interact.active.list", SquareApi::activeList);
        m.put("app.alioss.getuploadsetinfo", SquareApi::uploadSettings);
    }

    /** data[0]: the top group with its tiles; data[1]: the service page's groups with their services. */
    static Reply serveIndex(Call c) {
        List<Object> data = new ArrayList<>();
        data.add(groups(c, r -> r.getIntValue("top") == 1));
        data.add(groups(c, r -> r.getIntValue("index") == 1));
        return Reply.ok("获取成功", data);
    }

    /** The groups passing test, by sort, each with its services (sonlist) by sort. */
    static List<JSONObject> groups(Call c, Predicate<JSONObject> test) {
        return c.store.sorted("servegroup", test, "sort").stream().map(g -> {
            JSONObject o = new JSONObject(true);
            o.putAll(g);
            o.put("sonlist", c.store.sorted("serve", s -> g.getString("gid").equals(s.getString("gid")), "sort"));
            return o;
        }).collect(Collectors.toList());
    }

    /** The place cards, one array per row (by row, then sort). */
    static Reply indexPlace(Call c) {
        Map<Integer, List<JSONObject>> rows = new LinkedHashMap<>();
        for (JSONObject r : c.store.sorted("squareplace", r -> true, "sort")) {
            rows.computeIfAbsent(r.getIntValue("row"), k -> new ArrayList<>()).add(r);
        }
        return Reply.ok("获取成功", rows.entrySet().stream().sorted(Map.Entry.comparingByKey())
                .map(Map.Entry::getValue).collect(Collectors.toList()));
    }

    /**
     * One page of posts, newest first: the caller's own (ismy 1), those of "lookuserid", those of the
     * topic "tid", else all.
     */
    static Reply list(Call c) {
        Predicate<JSONObject> test = r -> true;
        if (c.num("ismy", 0) == 1) {
            String uid = c.userId();
            test = r -> r.getString("userid").equals(uid);
        } else if (!NewsApi.isEmpty(c.str("lookuserid"))) {
            test = r -> r.getString("userid").equals(c.str("lookuserid"));
        } else if (c.num("tid", 0) != 0) {
            test = r -> tids(r).contains(c.num("tid", 0));
        }
        List<JSONObject> posts = newest(c.store.find("squarepost", test));
        return Reply.ok("获取成功", c.page(posts, PAGE).stream().map(p -> out(c, p)).collect(Collectors.toList()));
    }

    /** The hot topics (ishot 1) or all, those whose name holds "keyword" when given, by sort; paged. */
    static Reply topicList(Call c) {
        String keyword = c.str("keyword");
        List<JSONObject> topics = c.store.sorted("squaretopic", r -> (c.num("ishot", 0) != 1 || r.getIntValue("ishot") == 1)
                && (NewsApi.isEmpty(keyword) || r.getString("tname").contains(keyword)), "sort");
        return Reply.ok("获取成功", c.page(topics, PAGE));
    }

    /** The topic "tid", counted as read once more, with how many posts joined it and its share fields. */
    static synchronized Reply topicDetail(Call c) {
        JSONObject topic = c.store.byField("squaretopic", "tid", c.str("tid"));
        if (topic == null) {
            return Reply.fail("话题不存在");
        }
        topic.put("readnum", topic.getIntValue("readnum") + 1);
        JSONObject o = new JSONObject(true);
        o.putAll(topic);
        o.put("readnum", String.valueOf(topic.getIntValue("readnum")));
        o.put("joinnum", String.valueOf(c.store.count("squarepost", r -> tids(r).contains(topic.getIntValue("tid")))));
        o.put("sharetitle", "#" + topic.getString("tname") + "#");
        o.put("sharedesc", topic.getString("notes"));
        o.put("shareimg", topic.getString("bgimg"));
        o.put("shareurl", c.baseUrl + "page/topic?tid=" + topic.getString("tid"));
        return Reply.ok("获取成功", List.of(o));
    }

    static Reply detail(Call c) {
        JSONObject post = c.store.byField("squarepost", "pid", c.str("pid"));
        return post == null ? Reply.fail("内容不存在或已删除") : Reply.ok("获取成功", List.of(out(c, post)));
    }

    /** Follows "followuserid", or unfollows when the caller already follows; msg, msg2 and isorder say which. */
    static synchronized Reply follow(Call c) {
        String uid = c.userId();
        String other = c.str("followuserid");
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        if (c.store.byField("user", "userid", other) == null) {
            return Reply.fail("用户不存在");
        }
        if (uid.equals(other)) {
            return Reply.fail("不能关注自己");
        }
        if (c.store.remove("userfollow", r -> uid.equals(r.getString("userid")) && other.equals(r.getString("followuserid")))) {
            return Reply.ok("已取消关注").put("isorder", 0).put("msg2", "已取消关注");
        }
        JSONObject f = new JSONObject(true);
        f.put("userid", uid);
        f.put("followuserid", other);
        f.put("time", Call.now());
        c.store.add("userfollow", f);
        return Reply.ok("关注成功").put("isorder", 1).put("msg2", "关注成功");
    }

    static Reply userDetail(Call c) {
        String look = c.str("lookuserid");
        JSONObject user = c.store.byField("user", "userid", look);
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"locke", "headimg", "bgimg", "intro"}) {
            o.put(k, user.getString(k));
        }
        o.put("isorder", follows(c, c.userId(), look) ? 1 : 0);
        o.put("follownum", String.valueOf(c.store.count("userfollow", r -> look.equals(r.getString("userid")))));
        o.put("funsnum", String.valueOf(c.store.count("userfollow", r -> look.equals(r.getString("followuserid")))));
        List<String> pids = c.store.find("squarepost", r -> look.equals(r.getString("userid"))).stream()
                .map(r -> r.getString("pid")).collect(Collectors.toList());
        o.put("supportnum", String.valueOf(c.store.count("support", r -> r.getIntValue("conntype") == POST && pids.contains(r.getString("connid")))));
        o.put("agencyid", 0);
        return Reply.ok("获取成功", List.of(o));
    }

    /** The users "lookuserid" follows (gtype 0) or its fans (gtype 1), newest first, with the caller's follow state; paged. */
    static Reply followList(Call c) {
        String look = c.str("lookuserid");
        boolean fans = c.num("gtype", 0) == 1;
        List<JSONObject> links = c.store.find("userfollow", r -> look != null && look.equals(r.getString(fans ? "followuserid" : "userid")));
        links.sort(Comparator.comparing((JSONObject r) -> r.getString("time")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject link : c.page(links, PAGE)) {
            JSONObject user = c.store.byField("user", "userid", link.getString(fans ? "userid" : "followuserid"));
            if (user == null) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("uid", user.getString("userid"));
            o.put("locke", user.getString("locke"));
            o.put("headimg", user.getString("headimg"));
            o.put("intro", user.getString("intro"));
            o.put("isorder", follows(c, c.userId(), user.getString("userid")) ? 1 : 0);
            out.add(o);
        }
        return Reply.ok("获取成功", out);
    }

    /** The caller's vote for option "opid" of the survey "sid", once per user, while it runs. */
    static synchronized Reply joinSurvey(Call c) {
        String uid = c.userId();
        JSONObject survey = c.store.byField("squaresurvey", "sid", c.str("sid"));
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        if (survey == null || option(survey, c.str("opid")) == null) {
            return Reply.fail("投票不存在");
        }
        if (surveyState(survey) != 1) {
            return Reply.fail(surveyState(survey) == 0 ? "该活动暂未开始" : "该活动已结束");
        }
        if (c.store.count("surveyjoin", r -> survey.getString("sid").equals(r.getString("sid")) && uid.equals(r.getString("userid"))) > 0) {
            return Reply.fail("您已参与过该活动");
        }
        JSONObject join = new JSONObject(true);
        join.put("sid", survey.getString("sid"));
        join.put("opid", c.str("opid"));
        join.put("userid", uid);
        join.put("time", Call.now());
        c.store.add("surveyjoin", join);
        return Reply.ok("投票成功");
    }

    /**
     * The caller's new post: notes, address, sourcename, imgs or videourl (with videoposter, the
     * video's first frame, when an image came with it), the attachment linktype/linkid and otherinfo
     * (a pid: a topic; a url: a link). A post with no text and no attachment is refused.
     */
    static synchronized Reply publish(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        String notes = c.str("notes") == null ? "" : c.str("notes").trim();
        if (notes.isEmpty() && NewsApi.isEmpty(c.str("imgs")) && NewsApi.isEmpty(c.str("videourl")) && c.num("linktype", 0) == 0) {
            return Reply.fail("请输入内容");
        }
        JSONObject post = new JSONObject(true);
        int pid = c.store.records("squarepost").stream().mapToInt(r -> r.getIntValue("pid")).max().orElse(0) + 1;
        post.put("pid", String.valueOf(pid));
        post.put("userid", uid);
        post.put("notes", notes);
        post.put("address", c.str("address"));
        post.put("sourcename", c.str("sourcename"));
        post.put("imgs", media(c, c.str("imgs")));
        post.put("videourl", media(c, c.str("videourl")));
        post.put("videoposter", NewsApi.isEmpty(c.str("videourl")) ? null : post.getString("imgs"));
        if (!NewsApi.isEmpty(c.str("videourl"))) {
            post.remove("imgs");
        }
        int linktype = c.num("linktype", 0);
        post.put("linktype", linktype);
        post.put("linkid", c.str("linkid"));
        JSONArray tids = new JSONArray();
        JSONArray links = new JSONArray();
        JSONArray other = c.params.getJSONArray("otherinfo");
        for (int i = 0; other != null && i < other.size(); i++) {
            JSONObject o = other.getJSONObject(i);
            if (o.getIntValue("pid") > 0) {
                tids.add(o.getIntValue("pid"));
            } else if (!NewsApi.isEmpty(o.getString("url"))) {
                links.add(o);
            }
        }
        post.put("tids", tids);
        post.put("links", links);
        post.put("addtime", Call.now());
        c.store.add("squarepost", post);
        return Reply.ok("发布成功", List.of(out(c, post)));
    }

    static synchronized Reply delete(Call c) {
        String uid = c.userId();
        JSONObject post = c.store.byField("squarepost", "pid", c.str("pid"));
        if (post == null) {
            return Reply.fail("内容不存在或已删除");
        }
        if (uid == null || !uid.equals(post.getString("userid"))) {
            return Reply.fail("只能删除自己发布的内容");
        }
        c.store.remove("squarepost", r -> r == post);
        return Reply.ok("删除成功");
    }

    /** The surveys (type 5 of the activity picker) as activities: activeid = sid, atype 5. */
    static Reply surveyList(Call c) {
        String keyword = c.str("keyword");
        List<JSONObject> out = c.store.find("squaresurvey", r -> NewsApi.isEmpty(keyword) || r.getString("questionname").contains(keyword))
                .stream().map(s -> {
                    JSONObject o = new JSONObject(true);
                    o.put("activeid", s.getString("sid"));
                    o.put("atype", 5);
                    o.put("name", s.getString("questionname"));
                    o.put("activestate", String.valueOf(surveyState(s)));
                    return o;
                }).collect(Collectors.toList());
        return Reply.ok("获取成功", c.page(out, PAGE));
    }

    /** The activities of "type" (all when 0) whose name holds "keyword" when given; paged. */
    static Reply activeList(Call c) {
        String keyword = c.str("keyword");
        int type = c.num("type", 0);
        return Reply.ok("获取成功", c.page(c.store.find("active", r -> (type == 0 || r.getIntValue("atype") == type)
                && (NewsApi.isEmpty(keyword) || r.getString("name").contains(keyword))), PAGE));
    }

    /** The upload settings, with usertype the caller's (1 may attach activities, news and links). */
    static Reply uploadSettings(Call c) {
        JSONObject cfg = new JSONObject(true);
        cfg.putAll(c.store.first("ossconfig"));
        JSONObject user = c.store.byField("user", "userid", c.userId());
        cfg.put("usertype", user == null ? 0 : user.getIntValue("usertype"));
        return Reply.ok("获取成功").put("data", cfg);
    }

    /** A post as the app reads it (GetSquareTalkList), with its author, counts and the caller's state. */
    static JSONObject out(Call c, JSONObject post) {
        JSONObject o = new JSONObject(true);
        o.putAll(post);
        String pid = post.getString("pid");
        JSONObject author = c.store.byField("user", "userid", post.getString("userid"));
        if (author != null) {
            o.put("locke", author.getString("locke"));
            o.put("headimg", author.getString("headimg"));
            o.put("intro", author.getString("intro"));
        }
        o.put("commentnum", c.store.count("comment", InteractApi.on(POST, pid)));
        o.put("supportnum", String.valueOf(c.store.count("support", InteractApi.on(POST, pid))));
        o.put("issuport", InteractApi.liked(c, POST, pid) ? 1 : 0);
        o.put("isorder", follows(c, c.userId(), post.getString("userid")) ? 1 : 0);
        o.put("sharetitle", post.getString("notes"));
        o.put("sharedesc", author == null ? "" : author.getString("locke"));
        o.put("shareimg", author == null ? "" : author.getString("headimg"));
        o.put("shareurl", c.baseUrl + "page/square?pid=" + pid);
        List<JSONObject> extra = new ArrayList<>();
        for (Object tid : tids(post)) {
            JSONObject topic = c.store.byField("squaretopic", "tid", tid);
            if (topic != null) {
                JSONObject t = new JSONObject(true);
                t.put("type", 0);
                t.put("topicid", topic.getIntValue("tid"));
                t.put("name", topic.getString("tname"));
                extra.add(t);
            }
        }
        JSONArray links = post.getJSONArray("links");
        for (int i = 0; links != null && i < links.size(); i++) {
            JSONObject t = new JSONObject(true);
            t.put("type", 1);
            t.put("name", links.getJSONObject(i).getString("name"));
            t.put("linkurl", links.getJSONObject(i).getString("url"));
            extra.add(t);
        }
        o.put("topicorlink", extra);
        int linktype = post.getIntValue("linktype");
        if (linktype == 7) {
            o.put("newsinfo", c.store.byField("news", "newsid", post.getString("linkid")));
        } else if (linktype == 5 || linktype == 6) {
            JSONObject survey = c.store.byField("squaresurvey", "sid", post.getString("linkid"));
            o.put("surveyinfo", survey == null ? List.of() : List.of(survey(c, survey)));
        }
        return o;
    }

    /** A survey with its state, counts and the caller's vote (SurveyinfoBean). */
    static JSONObject survey(Call c, JSONObject survey) {
        String sid = survey.getString("sid");
        String uid = c.userId();
        JSONObject o = new JSONObject(true);
        o.putAll(survey);
        o.put("surveystate", surveyState(survey));
        o.put("totalnum", c.store.count("surveyjoin", r -> sid.equals(r.getString("sid"))));
        JSONObject mine = uid == null ? null : c.store.find("surveyjoin", r -> sid.equals(r.getString("sid")) && uid.equals(r.getString("userid")))
                .stream().findFirst().orElse(null);
        o.put("isjoin", mine == null ? 0 : 1);
        JSONArray options = new JSONArray();
        for (int i = 0; i < survey.getJSONArray("option").size(); i++) {
            JSONObject op = new JSONObject(true);
            op.putAll(survey.getJSONArray("option").getJSONObject(i));
            String opid = op.getString("opid");
            op.put("joinnum", c.store.count("surveyjoin", r -> sid.equals(r.getString("sid")) && opid.equals(r.getString("opid"))));
            op.put("hasjoin", mine != null && opid.equals(mine.getString("opid")) ? 1 : 0);
            if (mine != null && opid.equals(mine.getString("opid"))) {
                o.put("joinname", op.getString("optionname"));
            }
            options.add(op);
        }
        o.put("option", options);
        return o;
    }

    /** 0 not started, 1 running, 2 ended, by its begintime and endtime. */
    static int surveyState(JSONObject survey) {
        String now = Call.now();
        return now.compareTo(survey.getString("begintime")) < 0 ? 0 : now.compareTo(survey.getString("endtime")) > 0 ? 2 : 1;
    }

    static JSONObject option(JSONObject survey, String opid) {
        JSONArray options = survey.getJSONArray("option");
        for (int i = 0; i < options.size(); i++) {
            if (options.getJSONObject(i).getString("opid").equals(opid)) {
                return options.getJSONObject(i);
            }
        }
        return null;
    }

    static boolean follows(Call c, String uid, String other) {
        return uid != null && c.store.count("userfollow", r -> uid.equals(r.getString("userid")) && String.valueOf(other).equals(r.getString("followuserid"))) > 0;
    }

    static List<Integer> tids(JSONObject post) {
        JSONArray tids = post.getJSONArray("tids");
        return tids == null ? List.of() : tids.toJavaList(Integer.class);
    }

    /** An uploaded key ("/files/...") as a URL on this server; a full URL stays as it is. */
    static String media(Call c, String keys) {
        if (NewsApi.isEmpty(keys)) {
            return null;
        }
        List<String> out = new ArrayList<>();
        for (String key : keys.split(",")) {
            out.add(key.startsWith("/") ? c.baseUrl + "upload" + key : key);
        }
        return String.join(",", out);
    }

    static List<JSONObject> newest(List<JSONObject> posts) {
        posts.sort(Comparator.comparing((JSONObject r) -> r.getString("addtime")).thenComparingInt(r -> r.getIntValue("pid")).reversed());
        return posts;
    }
}
