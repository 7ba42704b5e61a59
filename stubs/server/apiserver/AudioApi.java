package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Audio programmes and the read-aloud news. Kinds: "audio" (a programme episode: GetAudioDetailsResult
 * fields; cid, its programme; isrecmd, recommended; releasetime), "audioclass" (a programme: cid, name,
 * sort), "audioshare" (aid, userid, time), "wbb" (the wbb playlist's news: GetNewsListResult fields with
 * mediaUrl, the audio, and videotime, its length) and "playaudio" (a read-aloud of a news: newsid,
 * dotype, userid, time). An episode's comments, likes and collections are InteractApi's records of
 * conntype AUDIO whose connid is its aid.
 */
class AudioApi {

    /** The audio conntype (CommentType.AUDIO). */
    static final int AUDIO = 5;

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("video.listening.detail", AudioApi::detail);
        m.put("video.listening.list", AudioApi::list);
        m.put("video.listening.catelist", AudioApi::cateList);
        m.put("video.listening.share", AudioApi::share);
        m.put("news.information.playaudio", AudioApi::playAudio);
        m.put("news.information.wbblist", c -> Reply.ok("获取成功", c.page(wbb(c))));
    }

    /** The episode "aid" with its programme's name (cname), counts and the caller's collect state. */
    static Reply detail(Call c) {
        JSONObject audio = c.store.byField("audio", "aid", c.str("aid"));
        if (audio == null) {
            return Reply.fail("音频不存在");
        }
        JSONObject o = out(c, audio);
        JSONObject programme = c.store.byField("audioclass", "cid", audio.getString("cid"));
        o.put("cname", programme == null ? "" : programme.getString("name"));
        return Reply.ok("获取成功", List.of(o));
    }

    /**
     * One page of episodes, newest first: those of the programme "cid" when it is given, only the
     * recommended ones with isrecmd 1.
     */
    static Reply list(Call c) {
        Predicate<JSONObject> test = r -> true;
        String cid = c.str("cid");
        if (!NewsApi.isEmpty(cid) && !"0".equals(cid)) {
            test = r -> cid.equals(r.getString("cid"));
        }
        if (c.num("isrecmd", 0) == 1) {
            test = test.and(r -> r.getIntValue("isrecmd") == 1);
        }
        return Reply.ok("获取成功", c.page(newest(c, test)).stream().map(r -> out(c, r)).collect(Collectors.toList()));
    }

    /** The programmes in "sort" order, each with its episodes (clist), newest first. */
    static Reply cateList(Call c) {
        return Reply.ok("获取成功", c.store.sorted("audioclass", r -> true, "sort").stream().map(k -> {
            JSONObject o = new JSONObject(true);
            o.putAll(k);
            o.put("clist", newest(c, r -> k.getString("cid").equals(r.getString("cid"))).stream()
                    .map(r -> out(c, r)).collect(Collectors.toList()));
            return o;
        }).collect(Collectors.toList()));
    }

    /** Stores a share of "aid"; data: the episode with its sharenum. */
    static Reply share(Call c) {
        JSONObject audio = c.store.byField("audio", "aid", c.str("aid"));
        if (audio == null) {
            return Reply.fail("音频不存在");
        }
        JSONObject share = new JSONObject(true);
        share.put("aid", audio.getString("aid"));
        share.put("userid", c.userId());
        share.put("time", Call.now());
        c.store.add("audioshare", share);
        return Reply.ok("分享成功", List.of(out(c, audio)));
    }

    /** Stores a read-aloud of the news "newsid"; data: the news id and how often it was read aloud. */
    static Reply playAudio(Call c) {
        String newsid = c.str("newsid");
        if (NewsApi.isEmpty(newsid)) {
            return Reply.fail("新闻不存在");
        }
        JSONObject play = new JSONObject(true);
        play.put("newsid", newsid);
        play.put("dotype", c.num("dotype", 0));
        play.put("userid", c.userId());
        play.put("time", Call.now());
        c.store.add("playaudio", play);
        JSONObject out = new JSONObject(true);
        out.put("newsid", newsid);
        out.put("playnum", c.store.count("playaudio", r -> newsid.equals(r.getString("newsid"))));
        return Reply.ok("成功", List.of(out));
    }

    /** The wbb playlist's news, newest first. */
    static List<JSONObject> wbb(Call c) {
        return c.store.find("wbb", r -> true).stream()
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("releasetime")).reversed())
                .collect(Collectors.toList());
    }

    private static List<JSONObject> newest(Call c, Predicate<JSONObject> test) {
        return c.store.find("audio", test).stream()
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("releasetime")).reversed())
                .collect(Collectors.toList());
    }

    private static JSONObject out(Call c, JSONObject audio) {
        String aid = audio.getString("aid");
        JSONObject o = new JSONObject(true);
        o.putAll(audio);
        // In a list an episode's cname is empty: a row with a name is the list's programme header.
        o.put("cname", "");
        o.put("commentnum", c.store.count("comment", InteractApi.on(AUDIO, aid)));
        o.put("supportnum", c.store.count("support", InteractApi.on(AUDIO, aid)));
        o.put("sharenum", c.store.count("audioshare", r -> aid.equals(r.getString("aid"))));
        o.put("iscollection", InteractApi.collected(c, AUDIO, aid) ? 1 : 0);
        return o;
    }
}
