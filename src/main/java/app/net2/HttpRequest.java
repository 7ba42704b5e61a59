/*
 * Holds one request's URL, query and body Bundles, two HashMaps and timeouts in milliseconds,
 * filled from a Builder whose public fields the caller sets directly.
 */
package app.net2;

import android.os.Bundle;

import java.util.HashMap;

/**
 * HttpPoster 中关联
 * 参数组装类
 */
public final class HttpRequest {
    public String url;          // 请求的url
    public Bundle queryParams;  // 请求的参数
    public Bundle bodyParams;
    public int connectTimeout;
    public int readTimeout;
    public HashMap dataMap;
    public HashMap extraMap;

    /**
     * Copies each Builder collection into a fresh Bundle or HashMap with putAll, so later changes
     * to the Builder's collections do not reach this request; the stored values themselves are
     * shared, not cloned.
     */
    public HttpRequest(Builder builder) {
        this.queryParams = new Bundle();
        this.bodyParams = new Bundle();
        this.dataMap = new HashMap();
        this.extraMap = new HashMap();

        this.url = builder.url;
        this.queryParams.putAll(builder.queryParams);
        this.bodyParams.putAll(builder.bodyParams);
        this.dataMap.putAll(builder.dataMap);
        this.extraMap.putAll(builder.extraMap);
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public static final class Builder {
        public String url;         // 请求链接
        public Bundle queryParams; // 查询参数
        public Bundle bodyParams;  // body 参数信息
        public HashMap dataMap;
        public HashMap extraMap;
        public int connectTimeout;
        public int readTimeout;

        public Builder() {
            // 创建对象
            this.queryParams = new Bundle();
            this.bodyParams = new Bundle();
            this.dataMap = new HashMap();
            this.extraMap = new HashMap();
            // Defaults are 30000 ms to connect and 60000 ms to read; HttpPoster passes them
            // unchanged to HttpURLConnection, where 0 means no timeout.
            this.connectTimeout = 30000;
            this.readTimeout = 60000;
        }
    }
}
