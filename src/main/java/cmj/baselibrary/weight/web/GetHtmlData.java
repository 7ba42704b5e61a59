package cmj.baselibrary.weight.web;

import android.text.TextUtils;

import org.jsoup.Jsoup;

import cmj.baselibrary.data.result.GetNewsListResult;

/**
 * Builds the HTML pages shown in the article WebViews and turns article HTML into text.
 */
public class GetHtmlData {

    private static final String STYLE = "<style>"
            + "body{margin:0;padding:0 0 16px 0;font-size:17px;line-height:1.75;color:#222;"
            + "word-wrap:break-word;word-break:break-all;-webkit-text-size-adjust:none;}"
            + "p{margin:0 0 14px 0;}"
            + "img,video,iframe,embed{max-width:100%!important;height:auto!important;}"
            + "img{display:block;margin:8px auto;}"
            + "table{max-width:100%;border-collapse:collapse;}"
            + "a{color:#F0554A;text-decoration:none;}"
            + ".relate-news{margin:0;padding:10px 0;color:#F16822;font-size:16px;border-bottom:1px solid #E5E5E5;}"
            + ".relate-news-last{margin-bottom:14px;}"
            + "</style>";

    private static final String GRAY_STYLE = "<style>html{-webkit-filter:grayscale(100%);filter:grayscale(100%);}</style>";

    // updateImg(i) is called by DownloadWebImgTask once the i-th picture is saved: it swaps the
    // placeholder for the saved file that HtmlParser put in src_link.
    private static final String SCRIPT = "<script>"
            + "function updateImg(i){var img=document.getElementsByTagName('img')[i];"
            + "if(img){var s=img.getAttribute('src_link');if(s){img.src=s;}}}"
            + "</script>";

    public static String getHtmlData(String body) {
        return getHtmlData(body, false);
    }

    /**
     * A whole page around the article body; gray renders it in grayscale.
     */
    public static String getHtmlData(String body, boolean gray) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\">"
                + STYLE + (gray ? GRAY_STYLE : "") + SCRIPT
                + "</head><body>" + (body == null ? "" : body) + "</body></html>";
    }

    /**
     * One line linking a related article, put above the article body. A tap opens it through the
     * page's CommonJS.goWhere. The last line gets extra space below it.
     */
    public static String getRelateNewsHtml(GetNewsListResult news, boolean last) {
        String call = "CommonJS.goWhere(" + news.conntype + ",'" + jsString(news.connid) + "','"
                + jsString(news.newsid) + "','" + jsString(news.veer) + "')";
        return "<p class=\"relate-news" + (last ? " relate-news-last" : "") + "\" onclick=\""
                + TextUtils.htmlEncode(call) + "\">" + TextUtils.htmlEncode(news.title == null ? "" : news.title)
                + "</p>";
    }

    /**
     * The visible text of the HTML, without tags, scripts or pictures (for reading aloud).
     */
    public static String HtmlToText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Jsoup.parse(html).text();
    }

    /**
     * Drops every tag except line breaks and turns newlines into br, so the result, passed to
     * Html.fromHtml, shows as plain text that keeps its lines.
     */
    public static String htmlToTextOutBr(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return html.replaceAll("\r\n|\r|\n", "<br>")
                .replaceAll("(?i)<(?!/?br\\b)[^>]*>", "");
    }

    private static String jsString(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
