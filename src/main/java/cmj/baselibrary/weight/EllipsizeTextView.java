/*
 * Text view that switches between a capped line count and a near-unlimited one, and remembers
 * which mode is active. After layout, it can decide whether a given external view should be shown.
 */
package cmj.baselibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class EllipsizeTextView extends AppCompatTextView {
    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setEllipsizeVisibility(final int lineCount, final View view) {
        // The check runs 500 ms later so that a layout exists. If getLayout still returns null,
        // the NullPointerException is caught and the view keeps its current visibility.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example with lineCount 3: two laid-out lines hide the view and four show it.
                    // Exactly three lines show it only when the third line (index 2) has an
                    // ellipsis starting past offset 0.
                    if (getLayout().getLineCount() < lineCount) {
                        view.setVisibility(GONE);
                    } else if (getLayout().getLineCount() == lineCount) {
                        if (getLayout().getEllipsisStart(lineCount - 1) > 0) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(GONE);
                        }
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    private boolean isShowAll;


    public void showAll() {
        isShowAll = true;
        // 100 lines serves as the uncapped limit, and the count passed to showEllipsis restores
        // the cap.
        setMaxLines(100);
        requestLayout();
    }

    public void showEllipsis(int lineCount) {
        isShowAll = false;
        setMaxLines(lineCount);
        requestLayout();
    }
}
