/*
 * Plays a list of news items through one MediaPlayer, coordinating with AudioSourceManager and
 * Android audio focus, and pushes state and progress to registered listeners. A track change goes
 * playIndex, then switchTo(MORNING_WBB), then onTrackGranted and startPlaying. startPlaying drops
 * the old player and prepares a new one asynchronously, and onPrepared hands it to startPlayer,
 * which takes focus and starts. Completion or an error advances through playNext. The playing flag
 * also records the user's intent while a track prepares, and resumeOnFocusGain and ducked record
 * focus state; release() clears all three, gives up focus and drops the MORNING_WBB claim. Focus
 * changes and the 500 ms progress loop both run on the main-thread handler.
 */
package cmj.baselibrary.weight.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.util.DateUtils2;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局唯一的新闻音频播放器。
 * <p>
 * 职责：音频焦点管理、焦点临时丢失后自动恢复、进度与状态分发。
 * <p>
 * 设计要点：
 * <ul>
 *   <li>进度通过主线程 {@link Handler} 每 500ms 分发一次。</li>
 *   <li>焦点变化统一回调到主线程。</li>
 * </ul>
 */
public class NewsAudioPlayer {

    /**
     * Ducking 模式音量。
     */
    public static final float DUCK_VOLUME = 0.2f;

    /**
     * 播放状态变化监听。
     */
    public interface StateListener {

        /**
         * 播放模式或当前条目变化时回调。
         *
         * @param position 当前条目，无则 -1
         * @param playing  是否播放
         */
        void onStateChanged(int position, boolean playing);
    }

    /**
     * 播放进度监听。
     */
    public interface ProgressListener {

        /**
         * 进度刷新时回调。
         *
         * @param currentMs     当前进度
         * @param totalMs       总时长
         * @param currentString 格式化当前进度
         * @param totalString   格式化总时长
         */
        void onProgressChanged(int currentMs, int totalMs, String currentString, String totalString);
    }

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built player.
     */
    public static volatile NewsAudioPlayer instance;

