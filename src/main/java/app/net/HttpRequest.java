/*
 * Describes a mutable HTTP request. Callers set the method, headers, timeouts, body, host, path,
 * params, priority and tag, and read them back through the matching getters. The URI, URL, chunk,
 * follow-redirects setter, isUseCache and retry-count setter members are marked deprecated.
 */
package app.net;

import anet.channel.request.BodyEntry;

import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

public interface HttpRequest {
    @Deprecated
    URI getURI();
    @Deprecated
    void setURI(URI uri);
    String getMethod();
    void setMethod(String method);

    Map<String, String> getHeaderMap();


    List<Header> getAllHeaders();
    /**
     * Returns an array for one name, so several headers can share that name. getHeaderValue
     * returns a single String, and getHeaderMap, being a Map of String to String, holds one value
     * per name.
     */
    Header[] getHeaders(String name);
    void addHeaderEntry(Header header);
    void addHeader(String name, String value);
    void removeHeader(Header header);


    void setHeaders(List<Header> headers);
    void setHeader(String name, String value);
    String getHeaderValue(String name);

    void setReadTimeout(int readTimeout);
    void setConnectTimeout(int connectTimeout);
    int getReadTimeout();
    int getConnectTimeout();
    /**
     * The non-deprecated way to attach a body; setChunk takes the older RequestChunk type.
     */
    void setBodyEntry(BodyEntry bodyEntry);
    @Deprecated
    void setChunk(RequestChunk chunk);
    BodyEntry getBodyEntry();
    @Deprecated
    RequestChunk getChunk();
    String getBodyText();

    /**
     * 是否需要重定向
     */
    @Deprecated
    void setFollowRedirects(boolean follow);
    /**
     * Not deprecated, unlike setFollowRedirects above, so the redirect flag can still be read.
     */
    boolean isFollowRedirects();
    @Deprecated
    boolean isUseCache();

    /**
     * 是否需要检查缓存
     */
    void setUseCache(boolean use);


    /**
     * Still current, while its setter below is deprecated.
     */
    int getRetryCount();
    /**
     * 设置重试次数
     */
    @Deprecated
    void setRetryCount(int retryCount);


    @Deprecated
    URL getURL();
    void setHost(String host);
    void setPath(String path);
    void setPriority(int sPriority);
    String getPath();
    String getHost();
    void setParams(List<HttpParam> params);
    List<HttpParam> getParams();
    void setTag(String sTag);
    String getTag();
}
