/*
 * Shows a vertically snapping, looping list of news cards and one shared bottom bar (play icon,
 * seek bar, times) that follows whichever card sits at the list's center. Adapter positions are
 * virtual: each is reduced modulo the data size to index the real list, so scrolling seems
 * endless. The fragment listens to the shared audio player. Player state changes scroll the list
 * to the playing item and refresh the bar, and progress ticks update the bar only while the
 * centered card is the one playing. When scrolling stops or after a programmatic scroll,
 * syncBottomWithCenter shows either live playback state or the centered card's own duration.
 */
package cmj.app_news.ui.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.WbbNewsAdapter;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.weight.InterceptRecyclerView;
import cmj.baselibrary.weight.audio.NewsAudioPlayer;
import cmj.baselibrary.weight.audio.WbbMediaFloatManager;

import app.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class WbbNewsFragment extends BaseFragment implements NewsAudioPlayer.StateListener, NewsAudioPlayer.ProgressListener {

    private InterceptRecyclerView mRecyclerView;
    private LinearSnapHelper mSnapHelper;
    private WbbNewsAdapter mAdapter;
    /**
     * Real news items; every adapter position maps into this list as position % mData.size().
     */
    private ArrayList<GetNewsListResult> mData;
    private LinearLayoutManager linearLayoutManager;
    //固定底部进度条控件（整页卡片共用）
    private SeekBar mSeekBar;
    private TextView mTvCurrent;
    private TextView mTvTotal;
    private ImageView mIvPlayState;
    //记录用户是否正在拖动SeekBar
    private boolean mSeekDragging = false;
    //记录列表是否正在滚动，滚动结束后再处理底部联动
    private boolean isScrolling = false;
    /**
     * Shared player instance, so it outlives this fragment; listeners added in initView must be
     * removed in onDestroyView.
     */
    private final NewsAudioPlayer mController = NewsAudioPlayer.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_wbb_news;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle arguments = savedInstanceState;
        if (arguments != null && arguments.containsKey("data")) {
            // setLoopData touches mAdapter and mRecyclerView, so initView must already have run
            // when this executes.
            mData = arguments.getParcelableArrayList("data");
            setLoopData(mData);
        }
    }

    @Override
    public void initView() {
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setInterceptOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new WbbNewsAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mData == null || mData.isEmpty()) {
                return;
            }
            // Converts the virtual adapter position to a real index, e.g. position 536870912 with
            // 3 items gives 2.
            int realIndex = position % mData.size();
            mController.setPlaylist(mData, realIndex);
            WbbMediaFloatManager.getInstance().showFloat(mActivity);
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The bottom bar is re-synced only when motion fully stops, so it doesn't flicker
                // through every card passed.
                isScrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);
                if (!isScrolling) {
                    syncBottomWithCenter();
                }
            }
        });
        mSnapHelper = new LinearSnapHelper();
        mSnapHelper.attachToRecyclerView(mRecyclerView);
        //绑定底部进度条
        initCardBottomControls();
        mController.addStateListener(this);
        mController.addProgressListener(this);
        // Registers listeners first, then syncs once so the bar reflects any audio already
        // playing.
        syncBottomWithCenter();
    }

    @Override
    public void onDestroyView() {
        // Without removal the shared player would keep calling back into this fragment's destroyed
        // views.
        mController.removeStateListener(this);
        mController.removeProgressListener(this);
        super.onDestroyView();
    }

    /**
     * Formats seconds as mm:ss with zero padding, e.g. 125 gives m=2, s=5 and "02:05"; minutes
     * above 99 print unpadded with more digits.
     */
    private String formatSec(int sec) {
        int m = sec / 60;
        int s = sec % 60;
        return (m > 9 ? m : "0" + m) + ":" + (s > 9 ? s : "0" + s);
    }

    /**
     * 获取当前居中条目
     */
    private GetNewsListResult getCenterItem() {
        if (mData == null || mData.isEmpty()) {
            return null;
        }
        // getRealIndex already returns a value in range for non-empty data; the bounds check below
        // is defensive.
        int index = getRealIndex();
        //确保索引不越界
        if (index >= 0 && index < mData.size()) {
            return mData.get(index);
        }
        return null;
    }

    /**
     * 提供一个静态的快速创建页面实例的方法
     */
    public static WbbNewsFragment getInstance(ArrayList<GetNewsListResult> list) {
        WbbNewsFragment fragment = new WbbNewsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取真实的索引位置（相对于原始数据列表）
     */
    private int getRealIndex() {
        // Uses the snapped view's position first, then the child whose midpoint is nearest the
        // vertical middle, then 0, and reduces the result modulo the data size.
        if (mData == null || mData.isEmpty()) return 0;

        int pos = -1;
        if (mSnapHelper != null) {
            View snapView = mSnapHelper.findSnapView(linearLayoutManager);
            if (snapView != null) {
                pos = linearLayoutManager.getPosition(snapView);
            }
        }
        //吸附视图不可用时，取离列表中线最近的子视图
        if (pos == -1 && mRecyclerView != null) {
            int centerY = mRecyclerView.getHeight() / 2;
            int minDistance = Integer.MAX_VALUE;
            for (int i = 0; i < linearLayoutManager.getChildCount(); i++) {
                View child = linearLayoutManager.getChildAt(i);
                if (child == null) continue;
                int mid = (child.getTop() + child.getBottom()) / 2;
                int distance = Math.abs(mid - centerY);
                if (distance < minDistance) {
                    minDistance = distance;
                    pos = linearLayoutManager.getPosition(child);
                }
            }
        }
        if (pos < 0) {
            pos = 0;
        }
        // For example, snapped position 536870913 with 3 items yields real index 0.
        return pos % mData.size();
    }

    /**
     * 查找正在播放的条目在当前列表中的索引
     */
    private int indexOfPlayingItem() {
        // Returns -1 when there is no data, nothing is playing, or no item matches by reference or
        // newsid.
        if (mData == null || mData.isEmpty()) return -1;
        GetNewsListResult playingItem = mController.getCurrentNews();
        if (playingItem == null) return -1;

        //优先按引用直接匹配
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) == playingItem) return i;
        }
        //回退：按 newsid 匹配
        if (TextUtils.isEmpty(playingItem.newsid)) return -1;
        for (int i = 0; i < mData.size(); i++) {
            GetNewsListResult item = mData.get(i);
            if (item != null && TextUtils.equals(item.newsid, playingItem.newsid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only if the centered card is the player's current item, by reference or by equal
     * non-empty newsid on both sides.
     */
    private boolean isCenterItemPlaying() {
        GetNewsListResult centerItem = getCenterItem();
        if (centerItem == null) {
            return false;
        }
        GetNewsListResult playingItem = mController.getCurrentNews();
        if (playingItem == null) {
            return false;
        }
        //引用一致直接认定
        if (playingItem == centerItem) {
            return true;
        }
        //引用不一致时按 newsid 比较
        if (!TextUtils.isEmpty(playingItem.newsid) && !TextUtils.isEmpty(centerItem.newsid)) {
            return TextUtils.equals(playingItem.newsid, centerItem.newsid);
        }
        return false;
    }

    private void resetBottomToCenterItem() {
        GetNewsListResult centerItem = getCenterItem();
        if (centerItem != null) {
            mTvCurrent.setText("00:00");
            mTvTotal.setText(centerItem.videotime);
            // videotime is parsed to seconds; the max is kept at least 1 so an unparsable or zero
            // duration still gives a usable bar.
            mSeekBar.setMax(Math.max(DateUtils2.parseDurationSeconds(centerItem.videotime), 1));
            mSeekBar.setProgress(0);
        }
        updatePlayStateIcon();
    }

    /**
     * 在虚拟索引范围内选择一个最接近基准位置的等价位置
     */
    private int nearestVirtualPosition(int realIndex) {
        // Picks the virtual position for realIndex that is nearest the first visible position, so
        // the list scrolls the short way instead of jumping far. Example: size 5, base 103 gives
        // basePos 3 and target 100 for index 0; candidates 95 and 105 differ by 8 and 2 from base,
        // so 105 wins.
        int size = mData.size();
        int base = linearLayoutManager.findFirstVisibleItemPosition();
        if (base < 0) {
            // With no visible items, falls back to the same multiple-of-size starting block
            // setLoopData uses.
            base = (Integer.MAX_VALUE / 4) / size * size;
        }
        int basePos = base % size;
        int target = base - basePos + realIndex;
        //在 target 的上下各一个周期里选距离 base 最近的虚拟位置
        int best = target;
        int bestDiff = Math.abs(target - base);
        int[] candidates = {target - size, target + size};
        for (int c : candidates) {
            // Candidates outside the virtual range used here are skipped, leaving target as the
            // answer.
            if (c < 0 || c >= Integer.MAX_VALUE / 2) continue;
            int diff = Math.abs(c - base);
            if (diff < bestDiff) {
                best = c;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * 处理轮播滚动的逻辑
     */
    private void scrollToCenter(int loopPosition) {
        if (mRecyclerView == null || linearLayoutManager == null) return;
        // Offset math needs the real height, so a zero-height list defers the work until after
        // layout.
        if (mRecyclerView.getHeight() <= 0) {
            //RecyclerView 尚未完成 layout，等布局完成后再计算居中偏移
            mRecyclerView.post(() -> scrollToCenterInternal(loopPosition));
            return;
        }
        scrollToCenterInternal(loopPosition);
    }

    /**
     * childViewWidth actually holds a child's height; offset places the card's top so it sits
     * vertically centered. Example: list height 1000 and card height 600 give offset 200; a card
     * taller than the list gets 0.
     */
    private void scrollToCenterInternal(int loopPosition) {
        //计算 offset 以保证该 position 被垂直居中渲染
        int childViewWidth = 0;
        View child = linearLayoutManager.findViewByPosition(loopPosition);
        if (child == null && linearLayoutManager.getChildCount() > 0) {
            //目标位置尚未被测量，但屏幕上已有 child，借用其高度做近似
            child = linearLayoutManager.getChildAt(0);
        }
        if (child != null) {
            childViewWidth = child.getHeight();
        }

        int offset = 0;
        if (childViewWidth > 0) {
            int recyclerViewCenter = mRecyclerView.getHeight();
            //计算偏移量
            offset = (recyclerViewCenter - childViewWidth) / 2;
            if (offset < 0) offset = 0;
        }
        linearLayoutManager.scrollToPositionWithOffset(loopPosition, offset);
        //滚动后同步底部控件
        mRecyclerView.post(() -> syncBottomWithCenter());
    }

    /**
     * 把可见列表滚到正在播放的条目
     */
    private void scrollToPlayingItem() {
        if (mRecyclerView == null) return;
        int target = indexOfPlayingItem();
        if (target < 0) return;
        // Does nothing if the playing item is already centered, avoiding a redundant scroll on
        // every state change.
        if (target == getRealIndex()) return;
        scrollToCenter(nearestVirtualPosition(target));
    }

    /**
     * 设置数据并处理初始定位
     */
    private void setLoopData(List<GetNewsListResult> list) {
        // Empty or null lists leave the adapter untouched.
        if (list == null || list.isEmpty()) return;

        mAdapter.setNewData(list);

        // Multiple of the list size far from both ends, so it maps to real index 0 and leaves room
        // to scroll both ways; with 3 items it is 536870910.
        final int centerPos = (Integer.MAX_VALUE / 4) / list.size() * list.size();
        // Posted so positioning happens after the adapter update and layout, when visible
        // positions and heights are known.
        mRecyclerView.post(() -> {
            if (mRecyclerView == null) {
                return;
            }
            int playingIndex = indexOfPlayingItem();
            if (playingIndex >= 0) {
                //播放中：滚到正在播放的那张卡片
                scrollToCenter(nearestVirtualPosition(playingIndex));
            } else {
                //未播放：默认居中在一个固定位置
                mRecyclerView.scrollToPosition(centerPos);
                //滚动后同步底部控件
                mRecyclerView.post(() -> syncBottomWithCenter());
            }
        });
    }

    //初始化底部进度条控件
    private void initCardBottomControls() {
        mSeekBar = contentView.findViewById(R.id.seekbar_play);
        mTvCurrent = contentView.findViewById(R.id.tv_current_duration);
        mTvTotal = contentView.findViewById(R.id.tv_total_duration);
        mIvPlayState = contentView.findViewById(R.id.iv_play_state);
        // Tapping the icon either toggles the current playback or starts a new playlist at the
        // centered card and shows the floating player.
        mIvPlayState.setOnClickListener(v -> {
            if (isScrolling) {
                //滚动中忽略点击
                return;
            }
            if (mData == null || mData.isEmpty()) return;
            // The non-empty playlist check ensures toggling has something to act on; otherwise
            // playback is rebuilt from the centered card.
            if (isCenterItemPlaying() && !mController.getPlaylist().isEmpty()) {
                //当前居中条目正是正在播放的条目，暂停/继续即可
                mController.togglePlayPause();
            } else {
                //居中条目是新条目，从该条目起重新构建播放列表
                mController.setPlaylist(mData, getRealIndex());
                WbbMediaFloatManager.getInstance().showFloat(mActivity);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar units are seconds, matching the max set in resetBottomToCenterItem and
                // onProgressChanged.
                if (fromUser) {
                    //用户拖动时实时更新时间显示
                    mTvCurrent.setText(formatSec(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekDragging = false;
                // Dragging the bar of a card that isn't playing does not seek; the bar just snaps
                // back to zero.
                if (!isCenterItemPlaying()) {
                    //居中条目不是正在播放的条目
                    //进度条与时间归零
                    seekBar.setProgress(0);
                    mTvCurrent.setText("00:00");
                    return;
                }
                GetNewsListResult item = mController.getCurrentNews();
                int totalSec = (item != null ? NewsAudioPlayer.parseDurationMs(item.videotime) : 0) / 1000;
                int target = seekBar.getProgress();
                // Clamps the drag to the track length, e.g. progress 95 with 90 total seeks to
                // 90000 ms; an unknown total of 0 leaves the value unclamped.
                if (target > totalSec && totalSec > 0) {
                    target = totalSec;
                }
                mController.seekTo(target * 1000);
            }
        });
    }

    @Override
    public void onProgressChanged(int posMs, int durMs, String cur, String tot) {
        //非居中条目正在播放时，本 fragment 不应该显示播放进度
        if (!isCenterItemPlaying()) {
            return;
        }
        //进度推进时同步按钮状态
        updatePlayStateIcon();
        if (mTvCurrent != null) {
            mTvCurrent.setText(cur);
        }
        if (mTvTotal != null) {
            mTvTotal.setText(tot);
        }
        // Skipped while the user drags so player ticks don't pull the thumb away from the finger.
        if (mSeekBar != null && !mSeekDragging) {
            int durSec = durMs / 1000;
            mSeekBar.setMax(Math.max(durSec, 1));
            // Converts ms to seconds and caps progress at the max, e.g. pos 61500 and dur 60000
            // give max 60 and progress 60.
            mSeekBar.setProgress(Math.min(posMs / 1000, Math.max(durSec, 1)));
        }
    }

    @Override
    public void onStateChanged(int state, boolean playing) {
        //播放状态变化时，滚到正在播放的条目并同步底部控件
        scrollToPlayingItem();
        syncBottomWithCenter();
    }

    private void syncBottomWithCenter() {
        // Callbacks can arrive before initCardBottomControls binds these views.
        if (mTvCurrent == null || mTvTotal == null || mSeekBar == null) return;

        if (isCenterItemPlaying()) {
            updatePlayStateIcon();
            return;
        }
        //居中条目未在播放时，底部控件显示居中条目的时长
        resetBottomToCenterItem();
    }

    private void updatePlayStateIcon() {
        if (mIvPlayState == null) return;
        // Shows the pause icon only while the player is playing and the centered card is the
        // playing one; any other case shows play.
        boolean isPlaying = mController.isPlaying() && isCenterItemPlaying();
        mIvPlayState.setImageResource(isPlaying ? R.drawable.news_wbb_pause : R.drawable.news_wbb_play);
    }

}
