/*
 * A floating panel that mirrors NewsAudioPlayer: it shows the current item's title, poster, play
 * button state and a ring with elapsed and total time, and forwards play, close and list taps.
 * Construction only inflates and wires the views; the owner must call registerListeners to
 * subscribe, and detaching from the window unsubscribes. The list button fetches the first 20 news
 * items and opens a WbbMediaPlaylistPopup marked at the current item, registered with
 * WbbMediaFloatManager. Choosing an entry replaces the player's playlist and starts that item.
 */
package cmj.baselibrary.weight.audio;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.ImageLoader;

import cmj.baselibrary.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetNewsContentList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

/**
 * 全局音频悬浮视图。
 *
 * 职责：
 * - 展示当前播放的音频信息
 * - 点击列表按钮打开音频列表
 */
public class WbbMediaFloatView extends FrameLayout implements
        NewsAudioPlayer.StateListener,
        NewsAudioPlayer.ProgressListener {

    /** 音频播放进度环 */
    public WbbMediaRingProgress progressView;

    /** 音频当前播放进度时间 */
    public TextView currentTimeView;

    /** 音频总时长 */
    public TextView totalTimeView;

    /** 封面图 */
    public ImageView posterView;

    /** 标题 */
    public TextView titleView;

    /** 音频播放器 */
    public final NewsAudioPlayer player = NewsAudioPlayer.getInstance();

    /** 是否正在获取列表，防止重复请求 */
    public boolean loading = false;

    /** 播放/暂停按钮 */
    public ImageView playButton;

    public WbbMediaFloatView(@NonNull Context context) {
        this(context, null);
    }

    public WbbMediaFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WbbMediaFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are bound here, before any player callback can touch them.
        initViews();
    }

    /** 初始化视图。 */
    public final void initViews() {
        View root = LayoutInflater.from(getContext())
                .inflate(R.layout.base_layout_wbb_media_float, this, true);
        posterView = root.findViewById(R.id.iv_wbb_media_float_poster);
        playButton = root.findViewById(R.id.iv_wbb_media_float_play);
        titleView = root.findViewById(R.id.tv_wbb_media_float_title);
        currentTimeView = root.findViewById(R.id.tv_wbb_media_float_current);
        totalTimeView = root.findViewById(R.id.tv_wbb_media_float_total);
        progressView = root.findViewById(R.id.pb_wbb_media_float_progress);
        // The play button toggles, close stops and releases the panel, and the list button opens
        // the playlist popup.
        playButton.setOnClickListener(this::onPlayClick);
        root.findViewById(R.id.iv_wbb_media_float_close).setOnClickListener(this::onCloseClick);
        root.findViewById(R.id.iv_wbb_media_float_list).setOnClickListener(this::onListClick);
        // 禁用进度环交互
        progressView.setEnabled(false);
        progressView.setClickable(false);
        progressView.setFocusable(false);
        progressView.setFocusableInTouchMode(false);
        // Together with the calls above, this swallows all touches on the ring, so the ring works
        // as display only.
        progressView.setOnTouchListener((v, e) -> consumeTouch(v, e));
    }

    /**
     * 注册音频播放器回调。
     */
    public void registerListeners() {
        player.addStateListener(this);
        player.addProgressListener(this);
        // The current state is pushed at once so the panel does not wait for the next change.
        // Progress shows 00:00 until the next tick.
        onStateChanged(player.getCurrentIndex(), player.isPlaying());
        onProgressChanged(0, 0, "00:00", "00:00");
    }

    private void onPlayClick(View view) {
        player.togglePlayPause();
    }

    private void onCloseClick(View view) {
        player.stop();
        WbbMediaFloatManager.getInstance().release();
    }

    /** 获取新闻列表并弹出播放列表。 */
    public final void loadNews(int y) {
        // loading stays true until the request fails, returns an empty list, the popup cannot be
        // shown, or it is dismissed. Repeated taps therefore open at most one popup.
        if (loading) return;
        loading = true;
        ReqGetNewsContentList request = new ReqGetNewsContentList();
        // Only the first page of 20 items is requested; later pages are never loaded here.
        request.pageindex = 1;
        request.pagesize = 20;
        ApiClient.getApiClientInstance().getWbbNewsList(request, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetNewsListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> newsList) {
                if (newsList == null || newsList.isEmpty()) {
                    loading = false;
                    return;
                }
                // The position is -1 when the playing item is not in the fetched page.
                int index = indexInList(newsList);
                WbbMediaPlaylistPopup popup = WbbMediaPlaylistPopup.create(WbbMediaFloatView.this.getContext(),
                        newsList,
                        index,
                        y,
                        sel -> {
                            // The fetched list becomes the playlist by reference, and setPlaylist
                            // registers the player's StopListener again.
                            player.setPlaylist(newsList, sel);
                        },
                        () -> {
                            // Dismissing the popup reopens the list button and clears the
                            // manager's popup reference.
                            loading = false;
                            WbbMediaFloatManager.getInstance().setPlaylistPopup(null);
                        });
                if (popup != null) {
                    WbbMediaFloatManager.getInstance().setPlaylistPopup(popup);
                } else {
                    // If the popup could not be created, the flag is reset here so a later tap can
                    // try again.
                    loading = false;
                }
            }

            @Override
            public void onProcessResultBean(BaseArrayResult response) {
                // Clears the flag so the list button works again.
                loading = false;
            }
        }));
    }

    /** 当前播放条目在给定列表中的位置，不在列表中时返回 -1。 */
    private int indexInList(ArrayList<GetNewsListResult> list) {
        GetNewsListResult playing = player.getCurrentNews();
        if (playing == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            // Items are matched by newsid. TextUtils.equals treats two null ids as equal.
            if (TextUtils.equals(list.get(i).newsid, playing.newsid)) return i;
        }
        return -1;
    }

    /**
     * 打开音频列表弹层。
     */
    private void onListClick(View view) {
        int[] location = new int[2];
        // The panel's on-screen y is passed so the popup can be placed relative to it.
        getLocationOnScreen(location);
        if (!loading) loadNews(location[1]);
    }

    /** 消费触摸事件。 */
    public static boolean consumeTouch(View v, MotionEvent e) {
        // Returning true consumes every touch event the ring receives.
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing both listeners stops the shared player from holding this detached view.
        player.removeStateListener(this);
        player.removeProgressListener(this);
    }

    @Override
    public void onProgressChanged(int progressMs, int durationMs, String currentText, String totalText) {
        currentTimeView.setText(currentText);
        // The total text is inserted into a string resource format.
        totalTimeView.setText(getResources().getString(R.string.base_progress_total, totalText));
        int durationSec = durationMs / 1000;
        // Durations are in whole seconds, with a minimum of 1 so the ring always has a positive
        // max. A 125 400 ms total and 61 000 ms progress give max 125 and progress 61; a 0 ms
        // total gives max 1 and progress 0. Progress is capped at max.
        progressView.setMax(Math.max(durationSec, 1));
        progressView.setProgress(Math.min(progressMs / 1000, Math.max(durationSec, 1)));
    }

    @Override
    public void onStateChanged(int index, boolean playing) {
        playButton.setImageResource(playing ? R.drawable.base_music_pause : R.drawable.base_music_play);
        ArrayList<GetNewsListResult> playlist = player.getPlaylist();
        if (playlist.isEmpty()) {
            // With no playlist a fixed title is shown and the poster is left as it is.
            titleView.setText("晚新闻播报");
            return;
        }
        // An index of -1 falls back to the first item for the title and poster.
        int pos = Math.max(index, 0);
        titleView.setText(playlist.get(pos).title);
        ImageLoader.loadWithFade(getContext(), playlist.get(pos).breviaryimges, posterView, ImageLoader.PlaceholderType.SQUARE);
    }
}
