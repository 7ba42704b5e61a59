package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The writing centre: the articles a user writes for their own account (kind "agencynews": newsid,
 * agencyid, title, bodys, classid, iscopyright, breviaryimges, releasestate, clicknum, addtime). The
 * account is the caller's "agency" record (UserApi.myAgency); only a passed one (status 1) may write.
 * releasestate: 0 draft, 1 not passed, 2 under review, 3 published, 4 taken offline. The app's
 * callers of delete and check (NewsDetailPresenter, DraftsPresenter) act on a reply of state 0, so
 * those answer 0 when done and -1 when refused.
 */
class PublishApi {

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("govaffair.newsmanage.add", PublishApi::add);
        m.put("govaffair.newsmanage.list", PublishApi::list);
        m.put("govaffair.newsmanage.detail", PublishApi::detail);
        m.put("govaffair.newsmanage.delete", c -> change(c, false));
        m.put("govaffair.newsmanage.check", c -> change(c, true));
        m.put("govaffair.newsmanage.agencydetail", PublishApi::agencyDetail);
    }

    /**
     * Saves an article: a new one when newsid is 0, else the caller's article newsid (not one under
     * review). isupcheck 1 submits it for review, 0 keeps it as a draft.
     */
    static synchronized Reply add(Call c) {
        JSONObject agency = agency(c);
        if (agency == null) {
            return Reply.fail("请先开通晨光号");
        }
        String title = c.str("title");
        if (title == null || title.trim().isEmpty()) {
            return Reply.fail("请输入标题");
        }
        boolean submit = c.num("isupcheck", 0) == 1;
        JSONObject news;
        int newsid = c.num("newsid", 0);
        if (newsid == 0) {
            news = new JSONObject(true);
            news.put("newsid", c.store.records("agencynews").stream().mapToInt(r -> r.getIntValue("newsid")).max().orElse(0) + 1);
            news.put("agencyid", agency.getIntValue("id"));
            news.put("clicknum", 0);
            c.store.add("agencynews", news);
        } else {
            news = article(c, agency);
            if (news == null) {
                return Reply.fail("文章不存在");
            }
            if (news.getIntValue("releasestate") == 2) {
                return Reply.fail("文章正在审核中，暂不能修改");
            }
        }
        news.put("title", title);
        news.put("bodys", c.str("bodys"));
        news.put("classid", c.num("classid", 0));
        news.put("iscopyright", c.num("iscopyright", 0));
        news.put("breviaryimges", c.str("breviaryimges"));
        news.put("releasestate", submit ? 2 : 0);
        news.put("addtime", Call.now());
        return Reply.ok(submit ? "提交成功，请等待审核" : "已保存到草稿箱", List.of(detailOut(c, agency, news)));
    }

    /** One page of the account's articles in state tstate, newest first; tstate -1 is all but drafts. */
    static Reply list(Call c) {
        JSONObject agency = agency(c);
        if (agency == null) {
            return Reply.fail("请先开通晨光号");
        }
        int agencyid = agency.getIntValue("id");
        int tstate = c.num("tstate", -1);
        List<JSONObject> rows = c.store.find("agencynews", r -> r.getIntValue("agencyid") == agencyid
                && (tstate == -1 ? r.getIntValue("releasestate") != 0 : r.getIntValue("releasestate") == tstate));
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("addtime")).thenComparing(r -> r.getIntValue("newsid")).reversed());
        List<JSONObject> out = c.page(rows).stream().map(r -> {
            JSONObject row = new JSONObject(true);
            row.put("ROWID", r.getString("newsid"));
            row.put("newsid", r.getString("newsid"));
            row.put("title", r.getString("title"));
            row.put("mainimg", r.getString("breviaryimges"));
            row.put("clicknum", r.getIntValue("clicknum"));
            row.put("releasestate", r.getIntValue("releasestate"));
            row.put("addtime", r.getString("addtime"));
            row.put("cname", category(agency, r.getIntValue("classid")));
            return row;
        }).collect(Collectors.toList());
        return Reply.ok("获取成功", out);
    }

    static Reply detail(Call c) {
        JSONObject agency = agency(c);
        JSONObject news = agency == null ? null : article(c, agency);
        if (news == null) {
            return Reply.fail("文章不存在");
        }
        return Reply.ok("获取成功", List.of(detailOut(c, agency, news)));
    }

    /** Deletes the caller's article, or takes a published one offline. */
    static synchronized Reply change(Call c, boolean offline) {
        JSONObject agency = agency(c);
        JSONObject news = agency == null ? null : article(c, agency);
        if (news == null) {
            return Reply.fail("文章不存在").state(-1);
        }
        if (offline) {
            if (news.getIntValue("releasestate") != 3) {
                return Reply.fail("只有已发布的文章可以下线").state(-1);
            }
            news.put("releasestate", 4);
            return Reply.ok("已下线").state(0);
        }
        c.store.remove("agencynews", r -> r == news);
        return Reply.ok("删除成功").state(0);
    }

    /** The account's card: name, icon, abstracts, published count, followers and reads. */
    static Reply agencyDetail(Call c) {
        JSONObject agency = agency(c);
        if (agency == null) {
            return Reply.fail("请先开通晨光号");
        }
        int agencyid = agency.getIntValue("id");
        List<JSONObject> news = c.store.find("agencynews", r -> r.getIntValue("agencyid") == agencyid);
        JSONObject out = new JSONObject(true);
        out.put("icon", agency.getString("icon"));
        out.put("name", agency.getString("agencyname"));
        out.put("abstracts", agency.getString("abstracts"));
        out.put("newscount", news.stream().filter(r -> r.getIntValue("releasestate") == 3).count());
        out.put("ordernum", c.store.count("governorder", r -> r.getIntValue("agencyid") == agencyid));
        out.put("clicknum", news.stream().mapToInt(r -> r.getIntValue("clicknum")).sum());
        return Reply.ok("获取成功", List.of(out));
    }

    // ---- helpers

    /** The caller's passed account, when agencyid (if sent) names it. */
    private static JSONObject agency(Call c) {
        String uid = c.userId();
        JSONObject agency = uid == null ? null : c.store.byField("agency", "userid", uid);
        if (agency == null || agency.getIntValue("status") != 1) {
            return null;
        }
        String sent = c.str("agencyid");
        return empty(sent) || sent.equals(agency.getString("id")) ? agency : null;
    }

    private static JSONObject article(Call c, JSONObject agency) {
        JSONObject news = c.store.byField("agencynews", "newsid", c.str("newsid"));
        return news != null && news.getIntValue("agencyid") == agency.getIntValue("id") ? news : null;
    }

    private static JSONObject detailOut(Call c, JSONObject agency, JSONObject news) {
        JSONObject out = new JSONObject(true);
        out.putAll(news);
        out.remove("agencyid");
        out.put("name", agency.getString("agencyname"));
        out.put("icon", agency.getString("icon"));
        out.put("applytype", agency.getIntValue("applytype"));
        out.put("shareurl", c.baseUrl + "page/agencynews?id=" + news.getString("newsid"));
        out.put("shareimges", news.getString("breviaryimges"));
        return out;
    }

    private static String category(JSONObject agency, int cid) {
        JSONArray cates = agency.getJSONArray("catelist");
        for (int i = 0; cates != null && i < cates.size(); i++) {
            if (cates.getJSONObject(i).getIntValue("cid") == cid) {
                return cates.getJSONObject(i).getString("cname");
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