    /**
     * 取出播放器单例，供全局共享。
     */
    public static NewsAudioPlayer getInstance() {
        if (instance == null) {
            synchronized (NewsAudioPlayer.class) {
                if (instance == null) {
                    instance = new NewsAudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 主线程 Handler。
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 播放项状态监听集合。
     */
    public final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();

    /**
     * 进度监听集合。
     */
    public final CopyOnWriteArrayList<ProgressListener> progressListeners = new CopyOnWriteArrayList<>();

    /**
     * 进度刷新任务，始终 post 同一引用。
     */
    public final Runnable progressRunnable = () -> updateProgress();

    /**
     * 当前播放列表。
     */
    public ArrayList<GetNewsListResult> playlist = new ArrayList<>();

    /**
     * 当前播放条目索引。
     */
    public int currentIndex = -1;

    /**
     * 播放侧是否正在播放。
     */
    public boolean playing = false;

    /**
     * MediaPlayer 是否已完成 prepare。
     */
    public boolean prepared = false;

    /**
     * 全局播放器实例。
     */
    public MediaPlayer mediaPlayer;

    /**
     * 全局唯一的音频管理器。
     */
    public AudioManager audioManager;

    /**
     * 音频焦点请求对象。
     */
    public AudioFocusRequest focusRequest;

    /**
     * 焦点监听（post 到 handler 回主线程）。
     */
    public final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Posting to the main-thread handler keeps onFocusChanged on the same thread that runs
            // the progress loop and the listener dispatches.
            handler.post(() -> forwardFocusChange(focusChange));
        }

        private void forwardFocusChange(int focusChange) {
            onFocusChanged(focusChange);
        }
    };

    /**
     * Lock held around reads and writes of resumeOnFocusGain and ducked in onFocusChanged and
     * abandonFocus.
     */
    public final Object focusLock = new Object();
    /**
     * 获得焦点后是否应自动恢复播放。
     */
    public volatile boolean resumeOnFocusGain = false;
    /**
     * 是否处于 Ducking 模式。
     */
    public volatile boolean ducked = false;

    public NewsAudioPlayer() {
    }

    /**
     * 注册状态监听。
     */
    public void addStateListener(StateListener l) {
        // The contains check keeps duplicates out, so a listener added twice is still called once
        // per dispatch.
        if (l != null && !stateListeners.contains(l)) {
            stateListeners.add(l);
        }
    }

    /**
     * 取消状态监听。
     */
    public void removeStateListener(StateListener l) {
        if (l != null) {
            stateListeners.remove(l);
        }
    }

    /**
     * 注册进度监听。
     */
    public void addProgressListener(ProgressListener l) {
        if (l != null && !progressListeners.contains(l)) {
            progressListeners.add(l);
        }
    }

    /**
     * 取消进度监听。
     */
    public void removeProgressListener(ProgressListener l) {
        if (l != null) {
            progressListeners.remove(l);
        }
    }

    /**
     * 设置播放列表并从 {@code startIndex} 开始播放。
     *
     * @param list       新播放列表
     * @param startIndex 起始播放索引
     */
    public void setPlaylist(ArrayList<GetNewsListResult> list, int startIndex) {
        // The caller's list is kept by reference, not copied. A null list becomes empty, and then
        // every start index is out of range.
        playlist = list == null ? new ArrayList<>() : list;
        // 设置被其他音源抢占时的停止回调
        AudioSourceManager.getInstance().setListener(() -> onSourceStopped());
        // The StopListener is registered before switching, so a later switchTo(NEWS_FLOAT) reaches
        // onSourceStopped. An out-of-range startIndex ends in reset().
        playIndex(startIndex);
    }

    /**
     * 被其他音源抢占时的回调。
     */
    private void onSourceStopped() {
        // Besides stopping playback, the floating audio panel is released as well.
        stop();
        WbbMediaFloatManager.getInstance().release();
    }

    /**
     * 播放当前索引对应条目。
     */
    public void play() {
        // With an empty list this is a no-op, so togglePlayPause and a focus regain do nothing.
        if (playlist.isEmpty()) return;
        if (currentIndex < 0) currentIndex = 0;
        // This resumes the existing MediaPlayer. With none, startPlayer returns false and no new
        // track is loaded; one still preparing starts in onPrepared.
        AudioSourceManager.getInstance().switchTo(AudioSourceManager.SourceType.MORNING_WBB, granted -> onPlayGranted(granted));
    }

    private void onPlayGranted(boolean granted) {
        if (!granted) return;
        startPlayer();
    }

    /**
     * 暂停播放。
     */
    public void pause() {
        pauseInternal(true);
    }

    /**
     * 跳转到指定播放位置。
     *
     * @param positionMs 跳转位置（毫秒）
     */
    public void seekTo(int positionMs) {
        // A seek made before onPrepared is ignored, not queued.
        if (mediaPlayer == null || !prepared) return;
        mediaPlayer.seekTo(positionMs);
    }

    /**
     * 播放指定索引条目。
     *
     * @param index 条目索引
     */
    public void playIndex(int index) {
        // Out-of-range indexes end playback instead of wrapping. With 3 items, playNext from index
        // 2 asks for 3, which calls reset() and sets currentIndex to -1.
        if (index < 0 || index >= playlist.size()) {
            reset();
            return;
        }
        AudioSourceManager.getInstance().switchTo(AudioSourceManager.SourceType.MORNING_WBB, granted -> onTrackGranted(index, granted));
    }

    private void onTrackGranted(int index, boolean granted) {
        if (!granted) return;
        currentIndex = index;
        playing = true;
        // State is dispatched before loading, so listeners show the new item as playing while it
        // prepares.
        dispatchState();
        startPlaying(playlist.get(index));
    }

    /**
     * 播放下一条。
     */
    public void playNext() {
        if (playlist.isEmpty()) return;
        // From -1 this plays index 0.
        playIndex(currentIndex + 1);
    }

    /**
     * 释放播放器、焦点并重置状态。
     */
    public void stop() {
        // stop keeps playlist and currentIndex; reset() also sets currentIndex to -1.
        release();
        dispatchState();
    }

    /**
     * 释放播放器并清空所有监听。
     */
    public void destroy() {
        // No state is dispatched here, and the listeners are then dropped, so views get no further
        // callbacks.
        release();
        stateListeners.clear();
        progressListeners.clear();
    }

    /**
     * 获取当前播放条目索引。
     *
     * @return 当前索引，未播放时为 -1
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 获取当前播放条目。
     *
     * @return 当前条目，无则返回 null
     */
    @Nullable
    public GetNewsListResult getCurrentNews() {
        // Bounds are checked because currentIndex can be -1 or left past the end after the
        // playlist is replaced.
        if (playlist.isEmpty() || currentIndex < 0 || currentIndex >= playlist.size()) return null;
        return playlist.get(currentIndex);
    }

    /**
     * 获取当前播放列表。
     *
     * @return 播放列表
     */
    public ArrayList<GetNewsListResult> getPlaylist() {
        // Returns the live list, not a copy.
        return playlist;
    }

    public final void startPlaying(GetNewsListResult item) {
        // The previous player is released first, so at most one MediaPlayer exists. This also
        // abandons focus and drops the MORNING_WBB claim that switchTo just made.
        release();
        String url = item.mediaUrl;
        if (url == null || url.isEmpty()) {
            // An item without a URL is skipped. Several such items in a row are skipped one after
            // another until a playable one or the end of the list.
            playNext();
            return;
        }
        // release() cleared playing; it is set again so onPrepared can see a pause made while loading.
        playing = true;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnCompletionListener(this::onCompletion);
            mediaPlayer.setOnErrorListener(this::onPlayerError);
            // prepareAsync returns at once; onPrepared or onPlayerError follows later.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // A failure in setDataSource or prepareAsync moves on to the next item, the same as a
            // playback error.
            playNext();
        }
    }

    private void onPrepared(MediaPlayer mp) {
        prepared = true;
        // A transient focus loss during preparation leaves the track prepared but paused until
        // focus returns. A pause during preparation leaves it prepared and paused.
        if (resumeOnFocusGain || !playing) {
            playing = false;
            cancelProgress();
            dispatchState();
            return;
        }
        // Otherwise the track starts through startPlayer, which also takes audio focus.
        startPlayer();
    }

    private void onCompletion(MediaPlayer mp) {
        // playing is cleared and dispatched before advancing, so listeners see the finished item
        // stop before the next one starts.
        playing = false;
        dispatchState();
        playNext();
    }

    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        playNext();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and advance a second time.
        return true;
    }

