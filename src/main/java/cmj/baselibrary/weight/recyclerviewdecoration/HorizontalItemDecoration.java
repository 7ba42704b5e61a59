package cmj.baselibrary.weight.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal row of cards: a gap before the first card, one after the last, and an
 * even gap between neighbours. All three are given in dp.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int startSpace;
    private final int endSpace;
    private final int itemSpace;

    public HorizontalItemDecoration(int startSpaceDp, int endSpaceDp, int itemSpaceDp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        startSpace = Math.round(startSpaceDp * density);
        endSpace = Math.round(endSpaceDp * density);
        itemSpace = Math.round(itemSpaceDp * density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        outRect.left = position == 0 ? startSpace : itemSpace;
        outRect.right = position == count - 1 ? endSpace : 0;
    }
}
