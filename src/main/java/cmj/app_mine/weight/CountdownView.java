/*
 * Shows a countdown in three two-digit text fields inflated from a layout, driven by a
 * CountDownTimer2 that ticks once per second. start builds a new timer and cancels any earlier
 * one. pause, resume and stop pass the call on to the current timer. The timer's callbacks write
 * into the text fields and notify the EndListener when time runs out. The timer reference is the
 * only state the control methods share, so pause, resume and stop do nothing until start has been
 * called once.
 */
package cmj.app_mine.weight;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cmj.app_mine.R;

import timer.CountDownTimer2;

/**
 * 倒计时小组件
 */
public class CountdownView extends LinearLayout {

    /**
     * The three fields that updateText and showZero fill. They are looked up in initView, which
     * every constructor calls before a timer can tick.
     */
    private TextView minuteView, secondView, milliView;

    private CountDownTimer2 timer;//倒计时计时器

    private EndListener endListener;//结束倒计时监听

    /**
     * 结束倒计时监听
     */
    public interface EndListener {
        void onFinish(CountdownView countdownView);
    }

    public CountdownView(Context context) {
        super(context);
        initView(context);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 格式化时间（小于10前面补0，大于99取前两位数）
     */
    private static String formatTwoDigits(int num) {
        // Clamps to two characters: 7 gives "07", 42 stays "42", and 123 is divided by ten to give
        // "12". A value of 1000 or more would still yield three or more digits.
        return num > 99 ? String.valueOf(num / 10) : num <= 9 ? "0" + num : String.valueOf(num);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mine_layout_countdown_view, this);
        minuteView = this.findViewById(R.id.view_countdown_minute);
        secondView = this.findViewById(R.id.view_countdown_second);
        milliView = this.findViewById(R.id.view_countdown_milli);
    }

    /**
     * 开始倒计时
     */
    public void start(long totalTime) {
        // Cancelling first keeps a second start from leaving an older timer running and writing
        // into the same fields.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The second argument is the tick interval in milliseconds, so the fields change about
        // once a second.
        timer = new CountDownTimer2(totalTime, 1000) {
            @Override
            public void onFinish() {
                // Writing "00" directly means the display ends at zero, whatever value the last
                // onTick showed.
                showZero();
                if (endListener != null) {
                    endListener.onFinish(CountdownView.this);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                updateText(millisUntilFinished);
            }
        };

        timer.start();
    }

    /**
     * 暂停倒计时
     */
    public void pause() {
        // Passes the call to the timer. Before the first start there is no timer, and the call is
        // ignored.
        if (timer != null) {
            timer.pause();
        }
    }

    /**
     * 更新时间
     */
    private void updateText(long millisUntilFinished) {
        // Splits the remaining time into whole hours, minutes within the hour and seconds within
        // the minute. For 3,725,000 ms that is 1 h, 2 min and 5 s, shown as "01", "02" and "05" in
        // the first, second and third field.
        int hour = (int) (millisUntilFinished / (1000 * 60 * 60));
        int minute = (int) (millisUntilFinished % (1000 * 60 * 60) / (1000 * 60));
        int second = (int) (millisUntilFinished % (1000 * 60) / 1000);
        long milli = millisUntilFinished % 1000;

        minuteView.setText(formatTwoDigits(hour));
        secondView.setText(formatTwoDigits(minute));
        milliView.setText(formatTwoDigits(second));

    }

    /**
     * 继续倒计时
     */
    public void resume() {
        if (timer != null) {
            timer.resume();
        }
    }

    /**
     * 显示零
     */
    private void showZero() {
        minuteView.setText("00");
        secondView.setText("00");
        milliView.setText("00");
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        // The timer is cancelled but the reference is kept, so a later pause or resume still
        // reaches this cancelled instance until start replaces it.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 设置结束监听
     */
    public void setEndListener(EndListener endListener) {
        // Only one listener is kept: a new call replaces the previous one, and null turns
        // notification off.
        this.endListener = endListener;
    }

}
