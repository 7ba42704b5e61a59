package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The news tab: channels (kind "newscate": the GetNextcolumnListResult fields plus parentid and sort),
 * their news (kind "news"), tool icons ("indexicon"), hot words ("hotword"), districts ("quxian"), the
 * media matrix ("mediamatrix"), the long-image and life-view lists ("longimg", "lifeview") and the home
 * pop-up card stack ("indexpop"). A "news" record is a GetNewsListResult plus: cateid (its column; the
 * home column is 0), istop (pinned first; the home's pinned items are its top stories), focusimg (a focus
 * item: the banner shows it), isrecmd and sort (a home recommendation: analyse.scdata.top serves it, lists
 * leave it out), specialid (the topic or video card, by its connid, the item belongs to) and zghrecmdlist
 * (the agency ids of a follow card).
 */
class NewsApi {

    /** How many items the hot list ranks. */
    static final int HOT_SIZE = 20;

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("news.information.indexpoplist", NewsApi::indexPopList);
        m.put("news.information.catelist", NewsApi::cateList);
        m.put("news.information.list", NewsApi::list);
        m.put("news.information.catefocus", c -> topAndFocus(c, c.num("cateid", 0)));
        m.put("news.information.indextoprecmd", c -> topAndFocus(c, 0));
        m.put("news.information.indexicon", c -> all(c, "indexicon"));
        m.put("news.information.quxianlist", c -> all(c, "quxian"));
        m.put("analyse.scdata.search", c -> all(c, "hotword"));
        m.put("app.system.mediamatrix", c -> all(c, "mediamatrix"));
        m.put("analyse.scdata.top", NewsApi::top);
        m.put("analyse.scdata.hot", NewsApi::hot);
        m.put("news.about.longimglist", c -> board(c, "longimg"));
        m.put("news.about.lifeviewlist", c -> board(c, "lifeview"));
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

    /**
     * The columns under the request's "cid" (0: the channels), in "sort" order. gift is the position of
     * the home column (guidetype 2) as text: the news tab opens that tab first.
     */
    static Reply cateList(Call c) {
        int cid = c.num("cid", 0);
        List<JSONObject> cates = c.store.sorted("newscate", r -> r.getIntValue("parentid") == cid, "sort");
        Reply reply = Reply.ok("获取成功", cates);
        for (int i = 0; i < cates.size(); i++) {
            if (cates.get(i).getIntValue("guidetype") == 2) {
                reply.put("gift", String.valueOf(i));
            }
        }
        return reply;
    }

    /** One page of the request's column ("cateid"), pinned first, then newest first. */
    static Reply list(Call c) {
        int cateid = c.num("cateid", 0);
        return Reply.ok("获取成功", out(c, c.page(feed(c, r -> r.getIntValue("cateid") == cateid
                && r.getIntValue("isrecmd") == 0))));
    }

    /**
     * [the column's pinned items, its focus items], the shape the app reads (it shows the second as the
     * banner, which draws breviaryimges: that is the focusimg here). No focus items when the column has
     * isdisplayfp 0.
     */
    static Reply topAndFocus(Call c, int cateid) {
        JSONObject cate = c.store.byField("newscate", "cateid", cateid);
        if (cate == null) {
            return Reply.fail("栏目不存在");
        }
        List<JSONObject> top = feed(c, r -> r.getIntValue("cateid") == cateid && r.getIntValue("istop") == 1);
        List<JSONObject> focus = out(c, feed(c, r -> r.getIntValue("cateid") == cateid
                && cate.getIntValue("isdisplayfp") == 1 && !isEmpty(r.getString("focusimg"))));
        focus.forEach(r -> r.put("breviaryimges", r.getString("focusimg")));
        return Reply.ok("获取成功", List.of(out(c, top), focus));
    }

    /** The home recommendations (isrecmd 1), in "sort" order. */
    static Reply top(Call c) {
        return Reply.ok("获取成功", out(c, c.store.sorted("news", r -> r.getIntValue("isrecmd") == 1, "sort")));
    }

