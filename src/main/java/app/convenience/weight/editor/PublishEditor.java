/*
 * Text field that embeds tag pieces inside ordinary typed text. addLibleSpan inserts a tag's text
 * plus the separator mark at the cursor, then marks that range with the TagSpan and a color span.
 * getSpanTextList walks the text in order and splits it into plain-text pieces and copies of the
 * tags. onSelectionChanged uses that list to keep the cursor out of a tag's interior. The key
 * listener installed by setSpanDelete removes a whole tag on one backspace.
 */
package app.convenience.weight.editor;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PublishEditor extends AppCompatEditText {
    /**
     * Appended after every inserted tag, so the tag's range ends one character past its visible
     * text.
     */
    public static final char AT_PERSON_MARK = '\u2005';
    protected int libleColor = 0xFF3480FF;//标签的颜色
    protected StringBuilder builder;

    public PublishEditor(@NonNull Context context) {
        super(context);
    }

    public PublishEditor(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishEditor(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 往 Spannable 里插入 Span
     */
    private void setLibleSpan(Spannable sp, TagSpan mi) {
        // The TagSpan itself is attached as a marker so it can be found later with getSpans.
        // Exclusive bounds keep text typed at either edge out of the tag. getStart and getEnd are
        // unboxed here, so both must already be set.
        sp.setSpan(mi, mi.getStart(), mi.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A color of 0 means the span carries no color of its own, and the field default is used
        // instead.
        if (mi.getColor() == 0) {
            sp.setSpan(new ForegroundColorSpan(libleColor), mi.getStart(), mi.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sp.setSpan(new ForegroundColorSpan(mi.getColor()), mi.getStart(), mi.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 对 Span 按起始位置进行排序
     */
    private List<TagSpan> sortByIndex(Editable editable, TagSpan[] list) {
        List<TagSpan> mList = new ArrayList<>();
        for (TagSpan mi : list) {
            mList.add(mi);
        }
        Collections.sort(mList, new Comparator<TagSpan>() {
            @Override
            public int compare(TagSpan o1, TagSpan o2) {
                int start1 = editable.getSpanStart(o1);
                int start2 = editable.getSpanStart(o2);
                // Span starts are non-negative offsets in the same text, so subtracting them
                // cannot overflow.
                return start1 - start2;
            }
        });
        return mList;
    }

    public void addLibleSpan(TagSpan span, int chineseCount) {
        if (getText() != null) {
            // The limit counts the tag's text but not the separator mark that is appended later.
            if ((getText().length() + span.getText().length()) > chineseCount) {
                ToastUtils.showErrorShort("最多输入" + chineseCount + "字");
                return;
            }
        }

        builder = new StringBuilder();
        if (TextUtils.isEmpty(span.getText())) {
            return;
        }
        builder.append(span.getText()).append(AT_PERSON_MARK);

        // Inserting at the cursor pushes the cursor past the new text, which is what the next
        // lines rely on. For example, with "ab" and the cursor at 2, a tag "#x" becomes "#x" plus
        // the mark (3 chars), the cursor moves to 5, and the range is 2 to 5.
        getText().insert(getSelectionStart(), builder.toString());

        SpannableString sp = new SpannableString(getText());
        int start = getSelectionEnd() - builder.toString().length();
        int end = getSelectionEnd();
        span.setStart(start);
        span.setEnd(end);
        span.setText(builder.toString());
        setLibleSpan(sp, span);
        // Replacing the whole text resets the cursor, so it is put back after the tag.
        setText(sp);
        setSelection(end);
    }

    /**
     * 获取列表文本，输入框所有文字分类
     *
     * @return span集合
     */
    public List<TagSpan> getSpanTextList() {
        List<TagSpan> list = new ArrayList<>();
        // All tags in the text are collected. Everything after the last collected tag is
        // returned as plain text.
        TagSpan[] spans = getText().getSpans(0, getText().length(), TagSpan.class);
        List<TagSpan> spanList = sortByIndex(getText(), spans);
        int offset = 0;
        for (TagSpan span : spanList) {
            int start = getText().getSpanStart(span);
            int end = getText().getSpanEnd(span);
            if (offset < start) {
                // The gap before this tag becomes a plain-text piece, whose type defaults to 0.
                list.add(new TagSpan(getText().subSequence(offset, start).toString()));
            }
            list.add(new TagSpan(span.getText(), span.getTag(), span.getExtra(), span.getType(), span.getSubType()));
            offset = end;

        }

        if (offset < getText().length()) {
            list.add(new TagSpan(getText().subSequence(offset, getText().length()).toString()));
        }
        return list;
    }



    /**
     * 光标被修改
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        //对Span的点击范围进行处理
        if (getText() != null) {
            int offset = 0;
            for (TagSpan span : getSpanTextList()) {
                // Tag pieces carry the string that addLibleSpan stored, including the mark, so
                // summing lengths tracks real positions.
                offset += span.text.length();
                // A non-text piece with the cursor strictly inside it sends the cursor to the end
                // of the text. The nested setSelection re-enters this method with selStart at the
                // end, where no offset exceeds it, so it stops.
                if (offset > selStart && offset - span.text.length() < selStart) {
                    if (span.getType() != 0) {
                        setSelection(getText().length());
                    }
                }
            }
        }
    }

    /**
     * 增加键盘监听
     */
    public void setSpanDelete() {
        // Does nothing until this method is called.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int index = getSelectionStart();
                    // Only tags that start before the selection end are candidates.
                    TagSpan[] oldSpans = getText().getSpans(0, getSelectionEnd(), TagSpan.class);
                    if (oldSpans.length == 0) {
                        return false;
                    }
                    for (TagSpan span : oldSpans) {
                        int start = getText().getSpanStart(span);
                        int end = getText().getSpanEnd(span);

                        // The range check is inclusive, so a cursor right after a tag (index ==
                        // end) deletes the whole tag, mark included. Returning true consumes the
                        // key so no extra character is removed.
                        if (index >= start && index <= end) {
                            getText().delete(start, end);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }
}
