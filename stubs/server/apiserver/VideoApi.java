package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The 视频 tab and the video screens. Kinds: "videoclass" (the tab's columns: cid, name, listtype 0 vertical
 * list, 1 horizontal list, 2 live list; sort), "video" (a GetDongguaVideoListResult plus vcid, its column;
 * isrecmd, on the 推荐 page; isfocus, in its page's banner; isxsp, a short video; isgsp, a "guan" video;
 * clicknum, plays; setcomment), "newsvideo" (a news video, conntype 5: GetVideoDetailsResult fields),
 * "videospecial" (the special list: GetNewsListResult records with sort) and "videoshare" (type donggua,
 * guan or time; vid, userid, time). A video's comments, likes and collections are InteractApi's records
 * whose connid is its vid, under any of the conntypes the video screens send (VIDEO_TYPES); a news
 * video's are those of conntype 3.
 */
class VideoApi {

    /** 4 the vertical player, 6 the horizontal and short players, 8 the "guan" player. */
    static final List<Integer> VIDEO_TYPES = List.of(4, 6, 8);
    /** The news video player's conntype. */
    static final int NEWS_VIDEO = 3;
    /** How many videos the ranking (hot) shows and a detail's related list holds. */
    static final int HOT_SIZE = 20;
    static final int RELATED = 4;

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("newvideo.video.classlist", c -> Reply.ok("获取成功", c.store.sorted("videoclass", r -> true, "sort")));
        m.put("newvideo.video.foucs", VideoApi::focus);
        m.put("newvideo.video.list", VideoApi::list);
        m.put("newvideo.video.newdetaillist", VideoApi::swipeList);
        m.put("newvideo.video.detail", c -> detail(c, r -> true));
        m.put("newvideo.video.specialvideo", c -> Reply.ok("获取成功", c.page(c.store.sorted("videospecial", r -> true, "sort"))));
        m.put("newvideo.video.addclick", VideoApi::addClick);
        m.put("news.about.videodetail", VideoApi::newsVideo);
        m.put("video.guanvideo.list", c -> Reply.ok("获取成功", out(c, c.page(newest(c, r -> r.getIntValue("isgsp") == 1)))));
        m.put("video.guanvideo.detail", c -> detail(c, r -> r.getIntValue("isgsp") == 1));
        m.put("video.donggua.share", c -> share(c, "donggua"));
        m.put("video.guanvideo.share", c -> share(c, "guan"));
        m.put("video.timevideo.share", c -> share(c, "time"));
    }

    /** The banner of a page ("indexfocus": a column's cid, 0 the 推荐 page): its videos with isfocus 1, newest first. */
    static Reply focus(Call c) {
        int cid = c.num("indexfocus", 0);
        return Reply.ok("获取成功", out(c, newest(c, inPage(cid).and(r -> r.getIntValue("isfocus") == 1))));
    }

    /**
     * One page of videos, newest first: hot 1 the HOT_SIZE most played (no paging); else those of the
     * column "vcid" (recmd 1: the 推荐 page), only short videos with isxsp 1, only "guan" videos with isgsp
     * 1, only titles containing "keyword" when given.
     */
    static Reply list(Call c) {
        if (c.num("hot", 0) == 1) {
            return Reply.ok("获取成功", out(c, c.store.find("video", r -> r.getIntValue("isgsp") == 0).stream()
                    .sorted(Comparator.comparingInt((JSONObject r) -> r.getIntValue("clicknum")).reversed())
                    .limit(HOT_SIZE).collect(Collectors.toList())));
        }
        Predicate<JSONObject> test = r -> true;
        if (c.num("recmd", 0) == 1) {
            test = inPage(0);
        } else if (c.num("vcid", 0) != 0) {
            test = inPage(c.num("vcid", 0));
        }
        if (c.num("isxsp", 0) == 1) {
            test = test.and(r -> r.getIntValue("isxsp") == 1);
        }
        test = test.and(r -> r.getIntValue("isgsp") == c.num("isgsp", 0));
        String keyword = c.str("keyword");
        if (!NewsApi.isEmpty(keyword)) {
            test = test.and(r -> r.getString("title").contains(keyword));
        }
        return Reply.ok("获取成功", out(c, c.page(newest(c, test))));
    }

    /** The short-video swipe list from "vid": that video first, then the other short videos, newest first; paged. */
    static Reply swipeList(Call c) {
        JSONObject start = c.store.byField("video", "vid", c.str("vid"));
        if (start == null) {
            return Reply.fail("视频不存在");
        }
        List<JSONObject> list = newest(c, r -> r.getIntValue("isxsp") == 1 && r != start);
        list.add(0, start);
        return Reply.ok("获取成功", out(c, c.page(list)));
    }

    /** The video "vid" (passing test) with its counts, the caller's state and RELATED others of its column. */
    static Reply detail(Call c, Predicate<JSONObject> test) {
        JSONObject video = c.store.byField("video", "vid", c.str("vid"));
        if (video == null || !test.test(video)) {
            return Reply.fail("视频不存在");
        }
        JSONObject o = out(c, List.of(video)).get(0);
        o.put("relatelist", newest(c, r -> r != video && r.getIntValue("isgsp") == video.getIntValue("isgsp")
                && r.getIntValue("vcid") == video.getIntValue("vcid")).stream().limit(RELATED).map(VideoApi::related)
                .collect(Collectors.toList()));
        return Reply.ok("获取成功", List.of(o));
    }

    /** Counts a play of "vid"; data: its clicknum now. */
    static synchronized Reply addClick(Call c) {
        JSONObject video = c.store.byField("video", "vid", c.str("vid"));
        if (video == null) {
            return Reply.fail("视频不存在");
        }
        video.put("clicknum", video.getIntValue("clicknum") + 1);
        JSONObject out = new JSONObject(true);
        out.put("vid", video.getString("vid"));
        out.put("clicknum", video.getIntValue("clicknum"));
        return Reply.ok("成功", List.of(out));
    }

    /** The news video "vid" with its counts (conntype 3), the caller's collect state and RELATED other news videos. */
    static Reply newsVideo(Call c) {
        JSONObject video = c.store.byField("newsvideo", "vid", c.str("vid"));
        if (video == null) {
            return Reply.fail("视频不存在");
        }
        String vid = video.getString("vid");
        JSONObject o = new JSONObject(true);
        o.putAll(video);
        o.put("commentnum", c.store.count("comment", InteractApi.on(NEWS_VIDEO, vid)));
        o.put("supportnum", c.store.count("support", InteractApi.on(NEWS_VIDEO, vid)));
        o.put("iscollection", InteractApi.collected(c, NEWS_VIDEO, vid) ? 1 : 0);
        o.put("relatelist", c.store.find("newsvideo", r -> r != video).stream().limit(RELATED)
                .map(VideoApi::related).collect(Collectors.toList()));
        return Reply.ok("获取成功", List.of(o));
    }

    /** Stores a share of "vid" of this type; data: the video's sharenum. */
    static Reply share(Call c, String type) {
        JSONObject video = c.store.byField("video", "vid", c.str("vid"));
        if (video == null) {
            return Reply.fail("视频不存在");
        }
        JSONObject share = new JSONObject(true);
        share.put("type", type);
        share.put("vid", video.getString("vid"));
        share.put("userid", c.userId());
        share.put("time", Call.now());
        c.store.add("videoshare", share);
        return Reply.ok("分享成功", List.of(out(c, List.of(video)).get(0)));
    }

    /** Videos of a page: 0 the 推荐 page (isrecmd 1), else the column cid. */
    static Predicate<JSONObject> inPage(int cid) {
        return r -> cid == 0 ? r.getIntValue("isrecmd") == 1 : r.getIntValue("vcid") == cid;
    }

    static List<JSONObject> newest(Call c, Predicate<JSONObject> test) {
        return c.store.find("video", test).stream()
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("releasetime")).reversed())
                .collect(Collectors.toList());
    }

    /** Videos with their counts from the store and the caller's iscollection and support. */
    static List<JSONObject> out(Call c, List<JSONObject> videos) {
        return videos.stream().map(v -> {
            String vid = v.getString("vid");
            JSONObject o = new JSONObject(true);
            o.putAll(v);
            o.put("commentnum", count(c, "comment", vid));
            o.put("supportnum", count(c, "support", vid));
            o.put("collectionnum", count(c, "collect", vid));
            o.put("sharenum", c.store.count("videoshare", r -> vid.equals(r.getString("vid"))));
            o.put("iscollection", VIDEO_TYPES.stream().anyMatch(t -> InteractApi.collected(c, t, vid)) ? 1 : 0);
            o.put("support", VIDEO_TYPES.stream().anyMatch(t -> InteractApi.liked(c, t, vid)));
            return o;
        }).collect(Collectors.toList());
    }

    private static int count(Call c, String kind, String vid) {
        return VIDEO_TYPES.stream().mapToInt(t -> c.store.count(kind, InteractApi.on(t, vid))).sum();
    }

    private static JSONObject related(JSONObject r) {
        JSONObject o = new JSONObject(true);
        for (String key : List.of("vid", "title", "mainimg", "duration")) {
            o.put(key, r.get(key));
        }
        return o;
    }
}
