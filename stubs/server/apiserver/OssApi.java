package apiserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * The ID-card upload: Aliyun OSS as the app's OSS SDK sees it (GET /aliosstoken, the STS token URL
 * the app builds with ApiClient.getStrParamsAndSign("app.alioss.getsts"); PUT of an object) and
 * zgappvote.submitidcard, which ApiAdClient posts to /zgappvote/submitidcard afterwards.
 * Kinds: "ststoken" (the tokens given out), "ossobject" (bucket, key, name, size, contenttype, etag,
 * data: the bytes in Base64, served back under GET /upload/<key>),
 * "idcard" (the submissions).
 */
class OssApi {

    static final long TOKEN_MILLIS = 3600_000;

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("zgappvote.submitidcard", OssApi::submitIdcard);
    }

    /**
     * The STS answer OSSAuthCredentialsProvider reads: StatusCode 200 with AccessKeyId,
     * AccessKeySecret, SecurityToken and Expiration (UTC, yyyy-MM-dd'T'HH:mm:ss'Z'), or StatusCode
     * 403 with ErrorCode and ErrorMessage when the query's Method/Params/Sign are not a signed
     * app.alioss.getsts call. Always HTTP 200, as the provider reads the body only then.
     */
    static String sts(Store store, Map<String, String> query) {
        JSONObject out = new JSONObject(true);
        JSONObject params;
        try {
            params = ApiServer.decode(query.get("Method"), query.get("Params"), query.get("Sign"));
        } catch (IllegalArgumentException e) {
            out.put("StatusCode", 403);
            out.put("ErrorCode", "InvalidRequest");
            out.put("ErrorMessage", e.getMessage());
            return out.toJSONString();
        }
        if (!"app.alioss.getsts".equals(query.get("Method"))) {
            out.put("StatusCode", 403);
            out.put("ErrorCode", "InvalidMethod");
            out.put("ErrorMessage", "接口不存在：" + query.get("Method"));
            return out.toJSONString();
        }
        long expires = System.currentTimeMillis() + TOKEN_MILLIS;
        out.put("StatusCode", 200);
        out.put("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        out.put("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        out.put("SecurityToken", UUID.randomUUID().toString());
        out.put("Expiration", ZonedDateTime.now(ZoneOffset.UTC).plusSeconds(TOKEN_MILLIS / 1000)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")));
        JSONObject token = new JSONObject(true);
        token.putAll(out);
        token.remove("StatusCode");
        String uid = params.getString("userid");
        token.put("userid", uid == null || "0".equals(uid) ? null : uid);
        token.put("expires", expires);
        token.put("time", Call.now());
        store.add("ststoken", token);
        return out.toJSONString();
    }

    /**
     * PutObject: PUT /<key> on <bucket>.oss-....aliyuncs.com (virtual-host style), PUT
     * /<bucket>/<key> when the host is an IP address (path style), or PUT /<key> on a bucket's own
     * domain (the host is taken as the bucket). Needs a live STS token of this server in
     * x-oss-security-token (else 403 with OSS's XML error). Stores the object in "ossobject" (a new
     * PUT of the same key replaces it) and answers 200 with the ETag (quoted upper-case MD5 of the
     * bytes) and x-oss-request-id.
     */
    static void put(HttpExchange ex, Store store) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        long now = System.currentTimeMillis();
        if (token == null || store.count("ststoken", r -> token.equals(r.getString("SecurityToken"))
                && r.getLongValue("expires") > now) == 0) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>InvalidAccessKeyId</Code>"
                    + "<Message>The security token you provided is invalid or expired.</Message>"
                    + "<RequestId>" + requestId + "</RequestId><HostId>" + host + "</HostId></Error>";
            ex.getResponseHeaders().set("x-oss-request-id", requestId);
            ApiServer.send(ex, 403, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String path = ex.getRequestURI().getPath().substring(1);
        boolean pathStyle = host.matches("[\\d.]+");
        int slash = path.indexOf('/');
        String bucket = pathStyle ? path.substring(0, Math.max(slash, 0))
                : host.endsWith(".aliyuncs.com") ? host.substring(0, host.indexOf('.')) : host;
        String key = pathStyle ? path.substring(slash + 1) : path;
        String etag = md5(body);

        store.remove("ossobject", r -> bucket.equals(r.getString("bucket")) && key.equals(r.getString("key")));
        JSONObject object = new JSONObject(true);
        object.put("bucket", bucket);
        object.put("key", key);
        object.put("name", key.substring(key.lastIndexOf('/') + 1));
        object.put("size", body.length);
        object.put("contenttype", ex.getRequestHeaders().getFirst("Content-Type"));
        object.put("etag", etag);
        object.put("data", Base64.getEncoder().encodeToString(body));
        object.put("time", Call.now());
        store.add("ossobject", object);

        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        ex.sendResponseHeaders(200, -1);
    }

    /**
     * The contact (alinum: a mobile number or an e-mail address) and the object keys of both card
     * sides (idcard0, idcard1), from a logged-in user without a submission under review; stored in
     * "idcard" with state 0 (under review) and whether each key is among the uploaded objects.
     */
    static Reply submitIdcard(Call c) {
        String uid = c.userId();
        if (c.store.byField("user", "userid", uid) == null) {
            return Reply.fail("请先登录");
        }
        String alinum = c.str("alinum");
        if (!UserApi.isMobile(alinum) && (alinum == null || !alinum.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))) {
            return Reply.fail("请输入正确的手机号或邮箱");
        }
        String front = c.str("idcard0");
        String back = c.str("idcard1");
        if (front == null || front.isEmpty() || back == null || back.isEmpty()) {
            return Reply.fail("请上传身份证正反面");
        }
        if (c.store.count("idcard", r -> uid.equals(r.getString("userid")) && r.getIntValue("state") == 0) > 0) {
            return Reply.fail("已提交，请等待审核");
        }
        JSONObject record = new JSONObject(true);
        record.put("userid", uid);
        record.put("alinum", alinum);
        record.put("idcard0", front);
        record.put("idcard1", back);
        record.put("uploaded0", c.store.count("ossobject", r -> front.equals(r.getString("key"))) > 0);
        record.put("uploaded1", c.store.count("ossobject", r -> back.equals(r.getString("key"))) > 0);
        record.put("state", 0);
        record.put("time", Call.now());
        c.store.add("idcard", record);
        return Reply.ok("提交成功，请等待审核", List.of(record));
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
