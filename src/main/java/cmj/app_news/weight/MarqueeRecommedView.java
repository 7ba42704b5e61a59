/*
 * Shows news titles as rows of scrolling marquee text, keeps their scroll cycles in step and
 * reports row taps. setNewData rebuilds the rows, records the longest scroll duration in
 * maxDuration and gives each title a padded interval. startMarquee reapplies the same intervals
 * and restarts scrolling. Each row's shape view is visible while its title is stopped and
 * invisible while it scrolls.
 */
package cmj.app_news.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.weight.MarqueeTextView;

import com.hjq.shape.layout.ShapeLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MarqueeRecommedView  extends ShapeLinearLayout{

    /**
     * Pause in milliseconds added to every item's cycle.
     */
    private static final int IDLE_DURATION = 2000; // 每个View Idle 停留 2s
    public List<MarqueeTextView> marqueeViews;
    /**
     * setNewData does not reset it, so it holds the largest duration seen across all calls.
     */
    public int maxDuration;
    public MarqueeItemClickListener onItemClickListener;

    public MarqueeRecommedView(Context context) {
        super(context);
    }

    public MarqueeRecommedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeRecommedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setViewVisibility(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the shape's space, so the row does not reflow as
            // scrolling starts and stops.
            view.setVisibility(INVISIBLE);
        }
    }

    private void dispatchItemClick(GetNewsListResult getNewsListResult, View view){
        if (onItemClickListener!=null){
            // The position is the row's index among this view's children, looked up at tap time.
            onItemClickListener.onItemClick(getNewsListResult,indexOfChild(view));
        }
    }

    public void startMarquee(){
        // There is nothing to restart before the first setNewData.
        if (marqueeViews == null){
            return;
        }
        for (MarqueeTextView tv : marqueeViews) {
            // Interval = maxDuration - own duration + IDLE_DURATION, so scroll plus wait is the same for
            // every item. E.g. durations 3000 and 5000: intervals 4000 and 2000, both cycles 7000.
            tv.setRndIntervalDuration(maxDuration - tv.getRndDuration() + IDLE_DURATION);
            tv.restartScrolling();
        }
    }

    public void setNewData(List<GetNewsListResult> getNewsListResults){
        this.removeAllViews();
        marqueeViews = new ArrayList<>();
        for (final GetNewsListResult getNewsListResult : getNewsListResults) {
            View pView = LayoutInflater.from(getContext()).inflate(R.layout.news_layout_recommend_item,null);
            MarqueeTextView mTitle = pView.findViewById(R.id.mTitle);
            View mMarqueeShape = pView.findViewById(R.id.mMarqueeShape);
            mTitle.setText(getNewsListResult.title);
            marqueeViews.add(mTitle);// 存入 可轮播的 MarqueeTextView


            // When isStop is true the shape is shown; when false it is hidden during scrolling.
            mTitle.setOnScrollStateListener(isStop -> setViewVisibility(mMarqueeShape,isStop)); // 滚动状态监听

            this.addView(pView);

            // Must finish for all rows before the loop below, since every interval depends on the
            // final maximum.
            maxDuration = Math.max(maxDuration, mTitle.getRndDuration());
            pView.setOnClickListener(v ->dispatchItemClick(getNewsListResult, v));
        }


        // 初始 轮播时间预设
        for (MarqueeTextView tv : marqueeViews) {
            // Uses the same formula as startMarquee, so scrolling starts as soon as data is set.
            tv.setRndIntervalDuration(maxDuration - tv.getRndDuration() + IDLE_DURATION);
            tv.restartScrolling();
        }

    }

    public void setOnItemClickListener(MarqueeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface MarqueeItemClickListener{
        void onItemClick(GetNewsListResult getNewsListResult, int position);
    }
}
