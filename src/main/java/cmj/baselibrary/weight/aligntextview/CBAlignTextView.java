package cmj.baselibrary.weight.aligntextview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView for text that mixes Chinese with Latin words and numbers (the audio description):
 * every wrapped line except the last line of a paragraph is justified, the spare width being
 * shared between the Chinese characters and between the words, so no Latin word or number is
 * pulled apart. The text is drawn plain, in the view's paint and colour.
 */
public class CBAlignTextView extends AppCompatTextView {

    public CBAlignTextView(Context context) {
        super(context);
    }

    public CBAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float left = getCompoundPaddingLeft();
        float width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int top = getExtendedPaddingTop();
        for (int i = 0; i < layout.getLineCount(); i++) {
            String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            float baseline = top + layout.getLineBaseline(i);
            boolean paragraphEnd = i == layout.getLineCount() - 1 || line.endsWith("\n");
            List<String> units = units(line);
            if (paragraphEnd || units.size() < 2) {
                canvas.drawText(line.replace("\n", ""), left, baseline, paint);
                continue;
            }
            float used = 0;
            for (String unit : units) {
                used += paint.measureText(unit);
            }
            float gap = (width - used) / (units.size() - 1);
            float x = left;
            for (String unit : units) {
                canvas.drawText(unit, x, baseline, paint);
                x += paint.measureText(unit) + gap;
            }
        }
    }

    /**
     * The pieces the spare width goes between: each Chinese character or punctuation mark on its
     * own, and each run of other (Latin) characters whole, as one word. Spaces only separate.
     */
    private static List<String> units(String line) {
        List<String> units = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < line.length(); ) {
            int cp = line.codePointAt(i);
            i += Character.charCount(cp);
            boolean latin = cp < 0x2E80 && !Character.isWhitespace(cp);
            if (latin) {
                word.appendCodePoint(cp);
                continue;
            }
            if (word.length() > 0) {
                units.add(word.toString());
                word.setLength(0);
            }
            if (!Character.isWhitespace(cp)) {
                units.add(new String(Character.toChars(cp)));
            }
        }
        if (word.length() > 0) {
            units.add(word.toString());
        }
        return units;
    }
}
