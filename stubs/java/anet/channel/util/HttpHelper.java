// Stand-in for Alibaba's network SDK (anet.channel), which the registry does not serve: the header
// lookup that http.cache.HttpCacheHeaders calls.
package anet.channel.util;

import java.util.List;
import java.util.Map;

public class HttpHelper {

    /** The first value of the header named key (names compared ignoring case), or null. */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        if (headers == null || key == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (key.equalsIgnoreCase(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }
}
