/*
 * Plain data for a text that carries inline spans. Each TextSpanItem marks a range from start to
 * end with a LinkType, and either a url and title or a text. The fields are public and the getters
 * and setters do no checking, so nothing here ensures that a range fits inside the text.
 */
package cmj.baselibrary.weight.expandabletextview;

import java.util.List;

public class ExpandableText {
    public String             text;
    public List<TextSpanItem> items;

    public String getText() {return text;}

    public List<TextSpanItem> getItems() {return items;}

    public void setText(String text) {this.text = text;}

    public void setItems(List<TextSpanItem> items) {this.items = items;}

    public static class TextSpanItem {

        public String   title;
        public String   url;
        public String   text;
        public int      start;
        public int      end;
        public LinkType linkType;

        /**
         * Constructor for link-style spans: it sets url and title and leaves text null.
         */
        public TextSpanItem(int start, int end, String url, String title, LinkType linkType) {
            this.start = start;
            this.end = end;
            this.url = url;
            this.title = title;
            this.linkType = linkType;
        }

        public int getEnd() {return end;}

        public String getUrl() {return url;}

        public String getTitle() {return title;}

        public int getStart() {return start;}

        public String getText() {return text;}

        public void setEnd(int end) {this.end = end;}

        public void setUrl(String url) {this.url = url;}

        /**
         * Named getType although the field is linkType.
         */
        public LinkType getType() {return linkType;}

        public void setTitle(String title) {this.title = title;}

        public void setStart(int start) {this.start = start;}

        public void setLinkType(LinkType linkType) {this.linkType = linkType;}

        public void setText(String text) {this.text = text;}

        /**
         * Constructor for text spans: it sets text and leaves url and title null.
         */
        public TextSpanItem(int start, int end, String text, LinkType linkType) {
            this.start = start;
            this.end = end;
            this.text = text;
            this.linkType = linkType;
        }

    }
}
