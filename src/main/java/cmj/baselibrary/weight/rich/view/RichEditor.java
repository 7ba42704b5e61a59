package cmj.baselibrary.weight.rich.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A rich text editor on a WebView: it loads assets/rich_editor/editor.html, an editable page whose
 * script (rich_editor.js, object RE) does the formatting. Calls made before the page has loaded
 * are kept and run once it has. The page reports every change of text or caret back, so getHtml
 * always has the current HTML, and the listeners hear which styles apply at the caret.
 */
public class RichEditor extends WebView {

    private static final String EDITOR_URL = "file:///android_asset/rich_editor/editor.html";

    /** Styles the page reports at the caret. */
    public enum DecorationType {
        BOLD, UNDERLINE, SETTITLE, QUOTE1, ORDEREDLIST, UNORDEREDLIST
    }

    /** Block styles at the caret that bold and underline do not apply in: title and quote. */
    public enum TextStyleType {
        SETTITLE, QUOTE1
    }

    public interface DecorationChangeListener {
        /** On every change of text or caret, with the HTML and the styles at the caret. */
        void onDecorationChanged(String text, List<DecorationType> types);
    }

    public interface TextChangeListener {
        /** When the HTML has changed, with the new HTML and the block styles at the caret. */
        void onTextChanged(String text, List<TextStyleType> types);
    }

    public interface ImageClickListener {
        /** A tap on an image, with its src; the page turns input off until setInputEnabled(true). */
        void onImageClick(String url);
    }

    private boolean pageLoaded;
    private List<String> pending = new ArrayList<>();
    private String contents = "";
    private DecorationChangeListener decorationChangeListener;
    private TextChangeListener textChangeListener;
    private ImageClickListener imageClickListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                for (String script : pending) {
                    evaluateJavascript(script, null);
                }
                pending.clear();
            }
        });
        loadUrl(EDITOR_URL);
    }

    public void setOnDecorationChangeListener(DecorationChangeListener listener) {
        decorationChangeListener = listener;
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setImageClickListener(ImageClickListener listener) {
        imageClickListener = listener;
    }

    public void setHtml(String html) {
        contents = html == null ? "" : html;
        exec("RE.setHtml(" + JSONObject.quote(contents) + ")");
    }

    /** The editor's HTML, "" when empty. */
    public String getHtml() {
        return contents;
    }

    public void setEditorFontSize(int size) {
        exec("RE.setFontSize('" + size + "px')");
    }

    public void setEditorFontColor(int color) {
        exec("RE.setTextColor('" + cssColor(color) + "')");
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Pads the text inside the editor, in CSS px. */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The View constructor may call this before the fields exist.
        if (pending == null) {
            super.setPadding(left, top, right, bottom);
            return;
        }
        exec("RE.setPadding('" + left + "px','" + top + "px','" + right + "px','" + bottom + "px')");
    }

    /** Grey text shown while the editor is empty. */
    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder(" + JSONObject.quote(placeholder) + ")");
    }

    public void setInputEnabled(boolean enabled) {
        exec("RE.setInputEnabled(" + enabled + ")");
    }

    /** Focuses the editor, with the caret back where it was last. */
    public void focusEditor() {
        requestFocus();
        exec("RE.focus()");
    }

    /** Puts the caret back where it was before the editor lost focus, so an insert lands there. */
    public void prepareEdit() {
        exec("RE.restoreRange()");
    }

    public void setBold() {
        exec("RE.setBold()");
    }

    public void setUnderline() {
        exec("RE.setUnderline()");
    }

    /** Turns the caret's paragraph into a title, or a title back into a paragraph. */
    public void setTitleStyle() {
        exec("RE.setTitle()");
    }

    /** Turns the caret's paragraph into a quote, or a quote back into a paragraph. */
    public void setQuote() {
        exec("RE.setQuote()");
    }

    public void setBullets() {
        exec("RE.setBullets()");
    }

    public void setNumbers() {
        exec("RE.setNumbers()");
    }

    public void insertDivider() {
        exec("RE.insertDivider()");
    }

    /** Inserts {@code <img src="url" alt=""><br><br>} at the caret. */
    public void insertImage(String url) {
        exec("RE.insertImage(" + JSONObject.quote(url) + ")");
    }

    public void undo() {
        exec("RE.undo()");
    }

    public void redo() {
        exec("RE.redo()");
    }

    private void exec(String script) {
        if (pageLoaded) {
            evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    private static String cssColor(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /** The HTML and the comma-separated DecorationType names sent by the page. */
    private void onPageChange(String html, String states) {
        List<DecorationType> decorations = new ArrayList<>();
        List<TextStyleType> textStyles = new ArrayList<>();
        if (!TextUtils.isEmpty(states)) {
            for (String state : states.split(",")) {
                decorations.add(DecorationType.valueOf(state));
                if (state.equals(TextStyleType.SETTITLE.name()) || state.equals(TextStyleType.QUOTE1.name())) {
                    textStyles.add(TextStyleType.valueOf(state));
                }
            }
        }
        String text = html == null ? "" : html;
        boolean changed = !text.equals(contents);
        contents = text;
        if (decorationChangeListener != null) {
            decorationChangeListener.onDecorationChanged(text, decorations);
        }
        if (changed && textChangeListener != null) {
            textChangeListener.onTextChanged(text, textStyles);
        }
    }

    /** Called by the page's script, on a background thread; hands over to the main thread. */
    private class Bridge {
        @JavascriptInterface
        public void onChange(final String html, final String states) {
            post(() -> onPageChange(html, states));
        }

        @JavascriptInterface
        public void onImageClick(final String url) {
            post(() -> {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(url);
                }
            });
        }
    }
}
