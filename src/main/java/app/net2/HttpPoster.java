/*
 * Sends a blocking HTTP POST with a form-encoded body. post adds the request's query parameters to
 * its URL, opens an HttpURLConnection, and sets headers through applyHeaders and timeouts. It then
 * writes the body with writeForm and picks the success or error stream by status code. Checked
 * exceptions from any step pass through sneakyThrow and reach the caller unchecked, and the inner
 * finally disconnects the connection whether the call returns or throws.
 */
package app.net2;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;

/**
 * 请求工具
 * 主要是对目标请求进行接口组装，然后进行网络请求。
 * 可设置超时时间，查询参数： Params; 和 body 体内容：Body
 */
public final class HttpPoster {

    //发送post请求，阻塞的
    public static HttpResponse post(HttpRequest request) {
        try {
            HttpURLConnection conn = null;
            String baseUrl = request.url;

            if (request.queryParams != null && request.queryParams.size() != 0 && !TextUtils.isEmpty(baseUrl)) {
                // 向baseUrl后拼接键值对参数。
                Uri uri = Uri.parse(baseUrl);
                if (!request.queryParams.isEmpty()) {
                    Uri.Builder uriBuilder = uri.buildUpon();
                    for (String key : request.queryParams.keySet()) {
                        uriBuilder.appendQueryParameter(key, String.valueOf(request.queryParams.get(key)));
                    }
                    uri = uriBuilder.build();
                }
                if (uri != null) {
                    baseUrl = uri.toString();
                }
            }

            // A null or empty URL fails here with MalformedURLException, which reaches the caller
            // unchecked through the outer catch.
            URL url = new URL(baseUrl);
            conn = (HttpURLConnection) url.openConnection();

            try {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");

                Bundle headers = new Bundle();
                // 配置请求格式为表单数据
                headers.putString("Content-Type", "application/x-www-form-urlencoded");
                // 添加请求头
                applyHeaders(conn, headers);

                conn.setDoInput(true);   // 允许输入流，即允许下载
                conn.setDoOutput(true);  // 允许输出流，即允许上传
                conn.setUseCaches(false);

                //读取超时，读取服务器响应数据的超时时间
                conn.setReadTimeout(request.readTimeout);
                //连接超时，连接服务器的超时时间
                conn.setConnectTimeout(request.connectTimeout);

                conn.connect();
                // 写入 body 表单参数
                OutputStream os = conn.getOutputStream();
                writeForm(os, request);

                InputStream is = null;
                // Any status other than 200, including other 2xx codes, reads getErrorStream,
                // which can return null when the server sends no body, leaving HttpResponse.stream
                // null.
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                } else {
                    is = conn.getErrorStream();
                }
                HttpResponse response = new HttpResponse(is);
                return response;

            } catch (Exception e) {
                throw e;
            } finally {
                if (null != conn) {
                    conn.disconnect();
                }
            }
        } catch (Throwable t) {
            // Rethrows the original Throwable unwrapped, so a caller can receive an IOException
            // even though post declares none.
            throw sneakyThrow(t);
        }
    }

    //向HttpURLConnection写数据Form数据
    public static void writeForm(OutputStream os, HttpRequest request) {
        Bundle formParams = request.bodyParams;
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        // 拼接请求参
        for (String key : formParams.keySet()) {

            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("&");
            }
            // A null value becomes the text null, and URLEncoder turns spaces into plus signs: {q:
            // "a b", n: 2} yields q=a+b&n=2, with pair order following the Bundle's key order.
            String value = String.valueOf(formParams.get(key));

            try {
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=");
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        try {
            DataOutputStream outputStream = new DataOutputStream(os);
            outputStream.write(sb.toString().getBytes("UTF-8"));
            // Closing the wrapper also closes the connection's output stream, which ends the body
            // before post asks for the response code.
            outputStream.close();
        } catch (IOException e) {

            // Write errors are rethrown unchecked, so post does not go on to read the response.
            throw sneakyThrow(e);
        }

    }

    //向HttpURLConnection添加头信息

    public static void applyHeaders(HttpURLConnection conn, Bundle headers) {
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            // addRequestProperty appends rather than replaces, so a key already set on the
            // connection gains a second value.
            conn.addRequestProperty(key, String.valueOf(headers.get(key)));
        }
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed, and
        // the erased cast rethrows the original object; the return type only lets callers write
        // throw sneakyThrow(t).
        throw (T) thrown;
    }
}
