/*
 * Turns HTTP response headers into a cache entry and converts between HTTP date strings and epoch
 * milliseconds. buildCacheEntry reads the Cache-Control, Date, Expires, Last-Modified and ETag
 * headers through HttpHelper, turns the date headers into numbers with parseHttpDate, and works
 * out an absolute expiration time from the current clock. Both date methods use the per-thread
 * SimpleDateFormat from getDateFormat. A date that cannot be parsed becomes 0, and the expiration
 * logic treats 0 as absent.
 */
package http.cache;

import anet.channel.util.HttpHelper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 构建缓存 缓存有关的HEADER操作
 */

public class HttpCacheHeaders {

    /**
     * Applied to the shared format so that the literal 'GMT' in the pattern matches the zone
     * actually used to parse and format.
     */
    public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance; the slot stays
     * empty until getDateFormat first runs on that thread.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_CACHE
            = new ThreadLocal<SimpleDateFormat>();

    /**
     * Returns epoch milliseconds, or 0 for an empty string or any failed or partial parse; the
     * length check runs before the try, so callers must pass a non-null string.
     */
    public static long parseHttpDate(String dateString) {
        if (dateString.length() == 0) {
            return 0L;
        }
        try {
            ParsePosition position = new ParsePosition(0);
            // getDateFormat() 方法返回一个 SimpleDateFormat 对象
            // parse() 方法调用 SimpleDateFormat.parse() 方法
            Date result = getDateFormat().parse(dateString, position);
            // A parse with a ParsePosition stops at the first mismatch instead of throwing, so
            // this check rejects trailing text; on a total failure the index stays 0 and this
            // returns before result is used.
            if (position.getIndex() != dateString.length()) {
                return 0L;
            }
            return result.getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * 根据HTTP响应头中的缓存控制信息构建缓存实体
     * 解析
     */
    public static HttpCache.CacheEntry buildCacheEntry(Map<String, List<String>> responseHeaders) {
        // Captured once so every expiration below is measured from the same instant.
        final long now = System.currentTimeMillis();

        long serverExpires = 0;
        long lastModified = 0;
        long serverDate = 0;

        long maxAge = 0;
        boolean hasCacheControl = false;

        String serverEtag = null;

        String headerValue;
        headerValue = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "Cache-Control");
        if (headerValue != null) {
            // split() 根据给定正则表达式的匹配拆分此字符串，即以 , 分割字符串
            final String[] tokens = headerValue.split(",");
            boolean noCache = false;
            // Tokens are handled in order and "no-store" anywhere returns null at once; "no-cache"
            // forces maxAge to 0 and stops later max-age tokens, so both "max-age=60, no-cache"
            // and "no-cache, max-age=60" end with maxAge 0.
            for (int i = 0; i < tokens.length; i++) {
                final String token = tokens[i].trim();
                if (token.equals("no-store")) {
                    return null;
                } else if (token.equals("no-cache")) {
                    maxAge = 0;
                    noCache = true;
                } else if (token.startsWith("max-age=") && !noCache) {
                    try {
                        // Index 8 skips the "max-age=" prefix; a non-numeric value is swallowed
                        // and maxAge keeps its earlier value.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception e) {
                    }
                }
            }
            // Any Cache-Control header sets this, even one without max-age, so a lone "public"
            // still makes the Expires header ignored and gives expiration = now.
            hasCacheControl = true;
        }

        headerValue = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "Date");
        if (headerValue != null) {
            serverDate = parseHttpDate(headerValue);
        }

        headerValue = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "Expires");
        if (headerValue != null) {
            serverExpires = parseHttpDate(headerValue);
        }

        headerValue = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "Last-Modified");
        if (headerValue != null) {
            lastModified = parseHttpDate(headerValue);
        }

        serverEtag = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "ETag");


        long expiration = 0;
        if (hasCacheControl) { //maxage是优先
            // Example: max-age=60 gives now + 60000 ms.
            expiration = now + maxAge * 1000;
        } else {     //重点判断expires时间
            // 解析时间有可能为空 导致下面的计算错误
            boolean hasExpires = serverDate > 0 && serverExpires >= serverDate;
            // Expires is used only as a span after the server's Date, so client and server clocks
            // need not agree: Date 10:00:00 and Expires 10:05:00 give now + 300000 ms.
            if (hasExpires) { // 服务器返回的启动时间和过期时间正常的话
                expiration = now + (serverExpires - serverDate);
            } else if (lastModified > 0) {
                // With only Last-Modified, the entry is kept but is already stale.
                expiration = now;
            }
        }

        // Reached with 0 only when there is no Cache-Control header, no usable Date/Expires pair
        // and no Last-Modified, so an ETag alone is enough to keep the entry.
        if (expiration == 0 && serverEtag == null) {
            return null;
        }
        HttpCache.CacheEntry entry = new HttpCache.CacheEntry();

        entry.etag = serverEtag;
        entry.expiration = expiration;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        // The caller's header map is stored as given, not copied here.
        entry.responseHeaders = responseHeaders;

        return entry;
    }

    /**
     * Uses the same GMT pattern that parseHttpDate accepts, so formatted values parse back to the
     * same second.
     */
    public static String formatHttpDate(long time) {
        return getDateFormat().format(new Date(time));
    }

    public static SimpleDateFormat getDateFormat() {
        SimpleDateFormat dateFormat = DATE_FORMAT_CACHE.get();
        // Created lazily on the first call in each thread, then reused from the ThreadLocal.
        if (dateFormat == null) {
            // RFC 2616 时间格式类似
            // Wdy, DD Mon YYYY HH:MM:SS GMT
            dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            dateFormat.setTimeZone(GMT_ZONE);
            DATE_FORMAT_CACHE.set(dateFormat);
        }
        return dateFormat;
    }

}
