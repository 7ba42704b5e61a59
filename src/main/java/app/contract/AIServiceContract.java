package app.contract;

import android.view.View;

/**
 * Takes over taps on links in text built by HtmlLinkUtils.fromHtmlWithClickHandler, instead of
 * the default routing.
 */
public interface AIServiceContract {
    void onLinkClick(View view, String url);
}
