package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** app.ad.*: ads by position (kind "ad"), fixed images (kind "adconstimg"), ad views (kind "adview"). */
class AdApi {

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("app.ad.list", AdApi::list);
        m.put("app.ad.constimg", AdApi::constImg);
        m.put("app.ad.add", AdApi::add);
    }

    /** The ads of the request's position ("adtype", e.g. startad, popupad, newcatead_0), in "sort" order. */
    static Reply list(Call c) {
        String adtype = c.str("adtype");
        if (adtype == null) {
            return Reply.fail("缺少广告位");
        }
        List<JSONObject> ads = c.store.sorted("ad", r -> adtype.equals(r.getString("adtype")), "sort");
        return Reply.ok("获取成功", c.page(ads));
    }

    /** Fixed images for one place ("showtype"), e.g. the hot-news header. */
    static Reply constImg(Call c) {
        int showtype = c.num("showtype", -1);
        List<JSONObject> images = c.store.sorted("adconstimg", r -> r.getIntValue("showtype") == showtype, "sort");
        return Reply.ok("获取成功", images);
    }

    /** Records a view/tap of the ad "pid"; answers the ad's view count. */
    static Reply add(Call c) {
        int pid = c.num("pid", 0);
        if (c.store.byField("ad", "pid", pid) == null) {
            return Reply.fail("广告不存在");
        }
        JSONObject view = new JSONObject(true);
        view.put("pid", pid);
        view.put("userid", c.userId());
        view.put("mobid", c.str("mobid"));
        view.put("time", Call.now());
        c.store.add("adview", view);

        JSONObject out = new JSONObject(true);
        out.put("pid", pid);
        out.put("viewnum", c.store.count("adview", r -> r.getIntValue("pid") == pid));
        return Reply.ok("提交成功", List.of(out));
    }
}
