/*
 * A RecyclerView that shows news cards as a swipeable stack and runs a per-card countdown. setData
 * supplies the cards and the countdown length, and startAutoPlay begins a once-a-second task. That
 * task updates the close label of the current card and calls CardCloseListener.onClose when the
 * count reaches zero. Swiping a card restarts the countdown for the next one, holding a swipe
 * pauses it, and tapping close reports onClose at once.
 */
package com.torrivel.zgnews.ui.swipecardrv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.data.result.GetMainCardData;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.banner.SafeHandler;

import com.torrivel.zgnews.R;
import com.torrivel.zgnews.ui.adapter.MainCardListAdapter;

import analytics.PageSource;
import analytics.PointTracker;

import java.util.List;

public class SwipeCardLayout extends RecyclerView {
    private MainCardListAdapter mainCardListAdapter;
    private CardCloseListener listener;
    private SafeHandler handler = new SafeHandler();

    public SwipeCardLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SwipeCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setLayoutManager(new SwipeCardLayoutManager(context, this));

        mainCardListAdapter = new MainCardListAdapter(5);
        this.setAdapter(mainCardListAdapter);
        mainCardListAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                // Copies only the id and three routing fields into a GetNewsListResult before
                // opening it.
                GetMainCardData item = mainCardListAdapter.getItem(position);
                if (item == null)
                    return;
                GetNewsListResult news = new GetNewsListResult();
                news.newsid = item.getNewsid();
                news.veer = item.getVeer();
                news.conntype = item.getConntype();
                news.connid = item.getConnid();
                ChoiceSkip.openNewsList(context, news);

                // Reports the card position as 1-based.
                PointTracker.trackEvent(PageSource.HomePager, null, null, position + 1);

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        });

        mainCardListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.main_card_close) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        // Runs during construction, so the layout manager sees the configured maxVisible and
        // scaleStep on its first layout pass.
        SwipeCardConfig.configure(context);
        SwipeCardCallBack swipeCardCallBack = new SwipeCardCallBack(mainCardListAdapter, this)
                .setListener(new SwipeCardListener() {
                    @Override
                    public void onDragStateChanged(boolean active) {
                        // Pauses while a finger holds a swiping card and resumes on release.
                        // currentTime isn't reset here, so the remaining seconds carry over.
                        if (active)
                            stopAutoPlay();
                        else
                            startAutoPlay();
                    }

                    @Override
                    public void onCardSwiped(int index) {
                        // After removal the next card takes the swiped position. currentIndex
                        // therefore points the label updates at it, and the count restarts from
                        // the full time.
                        currentTime = time;
                        currentIndex = index;
                        startAutoPlay();
                    }
                });
        new ItemTouchHelper(swipeCardCallBack).attachToRecyclerView(this);
    }

    /**
     * The full countdown length from setData, used to restart the count after each swipe.
     */
    private int time;

    public boolean haveData() {
        return mainCardListAdapter.getItemCount() > 0;
    }

    /**
     * Doesn't start the countdown; callers must call startAutoPlay afterwards.
     */
    public void setData(List<GetMainCardData> data, int time) {
        currentTime = time;
        this.time =time;
        mainCardListAdapter.setTime(time);
        mainCardListAdapter.setNewData(data);
    }

    private int currentIndex = 0;
    /**
     * Seconds left for the current card; the task lowers it once per second.
     */
    private int currentTime;
    private final Runnable task = new Runnable() {
        @Override
        @SuppressLint("SetTextI18n")
        public void run() {
            currentTime--;
            // Null when the card at currentIndex has no bound view; then only the count advances.
            AppCompatTextView viewByPosition = (AppCompatTextView) mainCardListAdapter.getViewByPosition(SwipeCardLayout.this, currentIndex, R.id.main_card_close);
            if (viewByPosition != null)
                viewByPosition.setText(currentTime + "秒后关闭");
            // With a time of 5, the label reads 4, 3, 2, 1, 0 over five seconds. Then onClose
            // fires and the task is not posted again.
            if (currentTime == 0) {
                if (listener != null) listener.onClose();
                stopAutoPlay();
            } else {
                handler.postDelayed(task, 1000L);
            }
        }

    };

    public void setListener(CardCloseListener listener) {
        this.listener = listener;
    }

    public void startAutoPlay() {
        // Does nothing once the count has run out, until setData or a swipe resets currentTime.
        if (currentTime <= 0) return;
        // Removing first keeps at most one tick pending, so repeated calls don't speed up the
        // countdown.
        handler.removeCallbacks(task);
        handler.postDelayed(task, 1000L);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }
}
