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
 * A TextView whose lines are justified: every wrapped line except the last line of a paragraph
 * spreads its characters over the full width, so Chinese text ends flush on both sides. The text
 * is drawn plain, in the view's paint and colour.
 */
public class XQJustifyTextView extends AppCompatTextView {

    public XQJustifyTextView(Context context) {
        super(context);
    }

    public XQJustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XQJustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /** The pieces the spare width of a justified line goes between: here each character. */
    protected List<String> units(String line) {
        List<String> units = new ArrayList<>();
        line.replace("\n", "").codePoints().forEach(cp -> units.add(new String(Character.toChars(cp))));
        return units;
    }
}
