/*
 * Counts down by sending MSG_TICK messages through its handler, calling onTick about every
 * countDownInterval ms and onFinish once the end time passes. start or startAfter sets an end
 * point on the elapsedRealtime clock and sends the first tick at once. Each handled tick reads the
 * time left, calls onTick and schedules the next one, while cancel sets a flag and drops queued
 * ticks. The public methods and the handler all synchronize on the timer, and callbacks run on the
 * looper of the thread that built the timer.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时
 */
public abstract class CountdownTimer {

    /**
     * 要记录的毫秒数以及运行时的倒数间隔
     */
    public final long millisInFuture;
    public final long countDownInterval;

    /**
     * 倒计时结束的时间点（elapsedRealtime）。
     */
    public long stopTimeMillis;

    /** 是否已取消。 */
    public boolean cancelled = false;

    /**
     * 构造用于总时间和计数间隔的倒计时器 (以毫秒为单位) (倒计时实例)
     *
     * @param millisInFuture  从调用开始（）到倒计时结束的毫秒数，并调用onFinish（）
     * @param countDownInterval 接收onTick（）回调的间隔（以毫秒为单位）
     */
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * 取消计数
     */
    public final synchronized void cancel() {
        cancelled = true;
        // Removing queued ticks breaks the chain, and the flag makes any tick that still arrives
        // return without calling back.
        handler.removeMessages(MSG_TICK);
    }

    /**
     * 开始计数
     */
    public final synchronized CountdownTimer startAfter(long millis) {
        // Clearing queued ticks first keeps a restart from running two chains. A zero or negative
        // delay calls onFinish synchronously inside this call, with no onTick.
        cancelled = false;
        handler.removeMessages(MSG_TICK);
        if (millis <= 0) {
            onFinish();
            return this;
        }
        // The argument sets the end point here, and millisInFuture is not read.
        stopTimeMillis = SystemClock.elapsedRealtime() + millis;
        // The first tick has no delay, so onTick fires straight away with almost the whole
        // duration left.
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    /**
     * 开始计数
     */
    public final synchronized CountdownTimer start() {
        cancelled = false;
        handler.removeMessages(MSG_TICK);
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    /**
     * 每隔countDownInterval时间间隔自动调用一次
     *
     * @param millisUntilFinished 距离结束的毫秒数
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 当从调用开始 () 起计时完成时调用
     */
    public abstract void onFinish();

    public static final int MSG_TICK = 1;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // This locks the same monitor as start and cancel, so the cancelled check and the
            // rescheduling cannot interleave with them.
            synchronized (CountdownTimer.this) {
                if (cancelled) {
                    return;
                }

                // millisLeft is read before onTick runs, so the callback gets the time left at the
                // moment of the tick.
                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;

                    // Example: with a 1000 ms interval, 400 ms left and a 50 ms onTick, the next
                    // tick waits 350 ms; it then sees no time left and calls onFinish.
                    if (millisLeft < countDownInterval) {
                        // 剩余时间不足一个间隔，等到结束时再触发
                        delay = millisLeft - tickDuration;

                        // onTick执行耗时超过剩余时间时，立即触发
                        if (delay < 0) delay = 0;
                    }else {
                        // Example: with a 1000 ms interval and a 2300 ms onTick, the delay goes
                        // -1300, then -300, then 700, so missed ticks are skipped rather than
                        // replayed.
                        delay = countDownInterval - tickDuration;
                        // onTick执行耗时超过一个间隔时，跳到下一个间隔
                        while (delay < 0) {
                            delay += countDownInterval;
                        }

                    }



                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };
}
