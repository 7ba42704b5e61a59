package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Live streams. Kinds: "live" (a GetLiveDetailsResult plus cid, its category; livestate 0 upcoming, 1 live
 * now, 2 replay; isfocus, in the live column's banner; hot, the hearts sent; its detail carries the live
 * socket's URL as serverurl), "livehost" (the host's posts: GetLiveHostSpeakResult), "livespeak"
 * (the discussion: speakid, liveid, headid 0 for a post or the post it answers, userid, speakcontent,
 * speaktime, support, hduserid and hdlocke of the one answered), "livespeaksupport" (speakid, liker) and
 * "livereserve" (liveid, userid, time). A live's likes from the list are InteractApi's records of conntype
 * 9. Each post added is sent as a "notice" on the live socket to the screens watching that live.
 */
class LiveApi {

    /** The live list's conntype for likes. */
    static final int LIVE = 9;
    /** How many answers a post carries in the discussion list (the rest come by usersonspeaklist). */
    static final int SON_PAGE = 10;

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("video.dglive.homelist", LiveApi::homeList);
        m.put("video.dglive.replaylist", c -> Reply.ok("获取成功", out(c, c.page(lives(c, r -> r.getIntValue("livestate") == 2
                && (NewsApi.isEmpty(c.str("cid")) || c.str("cid").equals(r.getString("cid"))), true)))));
        m.put("video.dglive.previewlist", LiveApi::previewList);
        m.put("video.dglive.detial", LiveApi::detail);
        m.put("video.dglive.masterspeaklist", LiveApi::hostSpeaks);
        m.put("video.dglive.userspeaklist", c -> Reply.ok("获取成功", c.page(speaks(c, r -> String.valueOf(c.str("liveid")).equals(r.getString("liveid"))
                && r.getIntValue("headid") == 0)).stream().map(r -> speak(c, r, true)).collect(Collectors.toList())));
        m.put("video.dglive.usersonspeaklist", c -> Reply.ok("获取成功", c.page(speaks(c, r -> String.valueOf(c.str("speakid"))
                .equals(r.getString("headid")))).stream().map(r -> speak(c, r, false)).collect(Collectors.toList())));
        m.put("video.dglive.useraddspeak", LiveApi::addSpeak);
        m.put("video.dglive.speaksupport", LiveApi::speakSupport);
        m.put("live.item.delspeak", LiveApi::delSpeak);
        m.put("video.dglive.sethot", LiveApi::setHot);
        m.put("video.dglive.resvation", LiveApi::reserve);
    }

    /** The live column's header: [the banner (isfocus 1), the lives now, the upcoming ones (soonest first)]. */
    static Reply homeList(Call c) {
        return Reply.ok("获取成功", List.of(
                out(c, lives(c, r -> r.getIntValue("isfocus") == 1, true)),
                out(c, lives(c, r -> r.getIntValue("livestate") == 1, true)),
                out(c, lives(c, r -> r.getIntValue("livestate") == 0, false))));
    }

    /** The upcoming lives, soonest first, paged, with the caller's reservation. */
    static Reply previewList(Call c) {
        return Reply.ok("获取成功", c.page(lives(c, r -> r.getIntValue("livestate") == 0, false)).stream().map(r -> {
            JSONObject o = new JSONObject(true);
            for (String key : List.of("liveid", "title", "mainimg", "iconimg")) {
                o.put(key, r.get(key));
            }
            o.put("cname", r.getString("name"));
            o.put("isreservation", reserved(c, r.getString("liveid")) ? 1 : 0);
            return o;
        }).collect(Collectors.toList()));
    }

    /** The live "liveid" with the socket's URL, the server's time, its counts and the caller's reservation. */
    static Reply detail(Call c) {
        JSONObject live = c.store.byField("live", "liveid", c.str("liveid"));
        if (live == null) {
            return Reply.fail("直播不存在");
        }
        JSONObject o = new JSONObject(true);
        o.putAll(live);
        o.put("serverurl", LiveSocket.of(c.store).url);
        o.put("currenttime", Call.now());
        o.put("support", live.getIntValue("hot"));
        o.put("commentcount", c.store.count("livespeak", r -> live.getString("liveid").equals(r.getString("liveid"))));
        o.put("isreservation", reserved(c, live.getString("liveid")) ? 1 : 0);
        return Reply.ok("获取成功", List.of(o));
    }

    /** The host's posts of "liveid", istop first; orderby 0 newest first, else oldest first; paged. */
    static Reply hostSpeaks(Call c) {
        Comparator<JSONObject> time = Comparator.comparing(r -> r.getString("speaktime"));
        List<JSONObject> list = c.store.find("livehost", r -> String.valueOf(c.str("liveid")).equals(r.getString("liveid"))).stream()
                .sorted(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("istop"))
                        .thenComparing(c.num("orderby", 0) == 0 ? time.reversed() : time))
                .collect(Collectors.toList());
        return Reply.ok("获取成功", c.page(list));
    }

    /**
     * Adds the caller's post to the discussion of "liveid", or an answer to the post "headid" (to "hduserid"
     * and "hdlocke" when given). The reply's state is the new speakid, as the screens read it; the post goes
     * out as a notice on the live socket.
     */
    static synchronized Reply addSpeak(Call c) {
        JSONObject live = c.store.byField("live", "liveid", c.str("liveid"));
        if (c.userId() == null) {
            return Reply.fail("请先登录");
        }
        if (live == null) {
            return Reply.fail("直播不存在");
        }
        if (NewsApi.isEmpty(c.str("content"))) {
            return Reply.fail("评论内容不能为空");
        }
        int speakid = c.store.records("livespeak").stream().mapToInt(r -> r.getIntValue("speakid")).max().orElse(7000) + 1;
        JSONObject speak = new JSONObject(true);
        speak.put("speakid", String.valueOf(speakid));
        speak.put("liveid", live.getString("liveid"));
        speak.put("headid", c.num("headid", 0));
        speak.put("userid", c.userId());
        if (c.num("hduserid", 0) != 0) {
            speak.put("hduserid", c.str("hduserid"));
            speak.put("hdlocke", c.str("hdlocke"));
        }
        speak.put("speakcontent", c.str("content"));
        speak.put("speaktime", Call.now());
        speak.put("support", 0);
        c.store.add("livespeak", speak);
        JSONObject out = speak(c, speak, false);
        LiveSocket.of(c.store).notice(live.getString("liveid"), 3, c.userId(), out);
        return Reply.ok("评论成功", List.of(out)).state(speakid);
    }

    /** Likes the post "speakid" once per caller; success has an empty msg, as the app toasts any msg. */
    static synchronized Reply speakSupport(Call c) {
        JSONObject speak = c.store.byField("livespeak", "speakid", c.str("speakid"));
        if (speak == null) {
            return Reply.fail("评论不存在");
        }
        String liker = InteractApi.actor(c);
        if (c.store.count("livespeaksupport", r -> speak.getString("speakid").equals(r.getString("speakid"))
                && liker.equals(r.getString("liker"))) > 0) {
            return Reply.fail("您已经点过赞了");
        }
        JSONObject like = new JSONObject(true);
        like.put("speakid", speak.getString("speakid"));
        like.put("liker", liker);
        c.store.add("livespeaksupport", like);
        speak.put("support", speak.getIntValue("support") + 1);
        return Reply.ok("", List.of(speak(c, speak, false)));
    }

    /** Deletes the caller's own post "speakid" with its answers. */
    static synchronized Reply delSpeak(Call c) {
        JSONObject speak = c.store.byField("livespeak", "speakid", c.str("speakid"));
        if (speak == null) {
            return Reply.fail("评论不存在");
        }
        if (c.userId() == null || !c.userId().equals(speak.getString("userid"))) {
            return Reply.fail("只能删除自己的评论");
        }
        String id = speak.getString("speakid");
        c.store.remove("livespeak", r -> id.equals(r.getString("speakid")) || id.equals(r.getString("headid")));
        return Reply.ok("删除成功");
    }

    /** Adds "times" hearts to the live "liveid"; data: its support (hearts) now. */
    static synchronized Reply setHot(Call c) {
        JSONObject live = c.store.byField("live", "liveid", c.str("liveid"));
        if (live == null) {
            return Reply.fail("直播不存在");
        }
        live.put("hot", live.getIntValue("hot") + Math.max(1, c.num("times", 1)));
        JSONObject out = new JSONObject(true);
        out.put("support", live.getIntValue("hot"));
        return Reply.ok("", List.of(out));
    }

    /** Reserves the upcoming live "liveid" for the caller (iscancel 1: cancels); data: the reservation now. */
    static synchronized Reply reserve(Call c) {
        String uid = c.userId();
        JSONObject live = c.store.byField("live", "liveid", c.str("liveid"));
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        if (live == null || live.getIntValue("livestate") != 0) {
            return Reply.fail("该直播不可预约");
        }
        String liveid = live.getString("liveid");
        boolean cancel = c.num("iscancel", 0) == 1;
        c.store.remove("livereserve", r -> liveid.equals(r.getString("liveid")) && uid.equals(r.getString("userid")));
        if (!cancel) {
            JSONObject reserve = new JSONObject(true);
            reserve.put("liveid", liveid);
            reserve.put("userid", uid);
            reserve.put("time", Call.now());
            c.store.add("livereserve", reserve);
        }
        JSONObject out = new JSONObject(true);
        out.put("liveid", liveid);
        out.put("isreservation", cancel ? 0 : 1);
        return Reply.ok(cancel ? "已取消预约" : "预约成功", List.of(out));
    }

    static boolean reserved(Call c, String liveid) {
        String uid = c.userId();
        return uid != null && c.store.count("livereserve", r -> liveid.equals(r.getString("liveid")) && uid.equals(r.getString("userid"))) > 0;
    }

    /** Lives passing test, by begintime: newest first, or soonest first. */
    static List<JSONObject> lives(Call c, Predicate<JSONObject> test, boolean newest) {
        Comparator<JSONObject> time = Comparator.comparing(r -> r.getString("begintime"));
        return c.store.find("live", test).stream().sorted(newest ? time.reversed() : time).collect(Collectors.toList());
    }

    /** List rows (GetLiveListResult): counts from the store and the caller's like as "support". */
    static List<JSONObject> out(Call c, List<JSONObject> lives) {
        return lives.stream().map(r -> {
            String liveid = r.getString("liveid");
            JSONObject o = new JSONObject(true);
            for (String key : List.of("liveid", "title", "mainimg", "videourl", "shareimges", "shareurl", "name", "iconimg",
                    "explain", "livestate", "begintime", "releasetime")) {
                o.put(key, r.get(key));
            }
            o.put("currenttime", Call.now());
            o.put("commentnum", c.store.count("livespeak", s -> liveid.equals(s.getString("liveid"))));
            o.put("supportnum", c.store.count("support", InteractApi.on(LIVE, liveid)));
            o.put("support", InteractApi.liked(c, LIVE, liveid));
            return o;
        }).collect(Collectors.toList());
    }

    /** Discussion posts passing test, newest first (orderby 1: oldest first). */
    static List<JSONObject> speaks(Call c, Predicate<JSONObject> test) {
        Comparator<JSONObject> time = Comparator.comparing((JSONObject r) -> r.getString("speaktime"))
                .thenComparingInt(r -> r.getIntValue("speakid"));
        return c.store.find("livespeak", test).stream().sorted(c.num("orderby", 0) == 1 ? time : time.reversed())
                .collect(Collectors.toList());
    }

    /** A post as GetLiveDiscussResult: its author's name and picture, support as text; with its answers (sonlist) when asked. */
    static JSONObject speak(Call c, JSONObject r, boolean withAnswers) {
        JSONObject o = new JSONObject(true);
        o.putAll(r);
        JSONObject user = c.store.byField("user", "userid", r.getString("userid"));
        o.put("locke", user == null ? "" : user.getString("locke"));
        o.put("headimg", user == null ? "" : user.getString("headimg"));
        o.put("support", String.valueOf(r.getIntValue("support")));
        if (withAnswers) {
            List<JSONObject> answers = c.store.find("livespeak", s -> r.getString("speakid").equals(s.getString("headid"))).stream()
                    .sorted(Comparator.comparing((JSONObject s) -> s.getString("speaktime")).reversed()).collect(Collectors.toList());
            o.put("hasson", answers.size());
            o.put("sonlist", answers.stream().limit(SON_PAGE).map(s -> speak(c, s, false)).collect(Collectors.toList()));
        }
        return o;
    }
}
