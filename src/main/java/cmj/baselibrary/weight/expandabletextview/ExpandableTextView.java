package cmj.baselibrary.weight.expandabletextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text of a post. With setNeedSelf(true), setContent turns the text's own links into
 * tappable words: "[text](value)" is SELF (a topic, value its id), "<text>(url)" is SELF_LINK (a
 * web page) and "{title}(conntype;connid;newsid)" is SELF_NEWS (a news item). Each shows as its
 * text in the link colour, and a tap on it goes to the OnLinkClickListener with the type, the
 * text and the value.
 * <p>
 * A text longer than the view's maxLines (4 when not set) shows contracted, ending in "...全文";
 * a tap there expands it, with "收起" at the end to contract it again. setNeedExpend(false)
 * always shows it all. The OnExpandOrContractClickListener hears those taps, with the state the
 * tap asks for; when it is set with needRealExpandOrContract false, the text does not change.
 * Taps elsewhere on the text go to the views behind it (the list row).
 */
public class ExpandableTextView extends AppCompatTextView {

    public interface OnLinkClickListener {
        void onLinkClick(LinkType type, String content, String selfContent);
    }

    public interface OnExpandOrContractClickListener {
        void onClick(ExpandStatus status);
    }

    private static final Pattern SELF_LINKS =
            Pattern.compile("\\[([^\\]]*)\\]\\(([^)]*)\\)|<([^>]*)>\\(([^)]*)\\)|\\{([^}]*)\\}\\(([^)]*)\\)");
    private static final String MORE = "全文";
    private static final String LESS = "收起";
    private static final int DEFAULT_LINK_COLOR = 0xFF2F80ED;

    private final int contractLines;
    private String content = "";
    private ExpandableText parsed = parse("", false);
    private boolean needSelf;
    private boolean needExpend = true;
    private ExpandStatus status = ExpandStatus.STATUS_CONTRACT;
    private OnLinkClickListener linkClickListener;
    private OnExpandOrContractClickListener expandListener;
    private boolean needRealExpandOrContract = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int maxLines = getMaxLines();
        contractLines = maxLines > 0 && maxLines < Integer.MAX_VALUE ? maxLines : 4;
        // The line limit is applied here, so the expanded text is not cut by the TextView.
        setMaxLines(Integer.MAX_VALUE);
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        parsed = parse(this.content, needSelf);
        status = ExpandStatus.STATUS_CONTRACT;
        render();
    }

    /** Whether the text's own link markup is turned into links (off by default). */
    public void setNeedSelf(boolean needSelf) {
        this.needSelf = needSelf;
        parsed = parse(content, needSelf);
        render();
    }

    /** Whether a long text is contracted (on by default). */
    public void setNeedExpend(boolean needExpend) {
        this.needExpend = needExpend;
        render();
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener, boolean needRealExpandOrContract) {
        expandListener = listener;
        this.needRealExpandOrContract = needRealExpandOrContract;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            post(this::render);
        }
    }

    /** Splits the markup into the shown text and its link spans. */
    private static ExpandableText parse(String content, boolean needSelf) {
        ExpandableText result = new ExpandableText();
        List<ExpandableText.TextSpanItem> items = new ArrayList<>();
        result.setItems(items);
        if (!needSelf) {
            result.setText(content);
            return result;
        }
        StringBuilder text = new StringBuilder();
        Matcher matcher = SELF_LINKS.matcher(content);
        int last = 0;
        while (matcher.find()) {
            text.append(content, last, matcher.start());
            String title;
            String value;
            LinkType type;
            if (matcher.group(1) != null) {
                title = matcher.group(1);
                value = matcher.group(2);
                type = LinkType.SELF;
            } else if (matcher.group(3) != null) {
                title = matcher.group(3);
                value = matcher.group(4);
                type = LinkType.SELF_LINK;
            } else {
                title = matcher.group(5);
                value = matcher.group(6);
                type = LinkType.SELF_NEWS;
            }
            int start = text.length();
            text.append(title);
            items.add(new ExpandableText.TextSpanItem(start, text.length(), value, title, type));
            last = matcher.end();
        }
        text.append(content.substring(last));
        result.setText(text.toString());
        return result;
    }

    private void render() {
        SpannableStringBuilder full = new SpannableStringBuilder(parsed.getText());
        for (ExpandableText.TextSpanItem item : parsed.getItems()) {
            full.setSpan(new TapSpan(v -> {
                if (linkClickListener != null) {
                    linkClickListener.onLinkClick(item.getType(), item.getTitle(), item.getUrl());
                }
            }), item.getStart(), item.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (!needExpend || width <= 0) {
            setText(full);
            return;
        }
        Layout layout = newLayout(full, width);
        if (layout.getLineCount() <= contractLines) {
            setText(full);
            return;
        }
        if (status == ExpandStatus.STATUS_EXPAND) {
            full.append("  ");
            appendToggle(full, LESS, ExpandStatus.STATUS_CONTRACT);
            setText(full);
            return;
        }
        // Cut the last shown line so that "...全文" still fits on it.
        int lineStart = layout.getLineStart(contractLines - 1);
        int end = layout.getLineEnd(contractLines - 1);
        float moreWidth = getPaint().measureText("..." + MORE + " ");
        while (end > lineStart && (full.charAt(end - 1) == '\n'
                || getPaint().measureText(full, lineStart, end) + moreWidth > width)) {
            end--;
        }
        SpannableStringBuilder cut = new SpannableStringBuilder(full, 0, end);
        cut.append("...");
        appendToggle(cut, MORE, ExpandStatus.STATUS_EXPAND);
        setText(cut);
    }

    @SuppressWarnings("deprecation")
    private Layout newLayout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private void appendToggle(SpannableStringBuilder text, String label, ExpandStatus wanted) {
        int start = text.length();
        text.append(label);
        text.setSpan(new TapSpan(v -> {
            if (expandListener != null) {
                expandListener.onClick(wanted);
            }
            if (expandListener == null || needRealExpandOrContract) {
                status = wanted;
                render();
            }
        }), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Only taps on a link or on the expand / contract word are taken; others pass through. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            ClickableSpan span = spanAt(event);
            if (span != null) {
                if (action == MotionEvent.ACTION_UP) {
                    span.onClick(this);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private ClickableSpan spanAt(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null || !(getText() instanceof Spanned)) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    /** A tappable word in the link colour, not underlined. */
    private class TapSpan extends ClickableSpan {
        private final View.OnClickListener onClick;

        TapSpan(View.OnClickListener onClick) {
            this.onClick = onClick;
        }

        @Override
        public void onClick(@NonNull View widget) {
            onClick.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : DEFAULT_LINK_COLOR);
            ds.setUnderlineText(false);
        }
    }
}
