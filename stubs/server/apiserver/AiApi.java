package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The AI assistant and the AI writing assistant. Kinds: "aiset" (the model settings the app reads as
 * GetAISetInfo; its wsurl is this server's POST /ai/chat), "aimenu" (the assistant's menu chips,
 * GetAITopInfo, by rid: a hot-list chip (jumptype 5) gets today's hot news, a morning-paper chip (4) the
 * newest paper, a news-list chip (3) the news whose titles hold one of its "keywords") and "aireport" (the
 * reports on answers: title, the question; reportdes, type, userid, time).
 *
 * The chat endpoint stands in for the model: it answers the last "user" message of the request with the
 * stored news whose titles share the most two-character terms with it, as one chat-completion JSON
 * (choices[0].message content and reasoning_content, usage), the body the app parses, sent in CHUNK-byte
 * pieces PAUSE ms apart as a model streams it.
 */
class AiApi {

    /** How many news an answer and the related-news list hold. */
    static final int RELATED = 3;
    static final int CHUNK = 64;
    /** ms between two pieces. */
    static final int PAUSE = 40;
    /** Characters that make no search term (question words, particles). */
    private static final String STOP = "的了吗呢吧啊么什哪些有是在和与我你他请帮写篇关于怎样如何最近一个？?，,。！!、 ";

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("app.ai.deepseekinfo", c -> Reply.ok("获取成功", c.store.records("aiset")));
        m.put("app.ai.setmenuinfo", AiApi::menu);
        m.put("app.ai.aichatmore", c -> Reply.ok("获取成功", NewsApi.out(c, related(c.store, c.str("uspeak")))));
        m.put("app.ai.report", AiApi::report);
    }

    /** The menu chips by rid, each with the news its jumptype shows. */
    static Reply menu(Call c) {
        return Reply.ok("获取成功", c.store.sorted("aimenu", r -> true, "rid").stream().map(r -> {
            JSONObject o = new JSONObject(true);
            o.putAll(r);
            o.remove("keywords");
            if (r.getIntValue("jumptype") == 5) {
                o.put("hotlist", DetailApi.todayHotNews(c));
            } else if (r.getIntValue("jumptype") == 4) {
                JSONObject paper = c.store.records("paper").stream().max(Comparator.comparing(p -> p.getString("time"))).orElse(null);
                if (paper != null) {
                    JSONObject info = new JSONObject(true);
                    for (String key : List.of("title", "time", "mainimg")) {
                        info.put(key, paper.get(key));
                    }
                    info.put("subtitle", paper.getString("notes"));
                    info.put("connid", paper.getString("sid"));
                    o.put("papaerinfo", info);
                }
            } else if (r.getIntValue("jumptype") == 3) {
                List<String> words = List.of(r.getString("keywords").split(","));
                o.put("jumpnewslist", SearchApi.news(c, n -> words.stream().anyMatch(w -> n.getString("title").contains(w))));
            }
            return o;
        }).collect(Collectors.toList()));
    }

    /** Stores a report on an answer: type 1-5, and text for type 5 (其他). */
    static Reply report(Call c) {
        int type = c.num("type", 0);
        if (type < 1 || type > 5 || (type == 5 && NewsApi.isEmpty(c.str("reportdes")))) {
            return Reply.fail("请选择反馈类型");
        }
        JSONObject r = new JSONObject(true);
        r.put("title", c.str("title"));
        r.put("reportdes", c.str("reportdes"));
        r.put("type", type);
        r.put("userid", c.userId());
        r.put("time", Call.now());
        c.store.add("aireport", r);
        return Reply.ok("提交成功");
    }

    /** POST /ai/chat: {"model", "messages": [{"role", "content"}]} with "Authorization: Bearer <apikey>". */
    static void chat(HttpExchange ex, Store store) throws IOException {
        JSONObject set = store.first("aiset");
        JSONObject request;
        try {
            request = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            request = null;
        }
        if (set == null || !("Bearer " + set.getString("apikey")).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            ApiServer.send(ex, 401, "application/json", "{\"error\":{\"message\":\"invalid api key\"}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONArray messages = request == null ? null : request.getJSONArray("messages");
        String question = null;
        for (int i = messages == null ? -1 : messages.size() - 1; i >= 0 && question == null; i--) {
            if ("user".equals(messages.getJSONObject(i).getString("role"))) {
                question = messages.getJSONObject(i).getString("content");
            }
        }
        if (NewsApi.isEmpty(question)) {
            ApiServer.send(ex, 400, "application/json", "{\"error\":{\"message\":\"no user message\"}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String q = question.trim();
        List<JSONObject> news = related(store, q);
        StringBuilder answer = new StringBuilder();
        if (news.isEmpty()) {
            answer.append("暂时没有找到与“").append(q).append("”相关的新闻，换个说法试试吧。");
        } else {
            answer.append("关于“").append(q).append("”，晨光新闻有这些报道：");
            for (int i = 0; i < news.size(); i++) {
                answer.append("\n").append(i + 1).append(". ").append(news.get(i).getString("title"))
                        .append("（").append(news.get(i).getString("releasetime"), 0, 10).append("）");
            }
        }
        JSONObject message = new JSONObject(true);
        message.put("role", "assistant");
        message.put("content", answer.toString());
        message.put("reasoning_content", "\n检索词：" + String.join("、", terms(q)) + "；找到" + news.size() + "条相关新闻。\n");
        JSONObject choice = new JSONObject(true);
        choice.put("index", 0);
        choice.put("message", message);
        choice.put("finish_reason", "stop");
        JSONObject usage = new JSONObject(true);
        usage.put("prompt_tokens", messages.toJSONString().length());
        usage.put("completion_tokens", answer.length());
        usage.put("total_tokens", messages.toJSONString().length() + answer.length());
        JSONObject out = new JSONObject(true);
        out.put("object", "chat.completion");
        out.put("model", request.getString("model"));
        out.put("choices", List.of(choice));
        out.put("usage", usage);

        byte[] body = out.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream os = ex.getResponseBody()) {
            for (int from = 0; from < body.length; from += CHUNK) {
                os.write(body, from, Math.min(CHUNK, body.length - from));
                os.flush();
                Thread.sleep(PAUSE);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The RELATED news sharing the most terms with the text, then the newest. */
    static List<JSONObject> related(Store store, String text) {
        Set<String> terms = terms(Objects.toString(text, ""));
        Function<JSONObject, Long> score = n -> terms.stream().filter(n.getString("title")::contains).count();
        return store.find("news", n -> n.getIntValue("isrecmd") == 0 && n.getString("releasetime") != null && score.apply(n) > 0).stream()
                .sorted(Comparator.comparing(score).thenComparing(n -> n.getString("releasetime")).reversed())
                .limit(RELATED).collect(Collectors.toList());
    }

    /** The text's two-character terms without a STOP character. */
    static Set<String> terms(String text) {
        Set<String> terms = new LinkedHashSet<>();
        for (int i = 0; i + 2 <= text.length(); i++) {
            if (STOP.indexOf(text.charAt(i)) < 0 && STOP.indexOf(text.charAt(i + 1)) < 0) {
                terms.add(text.substring(i, i + 2));
            }
        }
        return terms;
    }
}
