package cmj.baselibrary.weight.recyclerviewdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Group headers for a list, such as the "热门评论" / "最新评论" titles of the comment lists. Above
 * the first row of each group (isTeamFirst) space is left and a header is drawn, inflated from
 * the listener's layout and bound by it. In a list that scrolls itself, the header of the group
 * at the top stays pinned to the top edge until the group's last row pushes it out, and a tap on
 * that header is reported (onStickHeadViewClick). A list laid out at full height inside another
 * scrolling view (inScrollParent) has nothing to pin to and only draws the headers in place.
 * <p>
 * The positions given to the listener are data positions (less a BaseQuickAdapter's header
 * view); rows outside the data, such as the load-more row, get no header.
 */
public class HeaderStickDecoration extends RecyclerView.ItemDecoration {

    /** What the decoration asks of the page that owns the list. */
    public interface StickyHeaderListener {
        /** True when the row is itself a header row: no header is drawn for it. */
        boolean isHeader(int itemPosition);

        /** True for the first row of a group: its header is drawn above it. */
        boolean isTeamFirst(int itemPosition);

        /** True for the last row of a group: as it leaves the top, it pushes the pinned header out. */
        boolean isTeamLast(int itemPosition);

        /** The layout of the header of the given header position. */
        int getHeaderLayout(int headerPosition);

        /** The header position (passed to getHeaderLayout and bindHeaderData) of a row. */
        int getHeaderPositionForItem(int itemPosition);

        void bindHeaderData(View header, int headerPosition);

        /** The pinned header was tapped. */
        void onStickHeadViewClick();
    }

    private final StickyHeaderListener listener;
    private final boolean inScrollParent;
    /** One header view per layout id, bound again before each use. */
    private final SparseArray<View> headers = new SparseArray<>();
    private final Rect pinnedRect = new Rect();
    private RecyclerView tapList;

    public HeaderStickDecoration(StickyHeaderListener listener) {
        this(listener, false);
    }

    public HeaderStickDecoration(StickyHeaderListener listener, boolean inScrollParent) {
        this.listener = listener;
        this.inScrollParent = inScrollParent;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = dataPosition(parent, view);
        if (position >= 0 && !listener.isHeader(position) && listener.isTeamFirst(position)) {
            outRect.top = header(parent, position).getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        listenForTaps(parent);
        pinnedRect.setEmpty();
        int pinnedPosition = -1;
        int pinnedTop = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = dataPosition(parent, child);
            if (position < 0 || listener.isHeader(position)) {
                continue;
            }
            boolean first = listener.isTeamFirst(position);
            if (!inScrollParent && pinnedPosition < 0) {
                // The top row's group header: pinned, and drawn last so it covers the others.
                int height = header(parent, position).getMeasuredHeight();
                int top = first ? Math.max(parent.getPaddingTop(), child.getTop() - height) : parent.getPaddingTop();
                if (listener.isTeamLast(position)) {
                    top = Math.min(top, child.getBottom() - height);
                }
                pinnedPosition = position;
                pinnedTop = top;
            } else if (first) {
                View header = header(parent, position);
                draw(c, header, parent.getPaddingLeft(), child.getTop() - header.getMeasuredHeight());
            }
        }
        if (pinnedPosition >= 0) {
            View header = header(parent, pinnedPosition);
            int left = parent.getPaddingLeft();
            draw(c, header, left, pinnedTop);
            pinnedRect.set(left, pinnedTop, left + header.getMeasuredWidth(), pinnedTop + header.getMeasuredHeight());
        }
    }

    private static void draw(Canvas c, View header, int left, int top) {
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }

    /** The row's data position, or -1 for rows outside the data. */
    private static int dataPosition(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        if (parent.getAdapter() instanceof BaseQuickAdapter) {
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) parent.getAdapter();
            position -= adapter.getHeaderLayoutCount();
            if (position >= adapter.getData().size()) {
                return -1;
            }
        }
        return position;
    }

    /** The header for a row, bound and laid out at the list's inner width. */
    private View header(RecyclerView parent, int position) {
        int headerPosition = listener.getHeaderPositionForItem(position);
        int layout = listener.getHeaderLayout(headerPosition);
        View header = headers.get(layout);
        if (header == null) {
            header = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            headers.put(layout, header);
        }
        listener.bindHeaderData(header, headerPosition);
        int width = Math.max(0, parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    /** Reports a tap on the pinned header; the rows under it do not get that tap. */
    private void listenForTaps(RecyclerView parent) {
        if (inScrollParent || tapList == parent) {
            return;
        }
        tapList = parent;
        GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return pinnedRect.contains((int) e.getX(), (int) e.getY());
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (detector.onTouchEvent(e)) {
                    listener.onStickHeadViewClick();
                    return true;
                }
                return false;
            }
        });
    }
}
