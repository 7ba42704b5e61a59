/*
 * Turns an HTML string into styled text whose links open through a click handler chosen here.
 * fromHtmlWithClickHandler parses the HTML, then applyLinkSpan lays a ClickableSpan over the range
 * of each URLSpan it finds. A click goes to the given AIServiceContract when there is one.
 * Otherwise it goes through the Router, either to an in-app web page or straight to the URL.
 */
package app.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import app.contract.AIServiceContract;

import cmj.baselibrary.R;
import cmj.baselibrary.data.result.WebMessage;

import com.xiaojinzi.component.impl.Router;

public class HtmlLinkUtils {


    public static CharSequence fromHtmlWithLinks(Context context, String html, boolean internalLink, int linkColor) {
        // A null handler makes every link click use the Router branch.
        return fromHtmlWithClickHandler(context, html, internalLink, linkColor, null);
    }


    public static CharSequence fromHtmlWithClickHandler(final Context context, String html, final boolean internalLink, final int linkColor,final AIServiceContract handler) {
        //修复html中多余的 "/"
        Spanned htmlContent = Html.fromHtml(html.replaceAll("/</", "</"));
        SpannableStringBuilder spans = new SpannableStringBuilder(htmlContent);
        URLSpan[] urlSpans = spans.getSpans(0, htmlContent.length(), URLSpan.class);
        for (URLSpan url : urlSpans) {
            applyLinkSpan(context, spans, url, internalLink, linkColor,handler);
        }
        return spans;
    }

    public static void applyLinkSpan(final Context context, SpannableStringBuilder spans,
                                      final URLSpan span, final boolean internalLink, final int linkColor,final AIServiceContract handler) {
        // Start, end and flags are copied from the URLSpan so the new span covers exactly the same
        // text. The URLSpan itself stays in the builder.
        int start = spans.getSpanStart(span);
        int end = spans.getSpanEnd(span);
        int flags = spans.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
               if(handler != null){
                   handler.onLinkClick(view,span.getURL());
               }
               else {
                   // With internalLink set, the URL is wrapped in a WebMessage under the key
                   // "message" and opened at the ZXWebViewVC path. Otherwise the URL itself is
                   // used as the route.
                   if (internalLink) {
                       Router.with()
                               .host("app")
                               .path("ZXWebViewVC")
                               .putSerializable("message", new WebMessage(span.getURL(), 1))
                               .forward();
                   } else {
                       Router.with()
                               .url(span.getURL())
                               .forward();
                   }
               }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // A positive linkColor is treated as a color resource id. Zero or a negative value
                // falls back to base_red_light, and links are never underlined.
                if (linkColor > 0) {
                    ds.setColor(context.getResources().getColor(linkColor));
                } else {
                    ds.setColor(context.getResources().getColor(R.color.base_red_light));
                }
                ds.setUnderlineText(false);
            }
        };
        spans.setSpan(clickable, start, end, flags);
    }


}
