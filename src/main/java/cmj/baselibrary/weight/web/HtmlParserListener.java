package cmj.baselibrary.weight.web;

/**
 * Receives the HTML once HtmlParser has rewritten it.
 */
public interface HtmlParserListener {
    void finishHtmlParser(String html);
}