    /**
     * 请求焦点并启动底层 {@link MediaPlayer}。
     */
    public final boolean startPlayer() {
        // Returns true only after start() succeeds. With no player there is nothing to resume and
        // no state is dispatched.
        if (mediaPlayer == null) return false;
        // While the track prepares, a play request is only remembered; onPrepared starts it.
        if (!prepared) {
            playing = true;
            dispatchState();
            return false;
        }
        // Focus comes next. A denied request leaves playback stopped and notifies listeners.
        if (!requestAudioFocus()) {
            playing = false;
            cancelProgress();
            dispatchState();
            return false;
        }
        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            playing = false;
            dispatchState();
            return false;
        }
        playing = true;
        // The volume is applied after start, so a duck received while paused still lowers the new
        // playback.
        updateVolume();
        scheduleProgress();
        dispatchState();
        return true;
    }

    public final void pauseInternal(boolean abandonFocus) {
        // Only a prepared player that is actually playing is paused; the flag and the progress
        // loop are cleared in every case.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException ignored) {
            }
        }
        playing = false;
        cancelProgress();
        // A transient focus loss passes false and keeps the focus request, so the system can send
        // AUDIOFOCUS_GAIN back. A user pause abandons focus, which also clears resumeOnFocusGain.
        if (abandonFocus) {
            abandonFocus();
        }
        // The MORNING_WBB claim is dropped while paused; the next play() claims it again through
        // switchTo.
        AudioSourceManager.getInstance().releaseSource(AudioSourceManager.SourceType.MORNING_WBB);
        dispatchState();
    }

    /**
     * Gain restores full volume and resumes only if a transient loss flagged it. Permanent loss
     * stops playback and releases the panel. Transient loss either does the same, when another
     * video player holds a play tag, or pauses while keeping focus. Can-duck only lowers the
     * volume.
     */
    public final void onFocusChanged(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                synchronized (focusLock) {
                    ducked = false;
                }
                restoreVolume();
                boolean shouldResume;
                synchronized (focusLock) {
                    // Reading and clearing the flag under one lock makes each flagged loss cause
                    // at most one resume.
                    shouldResume = resumeOnFocusGain;
                    resumeOnFocusGain = false;
                }
                if (shouldResume) {
                    play();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                synchronized (focusLock) {
                    resumeOnFocusGain = false;
                }
                stop();
                WbbMediaFloatManager.getInstance().release();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isOtherVideoPlaying()) {
                    synchronized (focusLock) {
                        resumeOnFocusGain = false;
                    }
                    stop();
                    WbbMediaFloatManager.getInstance().release();
                } else {
                    synchronized (focusLock) {
                        // The flag stores the state at the moment of loss. If the user had already
                        // paused, playing is false, so a later gain does not start playback.
                        resumeOnFocusGain = playing;
                    }
                    pauseInternal(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                synchronized (focusLock) {
                    ducked = true;
                }
                duckVolume();
                break;
            default:
                break;
        }
    }

    public final void scheduleProgress() {
        // Cancelling first leaves at most one copy of the runnable queued, so repeated starts do
        // not speed up the 500 ms tick.
        cancelProgress();
        handler.post(progressRunnable);
    }

    public final void cancelProgress() {
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * 读取播放进度并分发，播放中每 500ms 重复一次。
     */
    public final void updateProgress() {
        if (mediaPlayer == null) return;
        int duration = mediaPlayer.getDuration();
        int position = mediaPlayer.getCurrentPosition();
        // getDuration can report -1 when a stream's length is unknown. The item's videotime, read
        // as seconds, is used instead, or 0 when there is no current item.
        if (duration <= 0) {
            GetNewsListResult item = getCurrentNews();
            if (item != null) duration = parseDurationMs(item.videotime);
            else duration = 0;
        }
        dispatchProgress(position, duration);
        // The loop ends on the first tick after playing turns false; cancelProgress also removes
        // any tick already queued.
        if (playing) handler.postDelayed(progressRunnable, 500L);
    }

    public final void dispatchProgress(int currentMs, int totalMs) {
        // Integer division rounds down to whole seconds, so 65 999 ms shows as 65 s.
        String currentStr = DateUtils2.formatDuration(currentMs / 1000);
        String totalStr = DateUtils2.formatDuration(totalMs / 1000);
        for (ProgressListener l : progressListeners) {
            if (l != null) l.onProgressChanged(currentMs, totalMs, currentStr, totalStr);
        }
    }

    public static int parseDurationMs(String value) {
        if (value == null) return 0;
        try {
            // The text is whole seconds, so "90" gives 90 000 ms; text that is not a number, such
            // as "01:30", gives 0.
            return (int) (Long.parseLong(value.trim()) * 1000L);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final void updateVolume() {
        if (ducked) {
            duckVolume();
        } else {
            restoreVolume();
        }
    }

    public final void duckVolume() {
        // Volume changes before prepare are skipped; startPlayer reapplies the volume through
        // updateVolume once the track starts.
        if (mediaPlayer == null || !prepared) return;
        try {
            mediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
        } catch (IllegalStateException ignored) {
        }
    }

    public final void restoreVolume() {
        if (mediaPlayer == null || !prepared) return;
        try {
            mediaPlayer.setVolume(1f, 1f);
        } catch (IllegalStateException ignored) {
        }
    }

    public final boolean isOtherVideoPlaying() {
        try {
            String tag = com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getPlayTag();
            // Any non-empty play tag from GSYVideoManager counts as another video playing; an
            // exception counts as none.
            return tag != null && !tag.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean requestAudioFocus() {
        // The AudioManager comes from the application context on first use.
        if (audioManager == null) {
            audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) return false;
        // One focus request is built and reused, so abandonAudioFocusRequest releases the same
        // request that was granted.
        if (focusRequest == null) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setOnAudioFocusChangeListener(focusListener, handler)
                    .build();
        }
        int result = audioManager.requestAudioFocus(focusRequest);
        // A delayed grant is counted as granted, so startPlayer goes on to start playback.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                || result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED;
    }

    public final void abandonFocus() {
        // If focus was never requested there is no AudioManager, and the two flags are left
        // unchanged.
        if (audioManager == null) return;
        if (focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        }
        synchronized (focusLock) {
            resumeOnFocusGain = false;
            ducked = false;
        }
    }

    public final void release() {
        // Flags and the progress loop are cleared before the player is torn down, so no queued
        // tick reads a released player.
        playing = false;
        resumeOnFocusGain = false;
        ducked = false;
        cancelProgress();
        abandonFocus();
        if (mediaPlayer != null) {
            try {
                // Exceptions from reset() are ignored so that release() and the null assignment
                // still run.
                mediaPlayer.reset();
            } catch (Exception ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        // Clears the claim only if MORNING_WBB is still the current source.
        AudioSourceManager.getInstance().releaseSource(AudioSourceManager.SourceType.MORNING_WBB);
    }

    /**
     * Unlike stop, this also forgets the position, so listeners receive -1.
     */
    public final void reset() {
        release();
        currentIndex = -1;
        dispatchState();
    }

    public final void dispatchState() {
        // Iteration runs over a snapshot of the CopyOnWriteArrayList, so a listener may remove
        // itself during its callback.
        for (StateListener l : stateListeners) {
            if (l != null) l.onStateChanged(currentIndex, playing);
        }
    }

    /**
     * 当前是否正在播放。
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * 在播放与暂停之间切换。
     */
    public void togglePlayPause() {
        // With an empty list both directions are no-ops.
        if (playlist.isEmpty()) return;
        if (playing) pause();
        else play();
    }
}
