package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * uservip.gold.*: points. Rules are kind "goldrule" (dotype, title, gold, mintime, daylimit, isshow,
 * isoffer, isshare: the rule of a done share, icon); every award is a "goldlog" record, and balances are summed from those.
 */
class GoldApi {

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("uservip.gold.add", GoldApi::add);
        m.put("uservip.gold.detail", GoldApi::detail);
        m.put("uservip.gold.dbautologin", GoldApi::mallLogin);
    }

    /** Awards the rule of "dotype" for the content (conntype, connid). */
    static Reply add(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        JSONObject rule = c.store.byField("goldrule", "dotype", c.num("dotype", 0));
        if (rule == null) {
            return Reply.fail("无此积分任务");
        }
        return award(c, uid, rule, c.num("conntype", 0), c.str("connid"));
    }

    /**
     * Awards the rule to uid for the content: once per content and user, at most "daylimit" times a
     * day. A refused award is state 2 (no points, no dialog, no goldresult).
     */
    static Reply award(Call c, String uid, JSONObject rule, int conntype, String connid) {
        int dotype = rule.getIntValue("dotype");
        if (connid != null && c.store.count("goldlog", r -> uid.equals(r.getString("userid"))
                && r.getIntValue("dotype") == dotype && r.getIntValue("conntype") == conntype
                && connid.equals(r.getString("connid"))) > 0) {
            return Reply.ok("该内容已获得过积分").state(2);
        }
        int daylimit = rule.getIntValue("daylimit");
        if (daylimit > 0 && todayCount(c, uid, dotype) >= daylimit) {
            return Reply.ok("今日该任务积分已领满").state(2);
        }
        int gold = rule.getIntValue("gold");
        JSONObject log = new JSONObject(true);
        log.put("userid", uid);
        log.put("dotype", dotype);
        log.put("conntype", conntype);
        log.put("connid", connid);
        log.put("gold", gold);
        log.put("title", rule.getString("title"));
        log.put("time", Call.now());
        c.store.add("goldlog", log);

        JSONObject goldresult = new JSONObject(true);
        goldresult.put("isshow", rule.getIntValue("isshow"));
        goldresult.put("dowhat", rule.getString("title"));
        goldresult.put("msg", "+" + gold);
        JSONObject out = new JSONObject(true);
        out.put("gold", gold);
        out.put("totalgold", totalGold(c, uid));
        return Reply.ok(rule.getString("title") + " +" + gold + "积分", List.of(out)).put("goldresult", goldresult);
    }

    /**
     * The rewarded-video offer (the rule with isoffer 1): msg = its title, gift = its points, icon;
     * data = the caller's balance and how many offers are left today.
     */
    static Reply detail(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> offers = c.store.find("goldrule", r -> r.getIntValue("isoffer") == 1);
        if (offers.isEmpty()) {
            return Reply.fail("暂无积分任务");
        }
        JSONObject offer = offers.get(0);
        int left = offer.getIntValue("daylimit") - todayCount(c, uid, offer.getIntValue("dotype"));
        if (offer.getIntValue("daylimit") > 0 && left <= 0) {
            return Reply.fail("今日奖励次数已用完");
        }
        JSONObject out = new JSONObject(true);
        out.put("totalgold", totalGold(c, uid));
        out.put("todaygold", c.store.find("goldlog", r -> uid.equals(r.getString("userid")) && isToday(r))
                .stream().mapToInt(r -> r.getIntValue("gold")).sum());
        out.put("offerleft", Math.max(left, 0));
        return Reply.ok(offer.getString("title"), List.of(out))
                .put("gift", String.valueOf(offer.getIntValue("gold")))
                .put("icon", offer.getString("icon"));
    }

    /** The points mall's auto-login URL (kind "mall") for the caller, leading to "jumpurl" or the mall's home. */
    static Reply mallLogin(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        JSONObject mall = c.store.first("mall");
        if (mall == null) {
            return Reply.fail("积分商城暂未开放");
        }
        String target = c.str("jumpurl");
        if (target == null || target.isEmpty()) {
            target = mall.getString("url");
        }
        String url = mall.getString("autologin")
                + "?uid=" + URLEncoder.encode(uid, StandardCharsets.UTF_8)
                + "&credits=" + totalGold(c, uid)
                + "&redirect=" + URLEncoder.encode(target, StandardCharsets.UTF_8);
        JSONObject out = new JSONObject(true);
        out.put("url", url);
        return Reply.ok("获取成功", List.of(out));
    }

    private static int todayCount(Call c, String uid, int dotype) {
        return c.store.count("goldlog", r -> uid.equals(r.getString("userid"))
                && r.getIntValue("dotype") == dotype && isToday(r));
    }

    private static boolean isToday(JSONObject log) {
        return String.valueOf(log.getString("time")).startsWith(LocalDate.now().toString());
    }

    private static int totalGold(Call c, String uid) {
        return c.store.find("goldlog", r -> uid.equals(r.getString("userid")))
                .stream().mapToInt(r -> r.getIntValue("gold")).sum();
    }
}
