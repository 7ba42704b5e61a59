package apiserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.function.Function;

/**
 * Picture uploads (app.system.pictureadd: a multipart POST whose Method, Params and Sign ride in the
 * query, the picture in the part "file") and the provinces with their cities (govaffair.personal.provincecity,
 * from "provincecity": name, citylist). An upload is kept in "picture" (name, type, size, the bytes in base64)
 * and served back at GET /upload/<id>-<name>; the reply's msg and gift (what the profile and the
 * account application save) are that URL.
 */
class PictureApi {

    static void register(Map<String, Function<Call, Reply>> m) {
        m.put("govaffair.personal.provincecity", c -> Reply.ok("获取成功", c.store.records("provincecity")));
    }

    /** The multipart body's first file part (the call names only the picture, no user). */
    static Reply add(Call c, String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return Reply.fail("没有上传文件");
        }
        byte[] boundary = ("--" + contentType.substring(b + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        int headEnd = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = headEnd < 0 ? -1 : indexOf(body, boundary, headEnd);
        if (end < 0) {
            return Reply.fail("没有上传文件");
        }
        String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
        int f = head.indexOf("filename=\"");
        String name = f < 0 ? c.str("picturename") : head.substring(f + 10, head.indexOf('"', f + 10));
        int t = head.toLowerCase().indexOf("content-type:");
        String type = t < 0 ? "application/octet-stream" : head.substring(t + 13).split("\r\n")[0].trim();
        byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, end - 2);
        if (data.length == 0) {
            return Reply.fail("文件为空");
        }
        JSONObject picture = new JSONObject(true);
        picture.put("name", name.replaceAll("[^\\w.-]", "_"));
        picture.put("type", type);
        picture.put("size", data.length);
        picture.put("data", Base64.getEncoder().encodeToString(data));
        picture.put("time", Call.now());
        c.store.add("picture", picture);
        String url = c.baseUrl + "upload/" + picture.getString("id") + "-" + picture.getString("name");
        return Reply.ok(url).put("gift", url);
    }

    /** GET /upload/<id>-<name>: the stored picture; GET /upload/<key>: an object put to OSS; else 404. */
    static void get(HttpExchange ex, Store store, String file) throws IOException {
        int dash = file.indexOf('-');
        JSONObject picture = dash < 0 ? null : store.byField("picture", "id", file.substring(0, dash));
        JSONObject object = store.byField("ossobject", "key", file);
        if (picture != null && file.substring(dash + 1).equals(picture.getString("name"))) {
            ApiServer.send(ex, 200, picture.getString("type"), Base64.getDecoder().decode(picture.getString("data")));
        } else if (object != null) {
            ApiServer.send(ex, 200, object.getString("contenttype"), Base64.getDecoder().decode(object.getString("data")));
        } else {
            ApiServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
