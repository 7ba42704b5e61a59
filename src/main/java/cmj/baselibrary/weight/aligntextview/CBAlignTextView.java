package cmj.baselibrary.weight.aligntextview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView for text that mixes Chinese with Latin words and numbers (the audio description):
 * every wrapped line except the last line of a paragraph is justified, the spare width being
 * shared between the Chinese characters and between the words, so no Latin word or number is
 * pulled apart. XQJustifyTextView draws it; this class only says where the gaps go.
 */
public class CBAlignTextView extends XQJustifyTextView {

    public CBAlignTextView(Context context) {
        super(context);
    }

    public CBAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The pieces the spare width goes between: each Chinese character or punctuation mark on its
     * own, and each run of other (Latin) characters whole, as one word. Spaces only separate.
     */
    @Override
    protected List<String> units(String line) {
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
