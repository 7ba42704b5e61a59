package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Search (SearchActivity): completions, the hot list and hot words, the 综合 results and the typed
 * tabs, all computed from the records whose text holds the request's "keyword": the "news" (a
 * gallery is a news record of conntype 6, a video one of conntype 4, 5, 8, 9 or 14, a topic one of
 * conntype 7, 15 or 16), the 晨光号 accounts ("govern") and their articles (kind "governnews":
 * newsid, agencyid, title, notes, breviaryimges, addtime, isbigimg). The request's "limittime" (the
 * filter popup: 0 all, 1 a day, 2 a week, 3 a month, 4 a year) keeps what was published in that time
 * up to now; accounts have no time and always stay.
 */
class SearchApi {

    /** How many items the search page's hot list ranks. */
    static final int HOT_SIZE = 10;
    /** How many completions are offered. */
    static final int COMPLETE_SIZE = 10;
    /** How many items of each group (accounts, galleries, videos, account articles) 综合 shows. */
    static final int GROUP_SIZE = 3;

    static final Set<Integer> GALLERY = Set.of(6);
    static final Set<Integer> VIDEO = Set.of(4, 5, 8, 9, 14);
    static final Set<Integer> TOPIC = Set.of(7, 15, 16);

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("news.search.searchindex", SearchApi::complete);
        m.put("analyse.scdata.searchhot", SearchApi::hot);
        m.put("news.search.hotsearch", c -> NewsApi.all(c, "hotword"));
        m.put("news.search.searchall", SearchApi::all);
        m.put("news.search.searchlist", SearchApi::list);
    }

    /**
     * Completions for what is typed ("keyword"): the hot words, news titles and account names that
     * hold it, in that order, without repeats, at most COMPLETE_SIZE, each as {keyword}.
     */
    static Reply complete(Call c) {
        String kw = keyword(c);
        Set<String> words = new LinkedHashSet<>();
        if (!kw.isEmpty()) {
            c.store.sorted("hotword", r -> has(r.getString("title"), kw), "sort").forEach(r -> words.add(r.getString("title")));
            news(c, r -> has(r.getString("title"), kw)).forEach(r -> words.add(r.getString("title")));
            c.store.find("govern", r -> has(r.getString("name"), kw)).forEach(r -> words.add(r.getString("name")));
        }
        return Reply.ok("获取成功", words.stream().limit(COMPLETE_SIZE).map(w -> {
            JSONObject o = new JSONObject(true);
            o.put("keyword", w);
            return o;
        }).collect(Collectors.toList()));
    }

    /** The search page's hot list: the HOT_SIZE most read news (clicknum more than 0), most read first. */
    static Reply hot(Call c) {
        List<JSONObject> ranked = c.store.find("news", r -> r.getIntValue("clicknum") > 0).stream()
                .sorted(Comparator.comparingInt((JSONObject r) -> r.getIntValue("clicknum")).reversed())
                .limit(HOT_SIZE).collect(Collectors.toList());
        return Reply.ok("获取成功", newsOut(c, ranked));
    }

    /**
     * 综合, as GetSearchAllResult rows: the matching accounts (stype 6, at most GROUP_SIZE), the
     * matching news that are no gallery or video (stype 1, showhead its place; the first three
     * pages of the news tab: the app asks the news tab from its page 4 on when 综合 pages on), then
     * the galleries (stype 2), videos (stype 3) and account articles (stype 5), at most GROUP_SIZE
     * each, showhead 0 for a group's first row and 1 for the others, each group closed by its "more"
     * row (showhead 2) that leads to its tab.
     */
    static Reply all(Call c) {
        String kw = keyword(c);
        if (kw.isEmpty()) {
            return Reply.fail("请输入关键字");
        }
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> accounts = accounts(c, kw);
        for (int i = 0; i < accounts.size() && i < GROUP_SIZE; i++) {
            JSONObject a = accounts.get(i);
            JSONObject o = row(6, i == 0 ? 0 : 1);
            o.put("agencyid", a.getIntValue("agencyid"));
            o.put("title", a.getString("name"));
            o.put("name", a.getString("name"));
            o.put("notes", a.getString("notes"));
            o.put("mainimg", a.getString("icon"));
            o.put("isauth", a.getIntValue("isauth"));
            o.put("applytype", a.getIntValue("applytype"));
            o.put("isorder", a.getIntValue("isorder"));
            o.put("ordernum", a.getIntValue("ordernum"));
            o.put("latestnews", a.get("latestnews"));
            rows.add(o);
        }
        List<JSONObject> news = news(c, r -> matches(r, kw) && within(c, r.getString("releasetime"))
                && !GALLERY.contains(r.getIntValue("conntype")) && !VIDEO.contains(r.getIntValue("conntype")));
        int newsRows = 3 * Math.max(1, c.num("pagesize", 10));
        for (int i = 0; i < news.size() && i < newsRows; i++) {
            JSONObject r = news.get(i);
            JSONObject o = newsRow(row(1, i), r);
            o.put("mainimg", r.getString("breviaryimges"));
            o.put("addtime", r.getString("releasetime"));
            rows.add(o);
        }
        group(rows, 2, galleries(c, kw).stream().map(g -> {
            JSONObject o = new JSONObject(true);
            o.put("albumid", g.getString("albumid"));
            o.put("newsid", g.getString("newsid"));
            o.put("title", g.getString("title"));
            o.put("mainimg", g.getString("mainimg"));
            o.put("addtime", g.getString("time"));
            return o;
        }).collect(Collectors.toList()));
        group(rows, 3, videos(c, kw).stream().map(v -> {
            JSONObject o = new JSONObject(true);
            o.put("newsid", v.getString("newsid"));
            o.put("conntype", v.getIntValue("conntype"));
            o.put("connid", v.getString("connid"));
            o.put("title", v.getString("title"));
            o.put("mainimg", v.getString("mainimg"));
            o.put("addtime", v.getString("time"));
            o.put("duration", v.getIntValue("duration"));
            o.put("livestate", v.getIntValue("livestate"));
            return o;
        }).collect(Collectors.toList()));
        group(rows, 5, governNews(c, kw).stream().map(g -> {
            JSONObject o = new JSONObject(true);
            o.put("newsid", g.getString("newsid"));
            o.put("title", g.getString("title"));
            o.put("mainimg", g.getString("breviaryimges"));
            o.put("addtime", g.getString("addtime"));
            return o;
        }).collect(Collectors.toList()));
        return Reply.ok("获取成功", rows);
    }

    /**
     * One page of one typed tab, by the request's "type": 1 (or -1, or none) the news that are no
     * gallery or video (GetNewsListResult), 2 the galleries (GetAltasListResult), 11 the topics
     * (GetNewsListResult with spstype 2 and specialview for a topic drawn large or rolling, else
     * spstype 0), 3 the videos and live streams (GetDongguaVideoListResult; livestate -1 for a
     * video), 5 the account articles (GetGovernItemNewsList), 6 the accounts (GetGovernList with the
     * caller's isorder and their latest articles). Newest first; accounts in store order.
     */
    static Reply list(Call c) {
        String kw = keyword(c);
        if (kw.isEmpty()) {
            return Reply.fail("请输入关键字");
        }
        List<JSONObject> items;
        switch (c.num("type", 1)) {
            case -1:
            case 1:
                items = newsOut(c, news(c, r -> matches(r, kw) && within(c, r.getString("releasetime"))
                        && !GALLERY.contains(r.getIntValue("conntype")) && !VIDEO.contains(r.getIntValue("conntype"))));
                break;
            case 2:
                items = galleries(c, kw);
                break;
            case 11:
                items = newsOut(c, news(c, r -> matches(r, kw) && within(c, r.getString("releasetime"))
                        && TOPIC.contains(r.getIntValue("conntype"))));
                items.forEach(t -> {
                    int view = t.getIntValue("specialview");
                    t.put("spstype", view >= 1 && view <= 3 ? 2 : 0);
                    t.put("sid", t.getString("connid"));
                    t.put("createtime", t.getString("releasetime"));
                    t.putIfAbsent("specialtitle", t.getString("title"));
                    t.putIfAbsent("specialsubtitle", t.getString("title"));
                    t.putIfAbsent("specialnewslist", List.of());
                });
                break;
            case 3:
                items = videos(c, kw);
                break;
            case 5:
                items = governNews(c, kw);
                break;
            case 6:
                items = accounts(c, kw);
                break;
            default:
                return Reply.fail("搜索类型错误");
        }
        return Reply.ok("获取成功", c.page(items));
    }

    /** The matching accounts as GetGovernList, each with its GROUP_SIZE newest articles (latestnews). */
    static List<JSONObject> accounts(Call c, String kw) {
        return c.store.find("govern", r -> has(r.getString("name"), kw) || has(r.getString("descriptions"), kw)).stream()
                .map(g -> {
                    JSONObject o = GovernApi.out(c, g);
                    o.put("latestnews", c.store.find("governnews", n -> n.getIntValue("agencyid") == g.getIntValue("agencyid")).stream()
                            .sorted(Comparator.comparing((JSONObject n) -> n.getString("addtime")).reversed())
                            .limit(GROUP_SIZE).map(n -> {
                                JSONObject l = new JSONObject(true);
                                l.put("newsid", n.getString("newsid"));
                                l.put("title", n.getString("title"));
                                l.put("notes", text(n, "notes"));
                                l.put("breviaryimges", n.getString("breviaryimges"));
                                l.put("addtime", n.getString("addtime"));
                                return l;
                            }).collect(Collectors.toList()));
                    return o;
                }).collect(Collectors.toList());
    }

    /** The matching galleries as GetAltasListResult (albumid: the gallery's connid; mainimg: its first picture). */
    static List<JSONObject> galleries(Call c, String kw) {
        return news(c, r -> GALLERY.contains(r.getIntValue("conntype")) && matches(r, kw) && within(c, r.getString("releasetime")))
                .stream().map(r -> {
                    JSONObject o = new JSONObject(true);
                    o.put("albumid", r.getString("connid"));
                    o.put("newsid", r.getString("newsid"));
                    o.put("title", r.getString("title"));
                    o.put("notes", text(r, "notes"));
                    o.put("mainimg", text(r, "breviaryimges").split(",")[0]);
                    o.put("time", r.getString("releasetime"));
                    o.put("clicknum", r.getIntValue("clicknum"));
                    return o;
                }).collect(Collectors.toList());
    }

    /** The matching videos and live streams as GetDongguaVideoListResult (duration in seconds from videotime). */
    static List<JSONObject> videos(Call c, String kw) {
        return news(c, r -> VIDEO.contains(r.getIntValue("conntype")) && matches(r, kw) && within(c, r.getString("releasetime")))
                .stream().map(r -> {
                    JSONObject o = new JSONObject(true);
                    o.put("newsid", r.getString("newsid"));
                    o.put("vid", r.getString("connid"));
                    o.put("connid", r.getString("connid"));
                    o.put("conntype", r.getIntValue("conntype"));
                    o.put("title", r.getString("title"));
                    o.put("notes", text(r, "notes"));
                    o.put("mainimg", r.getString("breviaryimges"));
                    o.put("time", r.getString("releasetime"));
                    o.put("releasetime", r.getString("releasetime"));
                    o.put("duration", seconds(r.getString("videotime")));
                    o.put("livestate", r.getIntValue("conntype") == 4 ? r.getIntValue("livestate") : -1);
                    o.put("clicknum", r.getIntValue("clicknum"));
                    return o;
                }).collect(Collectors.toList());
    }

    /** The matching account articles as GetGovernItemNewsList, newest first. */
    static List<JSONObject> governNews(Call c, String kw) {
        return c.store.find("governnews", r -> matches(r, kw) && within(c, r.getString("addtime"))).stream()
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("addtime")).reversed())
                .map(r -> {
                    JSONObject o = new JSONObject(true);
                    o.putAll(r);
                    o.put("notes", text(r, "notes"));
                    return o;
                }).collect(Collectors.toList());
    }

    /** "news" records passing test (home recommendation cards left out), newest first. */
    static List<JSONObject> news(Call c, Predicate<JSONObject> test) {
        return c.store.find("news", r -> r.getIntValue("isrecmd") == 0 && test.test(r)).stream()
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("releasetime")).reversed())
                .collect(Collectors.toList());
    }

    /** News as the lists read them (NewsApi.out), with notes ("" when the record has none). */
    static List<JSONObject> newsOut(Call c, List<JSONObject> records) {
        List<JSONObject> out = NewsApi.out(c, records);
        out.forEach(o -> o.put("notes", text(o, "notes")));
        return out;
    }

    /** A news row of 综合: the fields of the news record the app reads from GetSearchAllResult. */
    static JSONObject newsRow(JSONObject o, JSONObject r) {
        for (String key : List.of("newsid", "conntype", "connid", "title", "clicknum", "livestate", "isad", "veer", "needlogin")) {
            if (r.containsKey(key)) {
                o.put(key, r.get(key));
            }
        }
        o.put("notes", text(r, "notes"));
        return o;
    }

    /** Adds a group of 综合 (at most GROUP_SIZE rows of stype) and its "more" row, when it has any. */
    static void group(List<JSONObject> rows, int stype, List<JSONObject> items) {
        for (int i = 0; i < items.size() && i < GROUP_SIZE; i++) {
            JSONObject o = row(stype, i == 0 ? 0 : 1);
            o.putAll(items.get(i));
            rows.add(o);
        }
        if (!items.isEmpty()) {
            rows.add(row(stype, 2));
        }
    }

    static JSONObject row(int stype, int showhead) {
        JSONObject o = new JSONObject(true);
        o.put("stype", stype);
        o.put("showhead", showhead);
        return o;
    }

    static String keyword(Call c) {
        String kw = c.str("keyword");
        return kw == null ? "" : kw.trim();
    }

    static boolean matches(JSONObject r, String kw) {
        return has(r.getString("title"), kw) || has(r.getString("notes"), kw);
    }

    static boolean has(String text, String kw) {
        return text != null && !kw.isEmpty() && text.contains(kw);
    }

    static String text(JSONObject r, String key) {
        String s = r.getString(key);
        return s == null ? "" : s;
    }

    /** Whether time (yyyy-MM-dd HH:mm:ss) lies in the request's limittime up to now. */
    static boolean within(Call c, String time) {
        int days;
        switch (c.num("limittime", 0)) {
            case 1: days = 1; break;
            case 2: days = 7; break;
            case 3: days = 30; break;
            case 4: days = 365; break;
            default: return true;
        }
        return time != null && !LocalDateTime.parse(time, Call.TIME).isBefore(LocalDateTime.now().minusDays(days));
    }

    /** "mm:ss" or "hh:mm:ss" as seconds; 0 when there is none. */
    static int seconds(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        int s = 0;
        for (String part : time.split(":")) {
            s = s * 60 + Integer.parseInt(part.trim());
        }
        return s;
    }
}
