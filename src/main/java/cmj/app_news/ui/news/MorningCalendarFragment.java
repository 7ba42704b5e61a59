/*
 * Shows a month calendar in a panel that opens and closes by animating its height, so the user can
 * pick a past day or jump to today. initView builds a seven-column grid and sets the month title
 * and arrows from the time argument. initData wires the dismiss gestures and starts the opening
 * animation. The arrows move between a fixed start month and the current month, and each step
 * rebuilds the adapter through updateCalendar. A tap on an enabled day, or a tap or drag on the
 * backdrop, goes through startExitAnimator, which shrinks the panel and then calls the date
 * listener or the dismiss listener.
 */
package cmj.app_news.ui.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.CalendarUtil;
import app.util.DateUtils2;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MorningCalendarFragment extends BaseFragment {
    private ImageView mArrowLeft;
    private ImageView mArrowRight;
    private TextView mYearMonth;
    private LinearLayout mContentLayout;
    private RecyclerView mRecyclerView;
    /**
     * Static and shared by every instance: the earliest month the left arrow can reach, set in
     * initView.
     */
    private static final Calendar startTime = Calendar.getInstance();
    /**
     * Static "now", reset in each initView; CalendarAdapter disables the days after it within its
     * month.
     */
    private static final Calendar currentTime = Calendar.getInstance();
    /**
     * Natural height of the content panel, measured in initData; both the opening and closing
     * animations run between zero and this value.
     */
    private int contentHeight;
    /**
     * Static, so CalendarAdapter reads the same selection; it stays null when the time argument
     * cannot be parsed, and then the arrows and grid are not set up.
     */
    private static Calendar selectTime;
    private DismissListener onDismissListener;
    private DateSelectListener onItemClickListener;
    private boolean isExiting;  //消失动画只执行一次

    public static MorningCalendarFragment newInstance(String curTime) {
        MorningCalendarFragment calendarFragment = new MorningCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("time", curTime);
        calendarFragment.setArguments(bundle);
        return calendarFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_layout_calendar_popupwindow;
    }

    @Override
    public void initView() {
        // Expects the arguments set by newInstance; DateUtils2 parses the same string for the
        // title and for selectTime.
        String curTime = getArguments().getString("time");
        startTime.set(2020, Calendar.DECEMBER, 1);  // 起始日期
        currentTime.setTime(new Date());  // 当前日期
        mArrowLeft = contentView.findViewById(R.ViewId.mArrowLeft);
        mArrowRight = contentView.findViewById(R.ViewId.mArrowRight);
        mYearMonth = contentView.findViewById(R.ViewId.mYearMonth);
        mContentLayout = contentView.findViewById(R.ViewId.mContentLayout);
        mRecyclerView = contentView.findViewById(R.ViewId.mRecyclerView);
        // Seven columns, one per weekday, matching the leading blank cells that updateCalendar
        // adds.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 7));
        final CalendarAdapter calendarAdapter = new CalendarAdapter(R.layout.news_layout_calendar_popup_item);
        calendarAdapter.bindToRecyclerView(mRecyclerView);
        calendarAdapter.setOnItemClickListener((adapter, view, position) -> {
            CalendarDay item = calendarAdapter.getItem(position);
            // Padding cells and future days are disabled, so only real days up to today start the
            // closing animation.
            if (item != null && item.isEnabled()) {
                startExitAnimator(item);
            }
        });

        mYearMonth.setText(DateUtils2.formatString(curTime, ""));
        selectTime = DateUtils2.toCalendar(curTime);
        if (selectTime != null) {
            mArrowRight.setEnabled(!CalendarUtil.isSameMonth(selectTime, currentTime));  //当前选择月份等于当前月份不可以向右翻页
            mArrowLeft.setEnabled(!CalendarUtil.isSameMonth(selectTime, startTime));    //当前选择月份等于起始月份不可以向左翻页
            calendarAdapter.updateCalendar(selectTime, true);
        }
        contentView.findViewById(R.ViewId.mCalendarState).setOnClickListener(v -> {
            // Sends today straight to the listener without the exit animation, unless the selected
            // day already is today; in that case it shows an error toast. The string is
            // year-month-day with a one-based, unpadded month and day.
            if (!CalendarUtil.isSameDay(selectTime, currentTime)) {
                String time = currentTime.get(Calendar.YEAR) + "-" + (currentTime.get(Calendar.MONTH) + 1) + "-" + currentTime.get(Calendar.DAY_OF_MONTH);
                onItemClickListener.onDateSelected(time);
            } else {
                ToastUtils.showErrorShort("");
            }
        });
        mArrowLeft.setOnClickListener(v -> {
            // Pages from the month the adapter currently shows, not from selectTime. Reaching the
            // start month disables the left arrow, and every step left re-enables the right arrow.
            Calendar calendar = calendarAdapter.getCalendar();
            if (calendar != null) {
                Calendar preMonth = CalendarUtil.getPreviousMonth(calendar);
                if (CalendarUtil.isSameMonth(preMonth, startTime)) {
                    mArrowLeft.setEnabled(false);
                }
                mArrowRight.setEnabled(true);
                mYearMonth.setText(DateUtils2.formatCalendar(preMonth, ""));
                // The selected day is highlighted only when the new month is selectTime's month.
                calendarAdapter.updateCalendar(preMonth, CalendarUtil.isSameMonth(preMonth, selectTime));
            }

        });
        mArrowRight.setOnClickListener(v -> {
            Calendar calendar = calendarAdapter.getCalendar();
            if (calendar != null) {
                // Mirrors the left arrow, with currentTime as the upper bound instead of
                // startTime.
                Calendar nextMonth = CalendarUtil.getNextMonth(calendar);
                if (CalendarUtil.isSameMonth(nextMonth, currentTime)) {
                    mArrowRight.setEnabled(false);  //不能向右翻
                }
                mArrowLeft.setEnabled(true);
                mYearMonth.setText(DateUtils2.formatCalendar(nextMonth, ""));
                calendarAdapter.updateCalendar(nextMonth, CalendarUtil.isSameMonth(nextMonth, selectTime));
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData(Bundle savedInstanceState) {
        // 1、初始化header position
        contentView.findViewById(R.ViewId.mHeaderLayout).setPadding(0, StatusBarCompat.getStatusBarHeight(mActivity), 0, 0);
        // 2、设置监听事件
        contentView.setOnClickListener(v -> startExitAnimator(null));

        // Any move gesture on the backdrop closes the panel. Returning false lets the event
        // continue, so the click listener still works.
        contentView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                startExitAnimator(null);
            }
            return false;
        });

        // 3、显示动画
        mRecyclerView.measure(0, 0);
        // measure(0, 0) passes an unspecified spec, so the panel reports its full natural height
        // even though it is about to be collapsed.
        mContentLayout.measure(0, 0);
        contentHeight = mContentLayout.getMeasuredHeight();
        // Grows the layout height from 0 up to contentHeight over 500 ms, requesting a layout pass
        // on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(contentHeight);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            ((LinearLayout.LayoutParams) mContentLayout.getLayoutParams()).height =
                    (Integer) animation.getAnimatedValue();
            mContentLayout.requestLayout();
        });

        ((LinearLayout.LayoutParams) mContentLayout.getLayoutParams()).height = 0;
        // Collapses the panel to zero before the animator starts, so it stays hidden during the
        // 350 ms start delay.
        mContentLayout.requestLayout();
        animator.setStartDelay(350);
        animator.start();
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        // Both open and close transitions fade the entering fragment in and the leaving one out
        // over 800 ms; any other transit falls back to the default.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            // popupWindow初始化的进场动画
            if (enter) {
                animation = new AlphaAnimation(0f, 1f);
            } else {  // popupWindow消失的退场动画
                animation = new AlphaAnimation(1f, 0f);
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter) {
                animation = new AlphaAnimation(0f, 1f);
            } else { // popupWindow消失的退场动画
                animation = new AlphaAnimation(1f, 0f);
            }
        }
        if (animation == null) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            animation.setDuration(800);
            return animation;
        }
    }

    public void setOnDismissListener(DismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnItemClickListener(DateSelectListener listener) {
        this.onItemClickListener = listener;
    }

    public DismissListener getDismissListener() {
        return onDismissListener;
    }

    /**
     * 消失动画
     */
    private void startExitAnimator(CalendarDay day) {
        // Returns at once when a close is already under way, so repeated taps or move events fire
        // a listener only once per instance.
        if (isExiting) {
            return;
        }
        isExiting = true;
        ValueAnimator animator = ValueAnimator.ofInt(contentHeight);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            ((LinearLayout.LayoutParams) mContentLayout.getLayoutParams()).height =
                    contentHeight - (Integer) animation.getAnimatedValue();
            mContentLayout.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A chosen day reports its date string, while a backdrop dismissal calls the
                // dismiss listener. The host must set both listeners before the panel can close.
                if (day != null) {
                    onItemClickListener.onDateSelected(day.getDate());
                } else {
                    onDismissListener.onDismiss();
                }
            }
        });

        animator.start();
    }


    public interface DismissListener {
        void onDismiss();
    }

    public interface DateSelectListener {
        void onDateSelected(String data);
    }

    /**
     * Expose the shared static calendars that CalendarAdapter uses to disable future days and mark
     * the selection.
     */
    public static Calendar getCurrentTime() {
        return currentTime;
    }

    public static Calendar getSelectTime() {
        return selectTime;
    }

    /**
     * Model of one grid cell; leading padding cells have empty text, are disabled and carry no
     * date.
     */
    public static class CalendarDay {
        public String dayText;
        public boolean enabled;
        public boolean selected;
        public String date;

        public String getDayText() {
            return dayText;
        }

        public String getDate() {
            return date;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setDayText(String dayText) {
            this.dayText = dayText;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    public static class CalendarAdapter extends BaseQuickAdapter<CalendarDay, BaseViewHolder> {

        /**
         * The month currently displayed, replaced by each updateCalendar call; the arrows read it
         * to find the next or previous month.
         */
        public Calendar calendar;

        public CalendarAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(BaseViewHolder helper, CalendarDay item) {
            final AppCompatCheckedTextView calendarDay = helper.getView(R.ViewId.mCalendarDay);
            calendarDay.setText(item.getDayText());
            // Enabled cells take their checked state from the model; for disabled cells, only
            // enabled is turned off.
            if (item.isEnabled()) {
                calendarDay.setEnabled(item.isEnabled());
                calendarDay.setChecked(item.isSelected());
            } else {
                calendarDay.setEnabled(item.isEnabled());
            }
        }

        public Calendar getCalendar() {
            return calendar;
        }

        /**
         * Builds the whole month list and replaces the adapter data, so the grid always shows
         * exactly one month.
         */
        public void updateCalendar(Calendar calendar, boolean highlightSelection) {
            this.calendar = calendar;
            List<CalendarDay> list = new ArrayList<>();
            Calendar tempCalendar = Calendar.getInstance();
            // Moves to the first of the month to find the weekday the month starts on.
            tempCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1 /* DAY_OF_MONTH */);
            // Adds one blank cell per weekday before the first day. With Calendar's Sunday as 1, a
            // month starting on a Wednesday (4) gets three blanks, which keeps Sunday in the first
            // column.
            for (int i = 1; i < tempCalendar.get(Calendar.DAY_OF_WEEK); i++) {
                CalendarDay dayModel = new CalendarDay();
                dayModel.setDayText("");
                dayModel.setEnabled(false);
                dayModel.setSelected(false);
                list.add(dayModel);
            }
            // The month is passed one-based, because Calendar months start at 0.
            for (int i = 1; i <= CalendarUtil.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1); i++) {
                CalendarDay dayModel = new CalendarDay();
                dayModel.setDayText(String.valueOf(i));
                // Days after today are disabled only in the current month; in earlier months every
                // day stays enabled.
                if (CalendarUtil.isSameMonth(getCurrentTime(), tempCalendar) && getCurrentTime().get(Calendar.DAY_OF_MONTH) < i) {
                    dayModel.setEnabled(false);  //大于当前日期的日期不可以点击
                } else {
                    dayModel.setEnabled(true);
                    // Reads the static selectTime, so highlighting needs it to be non-null; only
                    // enabled days can be marked.
                    if (highlightSelection && i == getSelectTime().get(Calendar.DAY_OF_MONTH)) {
                        dayModel.setSelected(true);
                    }
                }
                // The date string is year-month-day with an unpadded, one-based month and day, the
                // same form the today shortcut sends.
                String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + i;
                dayModel.setDate(date);
                list.add(dayModel);
            }
            setNewData(list);
        }
    }
}
