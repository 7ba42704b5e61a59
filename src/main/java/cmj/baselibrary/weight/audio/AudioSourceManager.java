/*
 * Keeps one audio source marked as active and stops the previous source when another one claims
 * playback. switchTo calls releaseCurrent with the target type as the type to skip. That closes
 * the floating video through FloatPlayerController, or fires the registered StopListener for
 * MORNING_WBB, unless the previous source is the target itself. It then records the target and
 * reports to the callback. releaseSource clears the record only when the given type is the active
 * one. All state lives in one lazily created instance, and the single listener slot is replaced by
 * each setListener call.
 */
package cmj.baselibrary.weight.audio;

import cmj.baselibrary.weight.floatview.FloatPlayerController;

/**
 * 全局音源管理器。
 *
 * <p>用于管理应用中不同音频来源的唯一播放权，确保同一时刻只有一个音频来源处于活跃状态。</p>
 *
 * <p>典型使用场景：
 * <ul>
 *     <li>悬浮视频播放音频时，播报音频不应继续播放</li>
 *     <li>播报音频开始播放时，悬浮视频播放音频应停止</li>
 * </ul>
 * </p>
 *
 * <p>播报音源通过 {@link StopListener} 接收“需要停止播放”的通知，由其自行提供停止逻辑；
 * 悬浮视频音源由管理器直接停止。</p>
 *
 * <p>该类以单例模式实现，供全局统一调用。</p>
 */
public class AudioSourceManager {

    /**
     * Double-checked creation in getInstance relies on this field being volatile, so another
     * thread never sees a partly built instance.
     */
    public static volatile AudioSourceManager instance = null;

    /**
     * 当前处于活跃状态的音源类型。
     */
    public SourceType currentSource = SourceType.NONE;

    /**
     * 获取管理器单例实例。
     */
    public static AudioSourceManager getInstance() {
        if (instance == null) {
            synchronized (AudioSourceManager.class) {
                if (instance == null) {
                    instance = new AudioSourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 当前活跃音源停止播放时的回调接口。
     */
    public StopListener listener;

    public interface StopListener {
        /**
         * 当前活跃音源停止时回调。
         *
         * <p>各音源需自行提供停止逻辑并释放资源。</p>
         */
        void onStop();
    }

    /**
     * 切换音源结果回调。
     */
    public interface SwitchCallback {
        /**
         * @param success true 表示可以使用该音源并已完成切换，false 表示无法使用
         */
        void onResult(boolean success);
    }

    /**
     * 支持的音源类型枚举。
     */
    public enum SourceType {
        /**
         * 无活跃音源
         */
        NONE,

        /**
         * 悬浮视频播放音频
         */
        NEWS_FLOAT,

        /**
         * 新闻播报音频
         */
        MORNING_WBB
    }

    /**
     * 设置当前活跃音源停止播放时的监听器。
     */
    public void setListener(StopListener listener) {
        this.listener = listener;
    }

    /**
     * 清除监听器。
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * 获取当前活跃音源类型。
     */
    public SourceType getCurrentSource() {
        return currentSource;
    }

    /**
     * 停止悬浮视频的音频播放。
     *
     * <p>通过获取 FloatPlayerController 实例并调用 stopAndClose 方法，
     * 停止并关闭悬浮视频播放器。</p>
     */
    public final void stopNewsFloat() {
        // Any exception from closing the floating player is swallowed, so releaseCurrent still
        // goes on to reset currentSource.
        try {
            FloatPlayerController.getInstance().stopAndClose();
        } catch (Exception e) {
            // 忽略停止失败异常
        }
    }

    /**
     * 通知当前活跃音源停止播放。
     */
    public final void notifyStopped() {
        // Reading the field once into a local means a clearListener between the null check and the
        // call cannot make the call hit null.
        StopListener l = listener;
        if (l != null) {
            l.onStop();
        }
    }

    /**
     * 停止当前活跃音源并重置当前音源状态。
     *
     * @param skip 无需释放的来源类型，可为 {@link SourceType#NONE}
     */
    public final void releaseCurrent(SourceType skip) {
        // The skip type keeps a source from stopping itself when it claims playback again. For
        // example, switchTo(MORNING_WBB) while MORNING_WBB is current does not fire the
        // StopListener.
        if (skip != SourceType.NEWS_FLOAT && currentSource == SourceType.NEWS_FLOAT) {
            stopNewsFloat();
        }
        if (skip != SourceType.MORNING_WBB && currentSource == SourceType.MORNING_WBB) {
            notifyStopped();
        }
        // The record is cleared whichever branch ran, including when the current source was the
        // skipped one.
        currentSource = SourceType.NONE;
    }

    /**
     * 释放指定音源的播放权。
     */
    public void releaseSource(SourceType sourceType) {
        // Only the owner can clear its claim. releaseSource(MORNING_WBB) while NEWS_FLOAT is
        // current leaves NEWS_FLOAT in place.
        if (currentSource == sourceType) {
            currentSource = SourceType.NONE;
        }
    }

    /**
     * 切换到目标音源。
     */
    public void switchTo(SourceType targetSource, SwitchCallback callback) {
        releaseCurrent(targetSource);
        currentSource = targetSource;
        if (callback != null) {
            // In this class the callback only ever receives true, and only after the target is
            // recorded.
            callback.onResult(true);
        }
    }
}
