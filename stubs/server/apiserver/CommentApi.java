package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Comments (kind "comment": cid, conntype, newsid, userid, locke, headimg, bodys, addtime, support,
 * ishot) and their likes (kind "commentsupport": cid, liker, time). The hot-comment list's gift is
 * its header picture, as for the long-image and life-view lists.
 */
class CommentApi {

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("news.about.hotcommentlist", c -> Reply.ok("获取成功", c.page(hot(c)))
                .put("gift", c.baseUrl + "img/hotcomments_head.png?w=750&h=461"));
        m.put("news.comment.newsupport", CommentApi::support);
    }

    /** The hot comments (ishot 1), newest first, each with the title of its news. */
    static List<JSONObject> hot(Call c) {
        return c.store.find("comment", r -> r.getIntValue("ishot") == 1).stream()
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("addtime")).reversed())
                .map(r -> {
                    JSONObject o = new JSONObject(true);
                    o.putAll(r);
                    JSONObject news = c.store.byField("news", "newsid", r.getString("newsid"));
                    o.put("title", news == null ? "" : news.getString("title"));
                    return o;
                }).collect(Collectors.toList());
    }

    /**
     * Likes the comment "commentid" (or "connid" when there is none: the hot-comment list sends the
     * comment's id there): its support goes up by one and data carries it. The liker is the user, or
     * the device (mobid) when nobody is logged in. A second like by the same liker is refused (state 0,
     * "您已经点过赞了") and changes nothing. Success has an empty msg, because the app toasts any msg
     * that comes back with a like.
     */
    static synchronized Reply support(Call c) {
        String cid = NewsApi.isEmpty(c.str("commentid")) ? c.str("connid") : c.str("commentid");
        JSONObject comment = c.store.byField("comment", "cid", cid);
        if (comment == null) {
            return Reply.fail("评论不存在");
        }
        String liker = c.userId() != null ? c.userId() : "mobid:" + c.str("mobid");
        if (c.store.count("commentsupport", r -> cid.equals(r.getString("cid")) && liker.equals(r.getString("liker"))) > 0) {
            return Reply.fail("您已经点过赞了");
        }
        JSONObject like = new JSONObject(true);
        like.put("cid", cid);
        like.put("liker", liker);
        like.put("time", Call.now());
        c.store.add("commentsupport", like);
        comment.put("support", comment.getIntValue("support") + 1);

        JSONObject out = new JSONObject(true);
        out.put("cid", cid);
        out.put("support", comment.getIntValue("support"));
        return Reply.ok("", List.of(out));
    }
}
