package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The reading screens: an article ("news" record joined with its kind "article": author, source, editor,
 * notes, bodys (HTML), shareurl, shareimges and optionally setcomment, setsupport, relatedshow), photo
 * galleries ("album": albumid, newsid, title, explain, shareurl, shareimges, setcomment, setsupport,
 * imgslist), topics, video topics and rolling topics ("special": sid, stype, title, subtitle, notes, mainimg, markimg,
 * shareurl, shareimges, time and, for a topic, columnews: columnid, columnname, newsids), morning papers
 * ("paper": sid, time, title, notes, mainimg, shareurl, shareimges, conntype/connid/conntitle of its lead
 * story, columnews as a topic's) and read-aloud plays ("playaudio": userid, mobid, dotype, newsid, time).
 * A rolling topic's timeline is the "news" whose specialid is its sid, as on its feed card.
 */
class DetailApi {

    /** The gold rule (dotype) an article's reading counts for: the detail hands it to the app as goldrule. */
    static final int READ_DOTYPE = 1;
    static final int RELATED_SIZE = 5;
    static final int TODAY_HOT_SIZE = 10;

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("news.information.detail", DetailApi::detail);
        m.put("analyse.scdata.related_news", DetailApi::related);
        m.put("news.information.playaudio", DetailApi::playAudio);
        m.put("news.about.albumdetail", DetailApi::album);
        m.put("news.about.specialdetail", DetailApi::special);
        m.put("newvideo.video.specialdetail", DetailApi::special);
        m.put("news.about.specialcatemorelist", DetailApi::specialColumn);
        m.put("news.about.attentionlist", DetailApi::specials);
        m.put("news.about.rollspecialdetail", DetailApi::rolling);
        m.put("news.about.paperdetail", DetailApi::paper);
        m.put("analyse.scdata.todayhot", DetailApi::todayHot);
    }

    /**
     * The article "newsid": its news record and article (bodys "" when it has none; comments, likes and
     * related news on unless the article says otherwise), showreadnum (its clicknum), commentnum and
     * supportnum (its comments and likes as conntype 1), the caller's issupport and iscollection; goldrule
     * (top level) is the READ_DOTYPE rule's dotype and mintime.
     */
    static Reply detail(Call c) {
        JSONObject news = c.store.byField("news", "newsid", c.str("newsid"));
        if (news == null) {
            return Reply.fail("新闻不存在或已下线");
        }
        String newsid = news.getString("newsid");
        JSONObject o = new JSONObject(true);
        o.put("bodys", "");
        o.put("setcomment", 1);
        o.put("setsupport", 1);
        o.put("relatedshow", 1);
        o.putAll(news);
        o.putAll(Objects.requireNonNullElse(c.store.byField("article", "newsid", newsid), new JSONObject()));
        o.put("showreadnum", String.valueOf(news.getIntValue("clicknum")));
        o.put("commentnum", c.store.count("comment", InteractApi.on(1, newsid)));
        o.put("supportnum", c.store.count("support", InteractApi.on(1, newsid)));
        o.put("issupport", InteractApi.liked(c, 1, newsid) ? 1 : 0);
        o.put("iscollection", InteractApi.collected(c, 1, newsid) ? 1 : 0);
        Reply reply = Reply.ok("获取成功", List.of(o));
        JSONObject rule = c.store.byField("goldrule", "dotype", READ_DOTYPE);
        if (rule != null) {
            JSONObject goldrule = new JSONObject(true);
            goldrule.put("dotype", READ_DOTYPE);
            goldrule.put("mintime", rule.getIntValue("mintime"));
            reply.put("goldrule", goldrule);
        }
        return reply;
    }

    /** Up to RELATED_SIZE other articles (conntype 0) of the column of "item_id", as the column's list orders them. */
    static Reply related(Call c) {
        JSONObject news = c.store.byField("news", "newsid", c.str("item_id"));
        if (news == null) {
            return Reply.fail("新闻不存在或已下线");
        }
        List<JSONObject> items = NewsApi.feed(c, r -> r.getIntValue("cateid") == news.getIntValue("cateid")
                && r.getIntValue("conntype") == 0 && r.getIntValue("isrecmd") == 0
                && !news.getString("newsid").equals(r.getString("newsid")));
        return Reply.ok("获取成功", NewsApi.out(c, items.stream().limit(RELATED_SIZE).collect(Collectors.toList())));
    }

    /** Stores a play of "newsid" (dotype as sent); data: how many plays the item has. */
    static Reply playAudio(Call c) {
        JSONObject play = new JSONObject(true);
        play.put("userid", c.userId());
        play.put("mobid", c.str("mobid"));
        play.put("dotype", c.num("dotype", 0));
        play.put("newsid", c.str("newsid"));
        play.put("time", Call.now());
        c.store.add("playaudio", play);
        JSONObject out = new JSONObject(true);
        out.put("newsid", c.str("newsid"));
        out.put("playnum", c.store.count("playaudio", r -> play.getString("newsid").equals(r.getString("newsid"))));
        return Reply.ok("", List.of(out));
    }

    /**
     * The gallery "albumid" (or the one of "newsid" when no albumid is sent), with commentnum, supportnum
     * and the caller's iscollection as conntype 2 content.
     */
    static Reply album(Call c) {
        JSONObject album = NewsApi.isEmpty(c.str("albumid"))
                ? c.store.byField("album", "newsid", c.str("newsid"))
                : c.store.byField("album", "albumid", c.str("albumid"));
        if (album == null) {
            return Reply.fail("图集不存在");
        }
        String id = album.getString("albumid");
        JSONObject o = new JSONObject(true);
        o.putAll(album);
        o.put("commentnum", c.store.count("comment", InteractApi.on(2, id)));
        o.put("supportnum", c.store.count("support", InteractApi.on(2, id)));
        o.put("iscollection", InteractApi.collected(c, 2, id) ? 1 : 0);
        return Reply.ok("获取成功", List.of(o));
    }

    /** The topic "sid" with its columns (columnews), each with its news as the feed shows them. */
    static Reply special(Call c) {
        JSONObject special = c.store.byField("special", "sid", c.str("sid"));
        if (special == null || !special.containsKey("columnews")) {
            return Reply.fail("专题不存在或已下线");
        }
        return Reply.ok("获取成功", List.of(withColumns(c, special, news -> NewsApi.out(c, List.of(news)).get(0))));
    }

    /** One page of the column "classid" of the topic "sid". */
    static Reply specialColumn(Call c) {
        JSONObject special = c.store.byField("special", "sid", c.str("sid"));
        JSONObject column = special == null || !special.containsKey("columnews") ? null
                : special.getJSONArray("columnews").toJavaList(JSONObject.class).stream()
                .filter(col -> col.getIntValue("columnid") == c.num("classid", -1)).findFirst().orElse(null);
        if (column == null) {
            return Reply.fail("栏目不存在");
        }
        return Reply.ok("获取成功", NewsApi.out(c, c.page(news(c, column))));
    }

    /** One page of the topics (the "news" of conntype 7), newest first; gift is the header image: the newest one's picture. */
    static Reply specials(Call c) {
        List<JSONObject> items = NewsApi.feed(c, r -> r.getIntValue("conntype") == 7);
        return Reply.ok("获取成功", c.page(items)).put("gift", items.isEmpty() ? null : items.get(0).getString("breviaryimges"));
    }

    /**
     * The rolling topic "sid" with its timeline (specialnewslist): the news whose specialid is the sid, pinned
     * first, then newest first, each with its article's notes (shownotes 1 when there are some) and showimg 1
     * when it has a picture.
     */
    static Reply rolling(Call c) {
        JSONObject special = c.store.byField("special", "sid", c.str("sid"));
        if (special == null) {
            return Reply.fail("专题不存在或已下线");
        }
        JSONObject o = new JSONObject(true);
        o.putAll(special);
        o.put("specialnewslist", NewsApi.feed(c, r -> special.getString("sid").equals(r.getString("specialid")))
                .stream().map(r -> item(c, r)).collect(Collectors.toList()));
        return Reply.ok("获取成功", List.of(o));
    }

    /**
     * The morning paper "sid", or the one of the day "serctime" (yyyy-M-d, as the calendar sends it). A day
     * without a paper gets state 0 with the app's own words for it ("早报生产中"). Its columns' news carry
     * their article's notes and showimg as on a rolling topic.
     */
    static Reply paper(Call c) {
        JSONObject paper = null;
        if (!NewsApi.isEmpty(c.str("sid"))) {
            paper = c.store.byField("paper", "sid", c.str("sid"));
        } else if (!NewsApi.isEmpty(c.str("serctime"))) {
            String day;
            try {
                day = LocalDate.parse(c.str("serctime"), DateTimeFormatter.ofPattern("yyyy-M-d")).toString();
            } catch (DateTimeParseException e) {
                return Reply.fail("日期格式不正确");
            }
            paper = c.store.find("paper", r -> r.getString("time").startsWith(day)).stream().findFirst().orElse(null);
        }
        if (paper == null) {
            return Reply.fail("早报生产中");
        }
        return Reply.ok("获取成功", List.of(withColumns(c, paper, news -> item(c, news))));
    }

    /** The most read news (clicknum) of the newest day that has read news, at most TODAY_HOT_SIZE. */
    static Reply todayHot(Call c) {
        return Reply.ok("获取成功", todayHotNews(c));
    }

    static List<JSONObject> todayHotNews(Call c) {
        List<JSONObject> read = c.store.find("news", r -> r.getIntValue("clicknum") > 0 && r.getString("releasetime") != null);
        String today = read.stream().map(r -> r.getString("releasetime").substring(0, 10)).max(Comparator.naturalOrder()).orElse("");
        List<JSONObject> hot = read.stream().filter(r -> r.getString("releasetime").startsWith(today))
                .sorted(Comparator.comparingInt((JSONObject r) -> r.getIntValue("clicknum")).reversed())
                .limit(TODAY_HOT_SIZE).collect(Collectors.toList());
        return NewsApi.out(c, hot);
    }

    /** A topic or paper with each column's newsids replaced by its news (news), made by item. */
    private static JSONObject withColumns(Call c, JSONObject record, Function<JSONObject, JSONObject> item) {
        JSONObject o = new JSONObject(true);
        o.putAll(record);
        o.put("columnews", record.getJSONArray("columnews").toJavaList(JSONObject.class).stream().map(col -> {
            JSONObject column = new JSONObject(true);
            column.put("columnid", col.getIntValue("columnid"));
            column.put("columnname", col.getString("columnname"));
            column.put("news", news(c, col).stream().map(item).collect(Collectors.toList()));
            return column;
        }).collect(Collectors.toList()));
        return o;
    }

    /** The "news" records of a column's newsids, in its order (ids with no record left out). */
    private static List<JSONObject> news(Call c, JSONObject column) {
        return column.getJSONArray("newsids").stream().map(id -> c.store.byField("news", "newsid", id))
                .filter(Objects::nonNull).collect(Collectors.toList());
    }

    /** A news record with its article's notes and the shownotes / showimg flags. */
    private static JSONObject item(Call c, JSONObject news) {
        JSONObject o = new JSONObject(true);
        o.putAll(news);
        JSONObject article = c.store.byField("article", "newsid", news.getString("newsid"));
        String notes = article == null ? "" : Objects.toString(article.getString("notes"), "");
        o.put("notes", notes);
        o.put("shownotes", notes.isEmpty() ? 0 : 1);
        o.put("showimg", NewsApi.isEmpty(news.getString("breviaryimges")) ? 0 : 1);
        return o;
    }
}
