package cmj.baselibrary.weight.recyclerviewdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoration.GroupCallback;

/**
 * Group titles for a list whose rows carry a group name (the columns of the morning paper): a
 * view made by the GroupCallback is drawn above the first row of each group, and the title of
 * the group at the top stays pinned to the top edge until the next group pushes it out. Taps on
 * a title go to the click listener. Built with Builder.newBuilder(callback).
 * <p>
 * Positions are data positions (less a BaseQuickAdapter's header view); rows outside the data or
 * with no group name get no title.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    /** Told of a tap on a group title; position is the data position of the row it was drawn for. */
    public interface OnGroupClickListener {
        void onClick(View groupView, int position);
    }

    public static class Builder {
        private final GroupCallback callback;
        private OnGroupClickListener clickListener;
        private boolean cacheEnable;

        private Builder(GroupCallback callback) {
            this.callback = callback;
        }

        public static Builder newBuilder(GroupCallback callback) {
            return new Builder(callback);
        }

        public Builder setOnItemClickListener(OnGroupClickListener listener) {
            clickListener = listener;
            return this;
        }

        /** With true, one title view is made per group name and reused; otherwise one per drawing. */
        public Builder setCacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(this);
        }
    }

    /** A title drawn in the last pass: where, which view, for which row. */
    private static class DrawnTitle {
        final Rect rect;
        final View view;
        final int position;

        DrawnTitle(Rect rect, View view, int position) {
            this.rect = rect;
            this.view = view;
            this.position = position;
        }
    }

    private final GroupCallback callback;
    private final OnGroupClickListener clickListener;
    private final boolean cacheEnable;
    private final Map<String, View> cache = new HashMap<>();
    private final List<DrawnTitle> drawn = new ArrayList<>();
    private RecyclerView tapList;

    private PowerfulStickyDecoration(Builder builder) {
        callback = builder.callback;
        clickListener = builder.clickListener;
        cacheEnable = builder.cacheEnable;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = dataPosition(parent, view);
        if (position >= 0 && isGroupFirst(position)) {
            outRect.top = groupView(parent, position).getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        listenForTaps(parent);
        drawn.clear();
        DrawnTitle pinned = null;
        int left = parent.getPaddingLeft();
        int count = dataCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = dataPosition(parent, child);
            if (position < 0 || callback.getGroupName(position) == null) {
                continue;
            }
            boolean first = isGroupFirst(position);
            if (pinned == null) {
                // The top row's group title: pinned, and drawn last so it covers the others.
                View title = groupView(parent, position);
                int height = title.getMeasuredHeight();
                int top = first ? Math.max(parent.getPaddingTop(), child.getTop() - height) : parent.getPaddingTop();
                boolean groupLast = position + 1 >= count
                        || !callback.getGroupName(position).equals(callback.getGroupName(position + 1));
                if (groupLast) {
                    top = Math.min(top, child.getBottom() - height);
                }
                pinned = new DrawnTitle(new Rect(left, top, left + title.getMeasuredWidth(), top + height), title, position);
            } else if (first) {
                View title = groupView(parent, position);
                int top = child.getTop() - title.getMeasuredHeight();
                draw(c, title, left, top);
                drawn.add(new DrawnTitle(new Rect(left, top, left + title.getMeasuredWidth(), child.getTop()), title, position));
            }
        }
        if (pinned != null) {
            // Re-measured: a cached view may have been laid out for another row since.
            View title = groupView(parent, pinned.position);
            draw(c, title, pinned.rect.left, pinned.rect.top);
            drawn.add(0, new DrawnTitle(pinned.rect, title, pinned.position));
        }
    }

    private static void draw(Canvas c, View title, int left, int top) {
        c.save();
        c.translate(left, top);
        title.draw(c);
        c.restore();
    }

    private boolean isGroupFirst(int position) {
        String name = callback.getGroupName(position);
        return name != null && (position == 0 || !name.equals(callback.getGroupName(position - 1)));
    }

    /** The row's data position, or -1 for rows outside the data. */
    private static int dataPosition(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        if (parent.getAdapter() instanceof BaseQuickAdapter) {
            position -= ((BaseQuickAdapter<?, ?>) parent.getAdapter()).getHeaderLayoutCount();
        }
        return position < dataCount(parent) ? position : -1;
    }

    private static int dataCount(RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter instanceof BaseQuickAdapter) {
            return ((BaseQuickAdapter<?, ?>) adapter).getData().size();
        }
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The title view of a row's group, laid out at the list's inner width. */
    private View groupView(RecyclerView parent, int position) {
        String name = callback.getGroupName(position);
        View view = cacheEnable ? cache.get(name) : null;
        if (view == null) {
            view = callback.createGroupView(position);
            if (cacheEnable) {
                cache.put(name, view);
            }
        }
        int width = Math.max(0, parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /** Sends taps on a drawn title to the click listener; the rows under it do not get them. */
    private void listenForTaps(RecyclerView parent) {
        if (clickListener == null || tapList == parent) {
            return;
        }
        tapList = parent;
        GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The pinned title is listed first, as it is drawn over the others.
                for (DrawnTitle title : drawn) {
                    if (title.rect.contains((int) e.getX(), (int) e.getY())) {
                        clickListener.onClick(title.view, title.position);
                        return true;
                    }
                }
                return false;
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return detector.onTouchEvent(e);
            }
        });
    }
}
