package cmj.baselibrary.weight.web;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView placed inside a scrolling list (a question's text above its replies); the list
 * scrolls it, so it is a plain WebView laid out at its content's height.
 */
public class NestedScrollWebView extends WebView {

    public NestedScrollWebView(Context context) {
        super(context);
    }
}
