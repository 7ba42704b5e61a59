/**
 * Stand-in for SmoothRefreshLayout (me.dkzwm.widget.srl): a pull-to-refresh container around one
 * content child, with an optional header view shown above the content while it is pulled or
 * refreshing. Only pull-to-refresh is implemented; there is no load-more footer, so
 * onLoadingMore() is never called.
 */
package me.dkzwm.widget.srl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import me.dkzwm.widget.srl.extra.IRefreshView;

public class SmoothRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadingMore();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_COMPLETING = 2;

    private View mHeaderView;
    private OnRefreshListener mListener;
    private boolean mDisableRefresh;
    /**
     * Stored only: with no footer, nothing in this stub reads it, whereas in the library it turns
     * load-more off.
     */
    private boolean mDisableLoadMore;
    private int mState = STATE_IDLE;
    /** How far the content is pushed down, in px. */
    private int mOffset;
    private final int mTouchSlop;
    private final int mDefaultTrigger;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mAnimator;
    private final Runnable mFinishRefresh = this::finishRefresh;

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setDisableRefresh(boolean disable) {
        mDisableRefresh = disable;
    }

    public void setDisableLoadMore(boolean disable) {
        mDisableLoadMore = disable;
    }

    /** Puts {@code header} above the content; a header that implements IRefreshView is told the state. */
    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (header instanceof IRefreshView) {
                ((IRefreshView) header).onReset();
            }
        }
    }

    /** Refreshes with the header shown, as if pulled; does nothing while refresh is disabled. */
    public boolean autoRefresh() {
        if (mDisableRefresh || mState == STATE_REFRESHING) {
            return false;
        }
        startRefresh(true);
        return true;
    }

    /** Refreshes at once without showing the header, even while pull-to-refresh is disabled. */
    public boolean forceRefresh() {
        if (mState == STATE_REFRESHING) {
            return false;
        }
        startRefresh(false);
        return true;
    }

    public void refreshComplete() {
        refreshComplete(true, 0);
    }

    public void refreshComplete(boolean isSuccessful) {
        refreshComplete(isSuccessful, 0);
    }

    /** Ends the refresh, keeping the header (and its message) in view for {@code stayDuration} ms. */
    public void refreshComplete(long stayDuration) {
        refreshComplete(true, stayDuration);
    }

    /**
     * Private in this stub, while the library offers refreshComplete(boolean, long) as a public
     * method; every public overload here funnels into it.
     */
    private void refreshComplete(boolean isSuccessful, long stayDuration) {
        if (mState != STATE_REFRESHING) {
            return;
        }
        mState = STATE_COMPLETING;
        if (mHeaderView instanceof IRefreshView) {
            ((IRefreshView) mHeaderView).onRefreshComplete(isSuccessful);
        }
        removeCallbacks(mFinishRefresh);
        if (stayDuration > 0) {
            postDelayed(mFinishRefresh, stayDuration);
        } else {
            finishRefresh();
        }
    }

    private void startRefresh(boolean showHeader) {
        removeCallbacks(mFinishRefresh);
        mState = STATE_REFRESHING;
        if (mHeaderView instanceof IRefreshView) {
            ((IRefreshView) mHeaderView).onRefreshBegin();
        }
        if (showHeader) {
            animateOffsetTo(headerHeight());
        }
        if (mListener != null) {
            mListener.onRefreshing();
        }
    }

    private void finishRefresh() {
        if (mState != STATE_COMPLETING) {
            return;
        }
        mState = STATE_IDLE;
        animateOffsetTo(0);
        if (mHeaderView instanceof IRefreshView) {
            ((IRefreshView) mHeaderView).onReset();
        }
    }

    private int headerHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                return child;
            }
        }
        return null;
    }

    private void setOffset(int offset) {
        if (offset != mOffset) {
            mOffset = offset;
            requestLayout();
        }
    }

    private void animateOffsetTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (target == mOffset) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = contentView();
        // Children's layout params and margins are ignored: the content is sized to the whole
        // padded area and the header to the full inner width, unlike the library, whose
        // LayoutParams carry margins that its measuring respects.
        int innerW = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerH = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (content != null && content.getVisibility() != GONE) {
            int hSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY);
            content.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY), hSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            }
        }
        if (mHeaderView != null) {
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        View content = contentView();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), top);
        }
    }

    private boolean canPull() {
        View content = contentView();
        return isEnabled() && !mDisableRefresh && mState == STATE_IDLE && content != null
                && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canPull()) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canPull()) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Half the finger distance, so the pull feels resisted.
                    setOffset((int) Math.max(0, (ev.getY() - mDownY - mTouchSlop) / 2));
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int trigger = headerHeight() > 0 ? headerHeight() : mDefaultTrigger;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= trigger) {
                        startRefresh(true);
                    } else {
                        animateOffsetTo(0);
                    }
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFinishRefresh);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
