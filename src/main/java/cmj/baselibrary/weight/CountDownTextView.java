/*
 * Text view that runs a CountDownTimer for a given length in milliseconds and, when it ends, calls
 * onFinish2 on the listener set through setOnTickListener. Starting again cancels the running
 * timer first. Detaching from the window cancels the timer and drops it, so no finish callback
 * arrives afterwards.
 */
package cmj.baselibrary.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CountDownTextView extends AppCompatTextView {
    private TickListener mTickListener;
    public static TickListener getTickListener(CountDownTextView view) {
        return view.mTickListener;
    }
    /**
     * Holds the length passed to the latest start call, or 3000 ms until start is first called.
     */
    long duration = 3000;

    @Override
    public void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }

    public void setOnTickListener(TickListener l) {
        mTickListener = l;
    }


    public interface TickListener {
        String formatTime(long duration);

        void onFinish2();
    }

    private CountDownTimer mTimer = null;

    /**
     * end is a duration in milliseconds, not a point in time. Zero or a negative value throws
     * IllegalArgumentException. start(5000) finishes about five seconds later, with ticks every
     * 500 ms that do nothing.
     */
    public void start(long end) {

        if (end <= 0) {
            throw new IllegalArgumentException("endTime cannot be null and must be in the future");
        }

        duration = end;

        if (mTimer != null) {
            mTimer.cancel();
        }

        mTimer = new CountDownTimer(end, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The listener set through setOnTickListener is called if one has been set.
                TickListener listener = getTickListener(CountDownTextView.this);
                if (listener != null) {
                    listener.onFinish2();
                }
            }
        }.start();

    }

    /**
     * Cancels the timer without clearing mTimer, so a later start or detach cancels it again.
     */
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public CountDownTextView(@NonNull Context context) {
        super(context);
    }

    public CountDownTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
