package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/** app.system.* (start-up config, menus, versions, agreements, usage reports) and analyse.tjdata.addpoint. */
class SystemApi {

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("app.system.openapp", SystemApi::openApp);
        m.put("app.system.bottommenu", SystemApi::bottomMenu);
        m.put("app.system.opendata", SystemApi::openData);
        m.put("app.system.appusetime", SystemApi::appUseTime);
        m.put("app.system.version", SystemApi::version);
        m.put("app.system.argement", SystemApi::agreements);
        m.put("analyse.tjdata.addpoint", SystemApi::addPoint);
    }

    /** The app config (kind "appconfig"), with userstate for the caller; the open is logged in "openapp". */
    static Reply openApp(Call c) {
        JSONObject config = c.store.first("appconfig");
        if (config == null) {
            return Reply.fail("暂无配置");
        }
        JSONObject out = new JSONObject(true);
        out.putAll(config);
        out.put("userstate", userState(c));

        JSONObject open = new JSONObject(true);
        open.put("userid", c.userId());
        open.put("source", c.str("source"));
        open.put("mobid", c.str("mobid"));
        open.put("time", Call.now());
        c.store.add("openapp", open);
        return Reply.ok("获取成功", List.of(out));
    }

    /** -1 when the server has disabled the caller's account (kind "user", state -1), 1 for a known user, else 0. */
    private static int userState(Call c) {
        JSONObject user = c.store.byField("user", "userid", c.userId());
        if (user == null) {
            return 0;
        }
        return user.getIntValue("state") == -1 ? -1 : 1;
    }

    static Reply bottomMenu(Call c) {
        JSONObject menu = c.store.first("bottommenu");
        return menu == null ? Reply.fail("暂无底部菜单") : Reply.ok("获取成功", List.of(menu));
    }

    /** Device report at start-up: stored as sent, in "opendata". */
    static Reply openData(Call c) {
        JSONObject record = new JSONObject(true);
        record.putAll(c.params);
        record.put("time", Call.now());
        c.store.add("opendata", record);
        return Reply.ok("提交成功");
    }

    /** One usage interval (begintime/endtime, "yyyy-MM-dd HH:mm:ss"), stored in "appusetime". */
    static Reply appUseTime(Call c) {
        LocalDateTime begin;
        LocalDateTime end;
        try {
            begin = LocalDateTime.parse(c.str("begintime"), Call.TIME);
            end = LocalDateTime.parse(c.str("endtime"), Call.TIME);
        } catch (DateTimeParseException | NullPointerException e) {
            return Reply.fail("时间格式错误");
        }
        if (end.isBefore(begin)) {
            return Reply.fail("结束时间早于开始时间");
        }
        JSONObject record = new JSONObject(true);
        record.put("userid", c.userId());
        record.put("mobid", c.str("mobid"));
        record.put("source", c.str("source"));
        record.put("begintime", c.str("begintime"));
        record.put("endtime", c.str("endtime"));
        record.put("seconds", Duration.between(begin, end).getSeconds());
        c.store.add("appusetime", record);

        String mobid = c.str("mobid");
        long total = c.store.find("appusetime", r -> mobid != null && mobid.equals(r.getString("mobid")))
                .stream().mapToLong(r -> r.getLongValue("seconds")).sum();
        JSONObject out = new JSONObject(true);
        out.put("seconds", record.get("seconds"));
        out.put("totalseconds", total);
        return Reply.ok("记录成功", List.of(out));
    }

    /** Version records, newest first; only those newer than the request's "versions" when it sends one. */
    static Reply version(Call c) {
        int current = c.num("versions", 0);
        List<JSONObject> list = c.store.find("version", r -> r.getIntValue("versions") > current).stream()
                .sorted(Comparator.comparingInt((JSONObject r) -> r.getIntValue("versions")).reversed())
                .collect(Collectors.toList());
        return Reply.ok(list.isEmpty() ? "已是最新版本" : "发现新版本", list);
    }

    /** The agreement texts of the request's "type", in their "sort" order. */
    static Reply agreements(Call c) {
        int type = c.num("type", 0);
        List<JSONObject> list = c.store.sorted("agreement", r -> r.getIntValue("type") == type, "sort");
        return list.isEmpty() ? Reply.fail("协议不存在") : Reply.ok("获取成功", list);
    }

    /** A tracking event (menutype, columnid, position, pindex), stored in "tjpoint". */
    static Reply addPoint(Call c) {
        if (c.str("menutype") == null) {
            return Reply.fail("缺少统计类型");
        }
        JSONObject record = new JSONObject(true);
        record.put("userid", c.userId());
        record.put("menutype", c.str("menutype"));
        record.put("columnid", c.str("columnid"));
        record.put("position", c.str("position"));
        record.put("pindex", c.num("pindex", -1));
        record.put("time", Call.now());
        c.store.add("tjpoint", record);
        return Reply.ok("提交成功");
    }
}
