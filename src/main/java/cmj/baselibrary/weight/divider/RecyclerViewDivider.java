/*
 * Draws solid-colour dividers between the items of a vertical or horizontal linear RecyclerView
 * list. getItemOffsets reserves dividerSize pixels below each item (vertical) or to its right
 * (horizontal), and onDraw paints a rectangle into that same gap, so the two must agree on
 * orientation and on the last-item rule. includeLast decides whether the final adapter item also
 * gets the gap and the bar. It is read on every layout and draw pass, so changing it after the
 * decoration is attached takes effect on the next pass.
 */
package cmj.baselibrary.weight.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义分割线
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Either LinearLayoutManager.VERTICAL or HORIZONTAL. It picks both the side that gets the
     * offset and the routine that draws the bar.
     */
    private final int orientation;
    /**
     * Thickness in pixels, used both as the reserved offset and as the rectangle's height or
     * width.
     */
    private final int dividerSize;
    private final Paint paint;
    /**
     * False by default, so the last adapter item gets neither an offset nor a bar.
     */
    private       boolean               includeLast    = false;

    public RecyclerViewDivider(int orientation, int dividerSize, @ColorInt int dividerColor) {
        // Any other value is rejected here, which is why the later else branches can treat every
        // non-VERTICAL value as HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 得到view在RecyclerView中position
        int mPosition    = parent.getChildAdapterPosition(view);
        // With no adapter the count is 0, so the last-item test below compares against -1.
        int adapterCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (!includeLast) {
            // 如果view是最后一个item
            if (mPosition == adapterCount - 1) {
                // Returning leaves outRect untouched, so with 5 items the view at position 4 gets
                // no gap.
                return;
            }
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * The bar spans the parent's width inside its padding and starts just below the child's bottom
     * margin. For example, a child bottom of 200 with bottomMargin 10 and dividerSize 2 gives a
     * bar from 210 to 212. Only children that are currently attached are visited.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int left   = parent.getPaddingLeft();
        int right  = parent.getWidth() - parent.getPaddingRight();
        int childs = parent.getChildCount();
        for (int i = 0; i < childs; i++) {
            View view     = parent.getChildAt(i);
            int  position = parent.getChildAdapterPosition(view);
            if (!includeLast) {
                if (position == parent.getAdapter().getItemCount() - 1) {
                    continue;
                }
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int                       top    = view.getBottom() + params.bottomMargin;
            int                       bottom = top + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Mirrors drawVertical: the bar spans the padded height and starts at the child's right edge
     * plus rightMargin, extending dividerSize to the right.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top    = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childs = parent.getChildCount();
        for (int i = 0; i < childs; i++) {
            View view     = parent.getChildAt(i);
            int  position = parent.getChildAdapterPosition(view);
            if (!includeLast) {
                if (position == parent.getAdapter().getItemCount() - 1) {
                    continue;
                }
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int                       left   = view.getRight() + params.rightMargin;
            int                       right  = left + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * 是否包括最后一个
     */
    public RecyclerViewDivider setIncludeLast(boolean includeLast) {
        this.includeLast = includeLast;
        // Returns this so the call can be chained directly after the constructor.
        return this;
    }
}
