/*
 * HtmlParser subclass that produces the final page by passing the parsed body's HTML to
 * GetHtmlData, together with the showGray flag given at construction.
 */
package cmj.baselibrary.weight.web;

import org.jsoup.nodes.Document;

public class CnbetaHtmlParser extends HtmlParser {

  private boolean showGray = false;

  public CnbetaHtmlParser(String mContent, HtmlParserListener listener,
                          boolean showGray) {
    super(mContent, listener);
    this.showGray = showGray;
  }

  @Override
  public String handleDocument(Document document) {
    return GetHtmlData.getHtmlData(document.body().html(),showGray);
  }


}
