package apiserver;

import static apiserver.NewsApi.isEmpty;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Accounts: SMS codes, logins, registration, passwords, profile, social links, cancellation, and the
 * 我 tab (menu, unread counts, agency). Kinds: "user" (the GetMemberMessageResult fields plus
 * password and state), "otherlogin" (userid, opentype 1 WeChat / 2 Sina / 3 QQ, openid), "smscode"
 * (mobile, type, code, time, used), "codecheck" (a passed code check: mobile, type, token, time, used),
 * "activemenu", "messagetype" and "message" (userid, dotype, isread), "agency" (userid, status and the
 * GetUserInfoBean fields). SMS types as the app sends them: 0 login/register/bind, 1 find password,
 * 2 change phone, 3 cancellation. Passwords are kept as the app sends them (plain text).
 */
class UserApi {

    /** Minutes a sent code stays good, and a passed code check. */
    static final int CODE_MINUTES = 5;
    static final int CHECK_MINUTES = 10;

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("app.system.sendsmscode", UserApi::sendSmsCode);
        m.put("app.system.checksmscode", UserApi::checkSmsCode);
        m.put("uservip.member.login", UserApi::login);
        m.put("uservip.member.codelogin", UserApi::codeLogin);
        m.put("uservip.member.otherlogin", UserApi::otherLogin);
        m.put("uservip.member.register", UserApi::register);
        m.put("uservip.member.findpwd", UserApi::findPwd);
        m.put("uservip.member.firstsetpwd", UserApi::firstSetPwd);
        m.put("uservip.member.modifypwd", UserApi::modifyPwd);
        m.put("uservip.member.updateinfo", UserApi::updateInfo);
        m.put("uservip.member.bindotherlogin", UserApi::bindOther);
        m.put("uservip.member.delotherlogin", UserApi::unbindOther);
        m.put("uservip.member.cancellation", UserApi::cancel);
        m.put("uservip.member.getuserinfo", UserApi::userInfo);
        m.put("app.system.activemenu", UserApi::activeMenu);
        m.put("uservip.trends.messagecountlist", UserApi::messageCounts);
        m.put("govaffair.newsmanage.myagency", UserApi::myAgency);
    }

    /**
     * A 6-digit code for (mobile, type), kept in "smscode"; it replaces the unused one sent before.
     * Type 1 needs an account on the phone, type 3 the caller's own phone, and type 2 a phone no other
     * account has.
     */
    static Reply sendSmsCode(Call c) {
        String mobile = c.str("mobile");
        int type = c.num("type", 0);
        if (!isMobile(mobile)) {
            return Reply.fail("手机号格式不正确");
        }
        JSONObject owner = c.store.byField("user", "account", mobile);
        if (type == 1 && owner == null) {
            return Reply.fail("该手机号未注册");
        }
        if (type == 3 && (owner == null || !owner.getString("userid").equals(c.userId()))) {
            return Reply.fail("请使用本账号绑定的手机号");
        }
        if (type == 2 && owner != null && !owner.getString("userid").equals(c.userId())) {
            return Reply.fail("该手机号已被其他账号绑定");
        }
        c.store.remove("smscode", r -> mobile.equals(r.getString("mobile"))
                && r.getIntValue("type") == type && r.getIntValue("used") == 0);
        JSONObject sms = new JSONObject(true);
        sms.put("mobile", mobile);
        sms.put("type", type);
        sms.put("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        sms.put("time", Call.now());
        sms.put("used", 0);
        c.store.add("smscode", sms);
        return Reply.ok("验证码已发送");
    }

    /** Uses up the code and answers a token in gift (kept in "codecheck"), which findpwd takes as codelogid. */
    static Reply checkSmsCode(Call c) {
        String mobile = c.str("mobile");
        int type = c.num("type", 0);
        if (!useCode(c, mobile, type, c.str("code"))) {
            return Reply.fail("验证码错误");
        }
        JSONObject check = new JSONObject(true);
        check.put("mobile", mobile);
        check.put("type", type);
        check.put("token", UUID.randomUUID().toString().replace("-", ""));
        check.put("time", Call.now());
        check.put("used", 0);
        c.store.add("codecheck", check);
        return Reply.ok("验证成功").put("gift", check.getString("token"));
    }

    /** Phone (username) and password. */
    static Reply login(Call c) {
        JSONObject user = c.store.byField("user", "account", c.str("username"));
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        String password = user.getString("password");
        if (isEmpty(password) || !password.equals(c.str("password"))) {
            return Reply.fail("密码错误");
        }
        return loggedIn(c, user);
    }

    /**
     * Phone (usermobile) and a type-0 code; a phone without an account gets one. With openid (the
     * phone binding after a social login) the social account is linked to that user as well.
     */
    static Reply codeLogin(Call c) {
        String mobile = c.str("usermobile");
        if (!isMobile(mobile)) {
            return Reply.fail("手机号格式不正确");
        }
        JSONObject user = c.store.byField("user", "account", mobile);
        String openid = c.str("openid");
        int opentype = c.num("opentype", 0);
        if (!isEmpty(openid)) {
            JSONObject link = link(c, opentype, openid);
            if (link != null && (user == null || !link.getString("userid").equals(user.getString("userid")))) {
                return Reply.fail("该" + platform(opentype) + "账号已绑定其他手机号");
            }
            if (link == null && user != null && linkOf(c, user.getString("userid"), opentype) != null) {
                return Reply.fail("该手机号已绑定其他" + platform(opentype) + "账号");
            }
        }
        if (!useCode(c, mobile, 0, c.str("code"))) {
            return Reply.fail("验证码错误");
        }
        if (user == null) {
            user = newUser(c, mobile, null);
            if (!isEmpty(c.str("realname"))) {
                user.put("locke", c.str("realname"));
            }
            if (!isEmpty(c.str("icon"))) {
                user.put("headimg", c.str("icon"));
            }
            user.put("sex", c.num("sex", 0));
        }
        if (!isEmpty(openid) && link(c, opentype, openid) == null) {
            addLink(c, user.getString("userid"), opentype, openid);
        }
        return loggedIn(c, user);
    }

    /** The user linked to (opentype, openid); otherwise state 0, which the app takes as "bind a phone first". */
    static Reply otherLogin(Call c) {
        JSONObject link = link(c, c.num("opentype", 0), c.str("openid"));
        JSONObject user = link == null ? null : c.store.byField("user", "userid", link.getString("userid"));
        if (user == null) {
            return Reply.fail("请先绑定手机号");
        }
        return loggedIn(c, user);
    }

    /** Phone, type-0 code and password; a phone that has an account is refused, as is an unknown referral code. */
    static Reply register(Call c) {
        String mobile = c.str("mobile");
        if (!isMobile(mobile)) {
            return Reply.fail("手机号格式不正确");
        }
        if (c.store.byField("user", "account", mobile) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (isEmpty(c.str("password"))) {
            return Reply.fail("请输入密码");
        }
        String referral = c.str("referralcode");
        JSONObject referrer = isEmpty(referral) ? null : c.store.byField("user", "referralcode", referral);
        if (!isEmpty(referral) && referrer == null) {
            return Reply.fail("邀请码不存在");
        }
        if (!useCode(c, mobile, 0, c.str("code"))) {
            return Reply.fail("验证码错误");
        }
        JSONObject user = newUser(c, mobile, c.str("password"));
        user.put("referrer", referrer == null ? null : referrer.getString("userid"));
        return Reply.ok("注册成功", List.of(out(c, user)));
    }

    /** New password for the phone, with the token (codelogid) of a passed type-1 code check. */
    static Reply findPwd(Call c) {
        String mobile = c.str("mobile");
        JSONObject user = c.store.byField("user", "account", mobile);
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (isEmpty(c.str("newpwd"))) {
            return Reply.fail("请输入新密码");
        }
        if (!useCheck(c, mobile, 1, c.str("codelogid"))) {
            return Reply.fail("验证码错误");
        }
        user.put("password", c.str("newpwd"));
        return Reply.ok("密码重置成功");
    }

    /** The first password of an account that has none. */
    static Reply firstSetPwd(Call c) {
        JSONObject user = caller(c);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        if (!isEmpty(user.getString("password"))) {
            return Reply.fail("已设置过密码");
        }
        if (isEmpty(c.str("newpwd"))) {
            return Reply.fail("请输入新密码");
        }
        user.put("password", c.str("newpwd"));
        return Reply.ok("设置成功");
    }

    static Reply modifyPwd(Call c) {
        JSONObject user = caller(c);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        String password = user.getString("password");
        if (isEmpty(password)) {
            return Reply.fail("请先设置密码");
        }
        if (!password.equals(c.str("oldpwd"))) {
            return Reply.fail("原密码错误");
        }
        String newpwd = c.str("newpwd");
        if (isEmpty(newpwd)) {
            return Reply.fail("请输入新密码");
        }
        if (newpwd.equals(password)) {
            return Reply.fail("新密码不能与原密码相同");
        }
        user.put("password", newpwd);
        return Reply.ok("修改成功");
    }

    /**
     * Sets the profile fields the request carries (nickname → locke, headimage → headimg, uprovince →
     * province, ucity → city, the others by their own names; an education or profession as the name of its
     * choice in MineApi's lists). A new phone needs a passed type-2 code
     * check for it and no other account on it.
     */
    static Reply updateInfo(Call c) {
        JSONObject user = caller(c);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        String phone = c.str("phone");
        if (phone != null && !phone.equals(user.getString("account"))) {
            if (!isMobile(phone)) {
                return Reply.fail("手机号格式不正确");
            }
            if (c.store.byField("user", "account", phone) != null) {
                return Reply.fail("该手机号已被其他账号绑定");
            }
            if (!useCheck(c, phone, 2, null)) {
                return Reply.fail("请先验证新手机号");
            }
            user.put("account", phone);
        }
        String[][] fields = {{"nickname", "locke"}, {"intro", "intro"}, {"headimage", "headimg"}, {"bgimg", "bgimg"},
                {"birthday", "birthday"}, {"education", "education"}, {"profession", "profession"},
                {"uprovince", "province"}, {"ucity", "city"}, {"realname", "realname"}};
        for (String[] f : fields) {
            if (c.str(f[0]) != null) {
                user.put(f[1], c.str(f[0]));
            }
        }
        if (c.str("sex") != null) {
            user.put("sex", c.num("sex", 0));
        }
        for (String kind : new String[]{"education", "profession"}) {
            JSONObject choice = c.store.byField(kind, "val", c.str(kind));
            if (choice != null) {
                user.put(kind, choice.getString("name"));
            }
        }
        return Reply.ok("修改成功", List.of(out(c, user)));
    }

    /** Links a social account to the caller, unless it is linked to someone else or the caller has another of that platform. */
    static Reply bindOther(Call c) {
        JSONObject user = caller(c);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        int opentype = c.num("opentype", 0);
        String openid = c.str("openid");
        if (isEmpty(openid) || platform(opentype).isEmpty()) {
            return Reply.fail("缺少第三方账号");
        }
        String uid = user.getString("userid");
        JSONObject link = link(c, opentype, openid);
        if (link != null) {
            return link.getString("userid").equals(uid) ? Reply.ok("已绑定") : Reply.fail("该" + platform(opentype) + "账号已绑定其他用户");
        }
        if (linkOf(c, uid, opentype) != null) {
            return Reply.fail("已绑定其他" + platform(opentype) + "账号，请先解绑");
        }
        addLink(c, uid, opentype, openid);
        return Reply.ok("绑定成功");
    }

    static Reply unbindOther(Call c) {
        JSONObject user = caller(c);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        String uid = user.getString("userid");
        int opentype = c.num("opentype", 0);
        if (!c.store.remove("otherlogin", r -> uid.equals(r.getString("userid")) && r.getIntValue("opentype") == opentype)) {
            return Reply.fail("未绑定该账号");
        }
        return Reply.ok("解绑成功");
    }

    /** Removes the caller and its social links, given a type-3 code sent to its phone. */
    static Reply cancel(Call c) {
        JSONObject user = caller(c);
        if (user == null) {
            return Reply.fail("请先登录");
        }
        if (!useCode(c, user.getString("account"), 3, c.str("code"))) {
            return Reply.fail("验证码错误");
        }
        String uid = user.getString("userid");
        c.store.remove("user", r -> uid.equals(r.getString("userid")));
        c.store.remove("otherlogin", r -> uid.equals(r.getString("userid")));
        return Reply.ok("账号已注销");
    }

    static Reply userInfo(Call c) {
        if (c.userId() == null) {
            return Reply.fail("请先登录");
        }
        JSONObject user = caller(c);
        return user == null ? Reply.fail("用户不存在") : Reply.ok("获取成功", List.of(out(c, user)));
    }

    /** The 我 tab rows (kind "activemenu"), in "sort" order. */
    static Reply activeMenu(Call c) {
        return Reply.ok("获取成功", c.store.sorted("activemenu", r -> true, "sort"));
    }

    /** One row per message kind ("messagetype": dotype, msgname) with the caller's unread notices (MineApi) in num. */
    static Reply messageCounts(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录");
        }
        List<JSONObject> rows = c.store.sorted("messagetype", r -> true, "dotype").stream().map(type -> {
            int dotype = type.getIntValue("dotype");
            JSONObject row = new JSONObject(true);
            row.put("dotype", dotype);
            row.put("msgname", type.getString("msgname"));
            row.put("num", MineApi.unread(c, uid, dotype));
            return row;
        }).collect(Collectors.toList());
        return Reply.ok("获取成功", rows);
    }

    /**
     * The caller's agency ("agency" record less userid and status); gift carries the status as text,
     * as the app reads it: "0" none, "1" approved, "2" under review, "3" refused.
     */
    static Reply myAgency(Call c) {
        String uid = c.userId();
        if (uid == null) {
            return Reply.fail("请先登录").put("gift", "0");
        }
        JSONObject agency = c.store.byField("agency", "userid", uid);
        if (agency == null) {
            return Reply.ok("未申请").put("gift", "0");
        }
        JSONObject out = new JSONObject(true);
        out.putAll(agency);
        out.remove("userid");
        out.remove("status");
        return Reply.ok("获取成功", List.of(out)).put("gift", String.valueOf(agency.getIntValue("status")));
    }

    // ---- helpers

    private static Reply loggedIn(Call c, JSONObject user) {
        if (user.getIntValue("state") == -1) {
            return Reply.fail("该账号已被禁用");
        }
        user.put("logintime", Call.now());
        return Reply.ok("登录成功", List.of(out(c, user)));
    }

    /** The user as the app's GetMemberMessageResult reads it: without password and state, with haspwd, hasweixin/hassina/hasqq, gold and nowtime. */
    static JSONObject out(Call c, JSONObject user) {
        String uid = user.getString("userid");
        JSONObject out = new JSONObject(true);
        out.putAll(user);
        out.remove("password");
        out.remove("state");
        out.put("haspwd", isEmpty(user.getString("password")) ? 0 : 1);
        out.put("hasweixin", linkOf(c, uid, 1) == null ? 0 : 1);
        out.put("hassina", linkOf(c, uid, 2) == null ? 0 : 1);
        out.put("hasqq", linkOf(c, uid, 3) == null ? 0 : 1);
        out.put("gold", c.store.find("goldlog", r -> uid.equals(r.getString("userid")))
                .stream().mapToInt(r -> r.getIntValue("gold")).sum());
        out.put("nowtime", Call.now());
        return out;
    }

    private static JSONObject newUser(Call c, String mobile, String password) {
        int next = c.store.records("user").stream().mapToInt(r -> r.getIntValue("userid")).max().orElse(10000) + 1;
        String uid = String.valueOf(next);
        JSONObject u = new JSONObject(true);
        u.put("userid", uid);
        u.put("guserid", "zg" + uid);
        u.put("account", mobile);
        u.put("password", password);
        u.put("locke", "用户" + mobile.substring(7));
        u.put("headimg", c.baseUrl + "img/head_" + uid + ".png?w=120&h=120");
        u.put("sex", 0);
        u.put("glevel", 1);
        u.put("score", 0);
        u.put("minintegral", 0);
        u.put("maxintegral", 100);
        u.put("usertype", 0);
        u.put("referralcode", "ZG" + uid);
        u.put("yqshareurl", c.baseUrl + "page/invite?code=ZG" + uid);
        u.put("yqmimg", c.baseUrl + "img/invite_" + uid + ".png?w=300&h=300");
        u.put("headimgstate", 1);
        u.put("introstate", 1);
        u.put("bgimgstate", 1);
        u.put("lockestate", 1);
        u.put("state", 1);
        u.put("regtime", Call.now());
        return c.store.add("user", u);
    }

    /** The logged-in caller's record, or null. */
    private static JSONObject caller(Call c) {
        return c.store.byField("user", "userid", c.userId());
    }

    /**
     * Uses up the latest unused code sent to (mobile, type): true when code is it and it is less than
     * CODE_MINUTES old.
     */
    private static synchronized boolean useCode(Call c, String mobile, int type, String code) {
        List<JSONObject> sent = c.store.find("smscode", r -> r.getString("mobile").equals(mobile)
                && r.getIntValue("type") == type && r.getIntValue("used") == 0);
        if (sent.isEmpty() || code == null) {
            return false;
        }
        JSONObject last = sent.get(sent.size() - 1);
        if (!code.equals(last.getString("code")) || older(last, CODE_MINUTES)) {
            return false;
        }
        last.put("used", 1);
        return true;
    }

    /** Uses up a passed, recent code check of (mobile, type), the one with this token when token is given. */
    private static synchronized boolean useCheck(Call c, String mobile, int type, String token) {
        List<JSONObject> checks = c.store.find("codecheck", r -> r.getString("mobile").equals(mobile)
                && r.getIntValue("type") == type && r.getIntValue("used") == 0
                && (token == null || token.equals(r.getString("token"))) && !older(r, CHECK_MINUTES));
        if (checks.isEmpty()) {
            return false;
        }
        checks.get(0).put("used", 1);
        return true;
    }

    private static boolean older(JSONObject record, int minutes) {
        return LocalDateTime.parse(record.getString("time"), Call.TIME).plusMinutes(minutes).isBefore(LocalDateTime.now());
    }

    private static JSONObject link(Call c, int opentype, String openid) {
        List<JSONObject> links = c.store.find("otherlogin", r -> r.getIntValue("opentype") == opentype
                && r.getString("openid").equals(openid));
        return links.isEmpty() ? null : links.get(0);
    }

    private static JSONObject linkOf(Call c, String uid, int opentype) {
        List<JSONObject> links = c.store.find("otherlogin", r -> r.getIntValue("opentype") == opentype
                && r.getString("userid").equals(uid));
        return links.isEmpty() ? null : links.get(0);
    }

    private static void addLink(Call c, String uid, int opentype, String openid) {
        JSONObject link = new JSONObject(true);
        link.put("userid", uid);
        link.put("opentype", opentype);
        link.put("openid", openid);
        link.put("time", Call.now());
        c.store.add("otherlogin", link);
    }

    private static String platform(int opentype) {
        return opentype == 1 ? "微信" : opentype == 2 ? "微博" : opentype == 3 ? "QQ" : "";
    }

    static boolean isMobile(String text) {
        return text != null && text.matches("1\\d{10}");
    }
}
