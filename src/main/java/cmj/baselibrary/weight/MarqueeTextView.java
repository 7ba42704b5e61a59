package cmj.baselibrary.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls in rounds: the text slides out to the left, comes back in from
 * the right edge, then rests for the interval duration before the next round. A round takes
 * getRndDuration() ms, which grows with the text width.
 */
public class MarqueeTextView extends AppCompatTextView {

    public interface OnScrollStateListener {
        /**
         * @param isStop true when a round ended and the text rests, false when a round starts
         */
        void onScrollStateChanged(boolean isStop);
    }

    // Scroll speed in dp per second.
    private static final int SPEED_DP = 40;

    private final Scroller scroller;
    private OnScrollStateListener scrollStateListener;
    private int rndIntervalDuration = 2000;
    private boolean scrolling;
    // true while the text comes back in from the right edge, the second half of a round
    private boolean comingIn;

    private final Runnable startRound = this::startRound;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(null);
        setHorizontallyScrolling(true);
        scroller = new Scroller(context, new LinearInterpolator());
        setScroller(scroller);
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    /**
     * Rest between two rounds, in ms.
     */
    public void setRndIntervalDuration(int duration) {
        this.rndIntervalDuration = Math.max(0, duration);
    }

    /**
     * Duration of one round in ms: the text width plus the view width, at the scroll speed. Before
     * layout the view width is not known and only the text counts.
     */
    public int getRndDuration() {
        return distanceToDuration(textWidth() + getWidth());
    }

    /**
     * Stops the current round and starts a new one at once.
     */
    public void restartScrolling() {
        removeCallbacks(startRound);
        scroller.abortAnimation();
        scrollTo(0, 0);
        startRound();
    }

    public void stopScrolling() {
        removeCallbacks(startRound);
        scroller.abortAnimation();
        scrollTo(0, 0);
        setScrolling(false);
    }

    private void startRound() {
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        comingIn = false;
        setScrolling(true);
        int distance = textWidth();
        scroller.startScroll(0, 0, distance, 0, distanceToDuration(distance));
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!scrolling || !scroller.isFinished()) {
            return;
        }
        if (!comingIn) {
            // Out on the left: jump behind the right edge and come back to the start.
            comingIn = true;
            int width = getWidth();
            scrollTo(-width, 0);
            scroller.startScroll(-width, 0, width, 0, distanceToDuration(width));
            invalidate();
        } else {
            setScrolling(false);
            postDelayed(startRound, rndIntervalDuration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScrolling();
    }

    private void setScrolling(boolean scrolling) {
        if (this.scrolling != scrolling) {
            this.scrolling = scrolling;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(!scrolling);
            }
        }
    }

    private int textWidth() {
        CharSequence text = getText();
        return text == null ? 0 : (int) Math.ceil(getPaint().measureText(text, 0, text.length()));
    }

    private int distanceToDuration(int distancePx) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (distancePx * 1000L / Math.max(1, (int) (SPEED_DP * density)));
    }
}