    /** The HOT_SIZE most read items (clicknum, more than 0), most read first. */
    static Reply hot(Call c) {
        List<JSONObject> ranked = c.store.find("news", r -> r.getIntValue("clicknum") > 0).stream()
                .sorted(Comparator.comparingInt((JSONObject r) -> r.getIntValue("clicknum")).reversed())
                .limit(HOT_SIZE).collect(Collectors.toList());
        return Reply.ok("获取成功", out(c, ranked));
    }

    /** One page of a long-image or life-view list, newest first; gift is the header image: the newest item's picture. */
    static Reply board(Call c, String kind) {
        List<JSONObject> items = c.store.find(kind, r -> true);
        items.sort(Comparator.comparing((JSONObject r) -> r.getString("releasetime")).reversed());
        return Reply.ok("获取成功", c.page(items)).put("gift", items.isEmpty() ? null : items.get(0).getString("breviaryimges"));
    }

    static Reply all(Call c, String kind) {
        return Reply.ok("获取成功", c.store.sorted(kind, r -> true, "sort"));
    }

    /** "news" records passing test, pinned (istop) first, then newest first. */
    static List<JSONObject> feed(Call c, Predicate<JSONObject> test) {
        return c.store.find("news", test).stream()
                .sorted(Comparator.comparingInt((JSONObject r) -> r.getIntValue("istop"))
                        .thenComparing(r -> r.getString("releasetime")).reversed())
                .collect(Collectors.toList());
    }

    /**
     * Records as the feed reads them: a follow card gets its accounts (zghrecmdlist, with the caller's
     * isorder), a topic (7), rolling topic (16) or video card (101) its items (specialnewslist, or
     * recmdlist for 101: the "news" whose specialid is the card's connid), a 观 card (102) or short-video
     * card (103) its videos (recmdlist: the "video" records with isgsp 1, or isxsp 1, newest first, as
     * VideoApi gives them, with their mainimg as the listimg or breviaryimges the card shows), the
     * hot-comment card (13) the first three hot comments (commentlist), the XTQ card (100) the newest
     * questions (recmdlist), a morning-and-wbb card (iswbb 1) its two tabs (recomdMorningAndWbb: the
     * "news" whose specialid is its connid, and AudioApi's wbb playlist).
     */
    static List<JSONObject> out(Call c, List<JSONObject> records) {
        return records.stream().map(r -> {
            JSONObject o = new JSONObject(true);
            o.putAll(r);
            if (r.containsKey("zghrecmdlist")) {
                o.put("zghrecmdlist", r.getJSONArray("zghrecmdlist").stream()
                        .map(id -> c.store.byField("govern", "agencyid", id)).filter(Objects::nonNull)
                        .map(g -> GovernApi.out(c, g)).collect(Collectors.toList()));
            }
            int conntype = r.getIntValue("conntype");
            if (conntype == 7 || conntype == 16 || conntype == 101) {
                List<JSONObject> items = feed(c, n -> r.getString("connid").equals(n.getString("specialid")));
                o.put(conntype == 101 ? "recmdlist" : "specialnewslist", items);
            }
            if (conntype == 102 || conntype == 103) {
                List<JSONObject> videos = VideoApi.out(c, VideoApi.newest(c, v -> v.getIntValue(conntype == 102 ? "isgsp" : "isxsp") == 1));
                videos.forEach(v -> v.put(conntype == 102 ? "listimg" : "breviaryimges", v.getString("mainimg")));
                o.put("recmdlist", videos);
            }
            if (conntype == 100) {
                o.put("recmdlist", XtqApi.newest(c));
            }
            if (conntype == 13) {
                o.put("commentlist", CommentApi.hot(c).stream().limit(3).collect(Collectors.toList()));
            }
            if (r.getIntValue("iswbb") == 1) {
                o.put("recomdMorningAndWbb", List.of(feed(c, n -> r.getString("connid").equals(n.getString("specialid"))), AudioApi.wbb(c)));
            }
            return o;
        }).collect(Collectors.toList());
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
