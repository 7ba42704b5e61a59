/*
 * Reserves a bottom gap as tall as the divider drawable under each list item except the last, and
 * onDraw paints the drawable into those gaps. It runs from the parent's left padding plus the
 * extra indent to the parent's right padding edge. Both steps pick out the last item by its
 * adapter position against the state's item count.
 */
package cmj.baselibrary.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable below every item of a vertical list but the last, indented by the given
 * left padding.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int paddingLeft;

    public SimpleDividerItemDecoration(Context context, Drawable divider, int paddingLeft) {
        this.divider = divider;
        this.paddingLeft = paddingLeft;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, the child at position 4 gets a zero offset and positions 0 to 3 get the
        // drawable's intrinsic height; a null drawable gives every item a zero offset.
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        outRect.set(0, 0, 0, divider == null || last ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Example: parent left padding 16 and indent 56 put the divider's left edge at x 72.
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // The divider starts at the child's bottom edge, filling the gap getItemOffsets
            // reserved; a bottom of 200 with a drawable 2 tall gives bounds 200 to 202.
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
