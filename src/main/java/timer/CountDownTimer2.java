package timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused: after start, onTick gets the ms left every interval and
 * onFinish comes when none are left. pause keeps the time left, resume goes on from it, cancel
 * stops for good. Callbacks run on the main thread.
 */
public abstract class CountDownTimer2 {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** elapsedRealtime at which the count reaches zero, while running. */
    private long stopTimeMillis;
    /** Time left when paused. */
    private long millisLeft;
    private boolean running;

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts from the full time, the first tick at once. */
    public synchronized void start() {
        run(millisInFuture);
    }

    /** Stops the ticks and keeps the time left; does nothing unless running. */
    public synchronized void pause() {
        if (!running) {
            return;
        }
        millisLeft = Math.max(0, stopTimeMillis - SystemClock.elapsedRealtime());
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Goes on from the time kept by pause; does nothing unless paused. */
    public synchronized void resume() {
        if (running || millisLeft <= 0) {
            return;
        }
        run(millisLeft);
    }

    public synchronized void cancel() {
        running = false;
        millisLeft = 0;
        handler.removeCallbacks(tick);
    }

    private void run(long millis) {
        handler.removeCallbacks(tick);
        millisLeft = 0;
        if (millis <= 0) {
            running = false;
            onFinish();
            return;
        }
        running = true;
        stopTimeMillis = SystemClock.elapsedRealtime() + millis;
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimer2.this) {
                if (!running) {
                    return;
                }
                long left = stopTimeMillis - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    running = false;
                    onFinish();
                    return;
                }
                onTick(left);
                // The next tick comes an interval later, or at the end if that is sooner.
                handler.postDelayed(this, Math.min(countDownInterval, left));
            }
        }
    };
}
