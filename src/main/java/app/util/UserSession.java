package app.util;

import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * The login session as web pages see it: their cookies.
 */
public final class UserSession {

    private UserSession() {
    }

    /**
     * Lets the page keep its own cookies and those of the frames it embeds.
     */
    public static void setupWebView(WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    /**
     * Forgets every web cookie, so no page stays logged in after the user logs out.
     */
    public static void clear() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
