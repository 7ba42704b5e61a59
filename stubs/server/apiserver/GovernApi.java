package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * 晨光号 accounts (kind "govern": agencyid, name, icon, notes, descriptions, isauth, applytype) and who
 * follows them (kind "governorder": userid, agencyid, time).
 */
class GovernApi {

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("govaffair.personal.memberorder", GovernApi::memberOrder);
    }

    /**
     * Follows the account "agid" for the caller, or unfollows it when the caller follows it already.
     * isorder (top level) is the new state, 1 following, 0 not; msg is the toast the app shows (msg2 too, which the profile reads); data is
     * the account as it is now.
     */
    static synchronized Reply memberOrder(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        int agid = c.num("agid", 0);
        JSONObject govern = c.store.byField("govern", "agencyid", agid);
        if (govern == null) {
            return Reply.fail("账号不存在");
        }
        boolean unfollowed = c.store.remove("governorder", r -> uid.equals(r.getString("userid")) && r.getIntValue("agencyid") == agid);
        if (!unfollowed) {
            JSONObject order = new JSONObject(true);
            order.put("userid", uid);
            order.put("agencyid", agid);
            order.put("time", Call.now());
            c.store.add("governorder", order);
        }
        return Reply.ok(unfollowed ? "已取消关注" : "关注成功", List.of(out(c, govern))).put("isorder", unfollowed ? 0 : 1)
                .put("msg2", unfollowed ? "已取消关注" : "关注成功");
    }

    /** An account as GetGovernList reads it: with the caller's isorder and its follower count (ordernum). */
    static JSONObject out(Call c, JSONObject govern) {
        int agid = govern.getIntValue("agencyid");
        String uid = c.userId();
        JSONObject out = new JSONObject(true);
        out.putAll(govern);
        out.put("isorder", uid != null && c.store.count("governorder", r -> uid.equals(r.getString("userid"))
                && r.getIntValue("agencyid") == agid) > 0 ? 1 : 0);
        out.put("ordernum", c.store.count("governorder", r -> r.getIntValue("agencyid") == agid));
        return out;
    }
}
