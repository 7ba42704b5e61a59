package http.cache;

import java.util.List;
import java.util.Map;

/** The HTTP cache's entries, as HttpCacheHeaders builds them from a response's headers. */
public class HttpCache {
    public static class CacheEntry {
        public String etag;
        public long expiration;
        public long serverDate;
        public long lastModified;
        public Map<String, List<String>> responseHeaders;
    }
}
