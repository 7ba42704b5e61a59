package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The 晨光号 tab: account feeds, the directory, profiles, account articles, topics and applying.
 * Accounts are GovernApi's "govern" records (applytype 0 政务, 1 个人, 2 机构, 3 媒体; area, the
 * directory's grouping; cateid, a personal account's category; catelist, a profile's columns), their
 * articles "governnews" (newsid, agencyid, classid, the profile column; title, notes, breviaryimges,
 * addtime, isbigimg, bodys, clicknum) and follows "governorder". Also: "governcate" (the personal
 * categories: cid, catename), "governspecial" (topics: sid, typeint 0 personal, 1 政务, 2 媒体; title,
 * notes, mainimg, time, shareurl, shareimges, clicknum, columnews: columnid, columnname, newsids),
 * "applytemplete" (type, url of the letter template) and the applications "agency" (UserApi.myAgency's
 * kind: userid, status 2 pending, 1 passed, 3 refused; the form's fields). An article's comments, likes
 * and collections are InteractApi's records of conntype 7.
 */
class AgencyApi {

    static final int CONNTYPE = 7;
    /** How many articles the personal tab's recommended list and an article's related list hold. */
    static final int RECOMMENDED = 6;
    static final int RELATED = 4;
    /** Where page 1 of a feed shows its strip of accounts and its strip of topics. */
    static final int ACCOUNTS_AT = 2;
    static final int TOPICS_AT = 4;

    static final Predicate<JSONObject> CONTENT = g -> g.getIntValue("applytype") == 0;
    static final Predicate<JSONObject> MEDIA = g -> g.getIntValue("applytype") == 3;
    static final Predicate<JSONObject> PERSONAL = g -> g.getIntValue("applytype") == 1 || g.getIntValue("applytype") == 2;

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("govaffair.personal.personnewscateList", c -> Reply.ok("获取成功", c.store.records("governcate")));
        m.put("govaffair.personal.agencycatelist", c -> Reply.ok("获取成功", c.store.records("governcate").stream()
                .map(r -> cate(r.getIntValue("cid"), r.getString("catename"))).collect(Collectors.toList())));
        m.put("govaffair.personal.indextrecmd", c -> Reply.ok("获取成功",
                withStrips(c, rows(c, news(c, PERSONAL, n -> true)).stream().limit(RECOMMENDED).collect(Collectors.toList()), PERSONAL, 0)));
        m.put("govaffair.personal.getpersonnewsbucate", c -> Reply.ok("获取成功",
                rows(c, c.page(news(c, PERSONAL.and(g -> g.getIntValue("cateid") == c.num("classid", -1)), n -> true)))));
        m.put("govaffair.content.indexrecmdv2", c -> feed(c, CONTENT, 1));
        m.put("govaffair.media.indexrecmdv2", c -> feed(c, MEDIA, 2));
        m.put("govaffair.personal.myordernewslist", AgencyApi::followedNews);
        m.put("govaffair.media.memberorder", GovernApi::memberOrder);
        m.put("govaffair.content.agencyarea", c -> areas(c, CONTENT));
        m.put("govaffair.media.agencyarea", c -> areas(c, MEDIA));
        m.put("govaffair.content.agencylist", c -> accounts(c, CONTENT));
        m.put("govaffair.media.agencylist", c -> accounts(c, MEDIA));
        m.put("govaffair.personal.agencylist", c -> accounts(c, PERSONAL));
        m.put("govaffair.personal.myorderlist", AgencyApi::followed);
        m.put("govaffair.personal.agencydetail", AgencyApi::account);
        m.put("govaffair.personal.agencynewslist", AgencyApi::accountNews);
        m.put("govaffair.personal.agencynewsdetail", AgencyApi::article);
        m.put("govaffair.media.agencynewsdetail", AgencyApi::article);
        m.put("analyse.scdata.related_zghnews", AgencyApi::related);
        m.put("govaffair.special.list", AgencyApi::topics);
        m.put("govaffair.special.detail", AgencyApi::topic);
        m.put("govaffair.personal.applytemplete", c -> {
            JSONObject t = c.store.byField("applytemplete", "type", c.num("type", 0));
            return t == null ? Reply.fail("模板不存在") : Reply.ok("获取成功").put("gift", t.getString("url"));
        });
        m.put("govaffair.personal.apply", AgencyApi::apply);
    }

    // ---- feeds

    /** The articles of the accounts that pass accounts (and of the articles that pass articles), newest first. */
    static List<JSONObject> news(Call c, Predicate<JSONObject> accounts, Predicate<JSONObject> articles) {
        return c.store.find("governnews", n -> {
            JSONObject g = c.store.byField("govern", "agencyid", n.getIntValue("agencyid"));
            return g != null && accounts.test(g) && articles.test(n);
        }).stream().sorted(Comparator.comparing((JSONObject n) -> n.getString("addtime")).reversed()).collect(Collectors.toList());
    }

    /** Feed rows (GetGovernNewsList): the article with its account's name, icon, isauth, applytype and the caller's isorder. */
    static List<JSONObject> rows(Call c, List<JSONObject> news) {
        return news.stream().map(n -> {
            JSONObject g = GovernApi.out(c, c.store.byField("govern", "agencyid", n.getIntValue("agencyid")));
            JSONObject o = new JSONObject(true);
            for (String k : List.of("agencyid", "name", "icon", "isauth", "applytype", "isorder")) {
                o.put(k, g.get(k));
            }
            o.putAll(n);
            o.remove("bodys");
            o.put("descriptions", n.getString("notes"));
            return o;
        }).collect(Collectors.toList());
    }

    /** One page of a kind's feed; page 1 carries the strip of its accounts and the strip of its topics (typeint). */
    static Reply feed(Call c, Predicate<JSONObject> kind, int typeint) {
        List<JSONObject> page = new ArrayList<>(rows(c, c.page(news(c, kind, n -> true))));
        return Reply.ok("获取成功", c.num("pageindex", 1) == 1 ? withStrips(c, page, kind, typeint) : page);
    }

    static List<JSONObject> withStrips(Call c, List<JSONObject> rows, Predicate<JSONObject> kind, int typeint) {
        List<JSONObject> out = new ArrayList<>(rows);
        List<JSONObject> accounts = c.store.find("govern", kind).stream().map(g -> GovernApi.out(c, g)).collect(Collectors.toList());
        if (!accounts.isEmpty()) {
            JSONObject strip = new JSONObject(true);
            strip.put("recmdlist", accounts);
            out.add(Math.min(ACCOUNTS_AT, out.size()), strip);
        }
        List<JSONObject> topics = c.store.find("governspecial", s -> s.getIntValue("typeint") == typeint).stream().map(s -> {
            JSONObject t = new JSONObject(true);
            for (String k : List.of("sid", "time", "title", "mainimg")) {
                t.put(k, s.get(k));
            }
            t.put("typeint", typeint);
            return t;
        }).collect(Collectors.toList());
        if (!topics.isEmpty()) {
            JSONObject strip = new JSONObject(true);
            strip.put("zghspecial", topics);
            out.add(Math.min(TOPICS_AT, out.size()), strip);
        }
        return out;
    }

    static Set<Integer> followedIds(Call c) {
        String uid = c.userId();
        return c.store.find("governorder", r -> uid != null && uid.equals(r.getString("userid"))).stream()
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("time")).reversed())
                .map(r -> r.getIntValue("agencyid")).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /** One page of the articles of the accounts the caller follows; gift: how many accounts that is. */
    static Reply followedNews(Call c) {
        if (c.userId() == null) {
            return Reply.fail("请先登录").put("gift", "0");
        }
        Set<Integer> ids = followedIds(c);
        return Reply.ok("获取成功", rows(c, c.page(news(c, g -> ids.contains(g.getIntValue("agencyid")), n -> true))))
                .put("gift", String.valueOf(ids.size()));
    }

    // ---- the directory

    static JSONObject cate(int cid, String name) {
        JSONObject o = new JSONObject(true);
        o.put("cid", cid);
        o.put("cname", name);
        o.put("name", name);
        return o;
    }

    /** The areas of a kind's accounts, in store order. */
    static Reply areas(Call c, Predicate<JSONObject> kind) {
        List<String> names = c.store.find("govern", kind).stream().map(g -> g.getString("area"))
                .filter(Objects::nonNull).distinct().collect(Collectors.toList());
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            out.add(cate(i + 1, names.get(i)));
        }
        return Reply.ok("获取成功", out);
    }

    /** One page of a kind's accounts, of the area "provincename" when one is named. */
    static Reply accounts(Call c, Predicate<JSONObject> kind) {
        String area = c.str("provincename");
        return Reply.ok("获取成功", c.page(c.store.find("govern", kind.and(g -> NewsApi.isEmpty(area) || area.equals(g.getString("area")))))
                .stream().map(g -> GovernApi.out(c, g)).collect(Collectors.toList()));
    }

    /** One page of the accounts the caller follows, the latest followed first. */
    static Reply followed(Call c) {
        if (c.userId() == null) {
            return Reply.fail("请先登录");
        }
        return Reply.ok("获取成功", c.page(new ArrayList<>(followedIds(c))).stream()
                .map(id -> c.store.byField("govern", "agencyid", id)).filter(Objects::nonNull)
                .map(g -> GovernApi.out(c, g)).collect(Collectors.toList()));
    }

    // ---- profiles and articles

    /** The account "agencyid" (GetGovernDetails): its columns, how many articles it has, the caller's isorder. */
    static Reply account(Call c) {
        JSONObject g = c.store.byField("govern", "agencyid", c.num("agencyid", 0));
        if (g == null) {
            return Reply.fail("账号不存在");
        }
        JSONObject o = GovernApi.out(c, g);
        o.put("namedes", g.getString("name"));
        o.put("shareurl", c.baseUrl + "page/govern/" + g.getIntValue("agencyid"));
        o.put("contentnum", c.store.count("governnews", n -> n.getIntValue("agencyid") == g.getIntValue("agencyid")));
        o.put("catelist", Objects.requireNonNullElse(g.getJSONArray("catelist"), new JSONArray()));
        return Reply.ok("获取成功", List.of(o));
    }

    /** One page of the articles of "agencyid", of the column "classid" when one is sent. */
    static Reply accountNews(Call c) {
        int agid = c.num("agencyid", 0);
        int classid = c.num("classid", -1);
        return Reply.ok("获取成功", c.page(news(c, g -> g.getIntValue("agencyid") == agid,
                n -> classid <= 0 || n.getIntValue("classid") == classid)));
    }

    /** The article "newsid" (GetGovernNewsDetails), read once more: its account, body and the counts of conntype 7. */
    static Reply article(Call c) {
        JSONObject n = c.store.byField("governnews", "newsid", c.str("newsid"));
        if (n == null) {
            return Reply.fail("文章不存在或已下线");
        }
        String id = n.getString("newsid");
        n.put("clicknum", n.getIntValue("clicknum") + 1);
        JSONObject o = rows(c, List.of(n)).get(0);
        JSONObject g = c.store.byField("govern", "agencyid", n.getIntValue("agencyid"));
        o.put("descriptions", g.getString("descriptions"));
        o.put("applyvalue", g.getString("notes"));
        o.put("bodys", Objects.requireNonNullElse(n.getString("bodys"), "<p>" + n.getString("notes") + "</p>"));
        o.put("shareurl", c.baseUrl + "page/governnews/" + id);
        o.put("shareimges", n.getString("breviaryimges"));
        o.put("setsupport", 1);
        o.put("iscomment", 1);
        o.put("relatedshow", 1);
        o.put("commentnum", c.store.count("comment", InteractApi.on(CONNTYPE, id)));
        o.put("supportnum", c.store.count("support", InteractApi.on(CONNTYPE, id)));
        o.put("iscollection", InteractApi.collected(c, CONNTYPE, id) ? 1 : 0);
        return Reply.ok("获取成功", List.of(o));
    }

    /** Up to RELATED other articles of the same kind of account as "item_id", as news rows (conntype 11) that open it. */
    static Reply related(Call c) {
        JSONObject n = c.store.byField("governnews", "newsid", c.str("item_id"));
        if (n == null) {
            return Reply.fail("文章不存在或已下线");
        }
        int type = c.store.byField("govern", "agencyid", n.getIntValue("agencyid")).getIntValue("applytype");
        return Reply.ok("获取成功", news(c, g -> g.getIntValue("applytype") == type, r -> !r.getString("newsid").equals(n.getString("newsid")))
                .stream().limit(RELATED).map(r -> {
                    JSONObject o = new JSONObject(true);
                    o.put("newsid", r.getString("newsid"));
                    o.put("connid", r.getString("newsid"));
                    o.put("conntype", 11);
                    o.put("title", r.getString("title"));
                    o.put("breviaryimges", r.getString("breviaryimges"));
                    o.put("releasetime", r.getString("addtime"));
                    return o;
                }).collect(Collectors.toList()));
    }

    // ---- topics

    /** One page of the topics of "typeint", newest first. */
    static Reply topics(Call c) {
        List<JSONObject> list = c.store.find("governspecial", s -> s.getIntValue("typeint") == c.num("typeint", 0)).stream()
                .sorted(Comparator.comparing((JSONObject s) -> s.getString("time")).reversed()).collect(Collectors.toList());
        return Reply.ok("获取成功", c.page(list).stream().map(s -> {
            JSONObject o = new JSONObject(true);
            o.putAll(s);
            o.remove("columnews");
            return o;
        }).collect(Collectors.toList()));
    }

    /** The topic "sid", read once more, with its columns' articles as the detail list shows them. */
    static Reply topic(Call c) {
        JSONObject s = c.store.byField("governspecial", "sid", c.str("sid"));
        if (s == null) {
            return Reply.fail("专题不存在或已下线");
        }
        s.put("clicknum", s.getIntValue("clicknum") + 1);
        JSONObject o = new JSONObject(true);
        o.putAll(s);
        o.put("columnews", s.getJSONArray("columnews").toJavaList(JSONObject.class).stream().map(col -> {
            JSONObject out = new JSONObject(true);
            out.put("columnid", col.getIntValue("columnid"));
            out.put("columnname", col.getString("columnname"));
            List<String> ids = col.getJSONArray("newsids").toJavaList(String.class);
            out.put("news", rows(c, ids.stream().map(id -> c.store.byField("governnews", "newsid", id)).filter(Objects::nonNull)
                    .collect(Collectors.toList())).stream().map(r -> {
                        r.put("connid", r.getString("newsid"));
                        r.put("conntype", 11);
                        r.put("newstype", 1);
                        r.put("releasetime", r.getString("addtime"));
                        return r;
                    }).collect(Collectors.toList()));
            return out;
        }).collect(Collectors.toList()));
        return Reply.ok("获取成功", List.of(o));
    }

    // ---- applying

    /**
     * Stores the caller's application as their "agency" record, pending review (status 2), in place of a
     * refused one; a pending or passed one stays and the new one is refused.
     */
    static synchronized Reply apply(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        JSONObject old = c.store.byField("agency", "userid", uid);
        if (old != null && old.getIntValue("status") != 3) {
            return Reply.fail(old.getIntValue("status") == 2 ? "申请审核中，请勿重复提交" : "您已开通晨光号");
        }
        c.store.remove("agency", r -> uid.equals(r.getString("userid")));
        JSONObject a = new JSONObject(true);
        a.put("userid", uid);
        a.put("status", 2);
        a.put("applytype", c.num("applytype", 0));
        a.put("agencyname", c.str("name"));
        for (String k : List.of("description", "notes", "realname", "mobile", "idcard", "provincename", "cityname",
                "logo", "proveimg", "idcardimg", "accountimg", "accountname", "classid")) {
            a.put(k, c.params.get(k));
        }
        a.put("time", Call.now());
        c.store.add("agency", a);
        return Reply.ok("提交成功，请等待审核");
    }
}
