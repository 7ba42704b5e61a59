/*
 * Reads a text aloud with the iFlytek cloud synthesizer, one segment at a time. The constructor
 * splits the text and creates the synthesizer, whose init callback onInitResult starts segment 0
 * through setSpeaking(true). Each segment gets an indexed SpeechListener; its onCompleted starts
 * the next segment, and the last one reports finish or failure. The state field uses the Callback2
 * codes, with 0 also meaning not started, and error 11200 triggers a single fallback to
 * DEFAULT_VOICE by rebuilding the synthesizer.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import cmj.baselibrary.common.BaseApplication;

import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechHelper {

    public static final String DEFAULT_VOICE = "x4_yezi";

    private final Context context;

    private final List<String> textSegments = new ArrayList<>();
    /**
     * One listener per started segment, appended in order so the listener at position i has index
     * i; stop and the voice fallback clear it.
     */
    private final List<SpeechListener> listeners = new ArrayList<>();
    private SpeechSynthesizer synthesizer;
    private Callback2 callback;
    private int state = 0;
    /**
     * Set by the first voice fallback, so the fallback happens at most once per instance.
     */
    private boolean hasReset;
    private String voiceName;

    public SpeechHelper(Context context, String text, String voiceName) {
        splitText(text);
        this.voiceName = voiceName;
        this.context = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
        // Comes after the text, voice and context are set, because the init callback reads them
        // when it starts speaking.
        createSynthesizer();
        Setting.setLocationEnable(false);
    }

    private void onInitResult(int code) {
        if (code != 0) {
            ToastUtils.showShortTextAsync("初始化失败,错误码：" + code);
        } else {
            setSpeaking(true);
        }
    }

    public void setSpeaking(boolean start) {
        if (synthesizer == null) {
            return;
        }
        // 已开始或已继续播放时直接恢复
        if (start) {
            // State 1 or 2 means playback already began, so a start request only resumes instead
            // of restarting from segment 0.
            if (state == 1 || state == 2) {
                synthesizer.resumeSpeaking();
                return;
            }
        }
        if (start) {
            synthesizer.setParameter("params", null);
            // 设置使用云端引擎
            synthesizer.setParameter("engine_type", "cloud");
            // 设置发音人
            synthesizer.setParameter("voice_name", voiceName);
            // 设置合成语速
            synthesizer.setParameter("speed", "50");
            // 设置合成音调
            synthesizer.setParameter("pitch", "50");
            // 设置合成音量
            synthesizer.setParameter("volume", "100");
            // 设置播放器音频流类型   STREAM_MUSIC 多媒体
            synthesizer.setParameter("stream_type", "3");
            // 设置播放合成音频不打断音乐播放
            synthesizer.setParameter("request_audio_focus", "false");
            // 设置音频保存格式和路径
            synthesizer.setParameter("audio_format", "wav");
            synthesizer.setParameter("tts_audio_path", BaseApplication.getInstance().getFilesDir().getAbsolutePath() + "/msc/tts.wav");

            // With null or empty text there is no segment, so nothing plays and no callback fires.
            if (textSegments.isEmpty()) {
                return;
            }
            listeners.add(new SpeechListener(0));
            int r = synthesizer.startSpeaking(textSegments.get(0), listeners.get(0));
            if (r != 0) {
                // 出现 11200 时改用默认发音人重试
                if (r == 11200 && resetVoice()) {
                    return;
                }
                ToastUtils.showShortTextAsync("语音合成失败,错误码: " + r);
                if (callback != null) {
                    callback.onStateChanged(-1);
                }
                state = -1;
            }
        } else {
            synthesizer.pauseSpeaking();
        }
    }

    private void createSynthesizer() {
        synthesizer = SpeechSynthesizer.createSynthesizer(context, this::onInitResult);
    }

    public boolean isSpeaking() {
        return synthesizer != null && synthesizer.isSpeaking();
    }

    /**
     * Resetting state to 0 and clearing the listeners makes the next setSpeaking(true) start over
     * instead of resuming.
     */
    public void stop() {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            listeners.clear();
            state = 0;
        }
    }

    /**
     * Afterwards setSpeaking, stop, pause and resume do nothing, and isSpeaking returns false, as
     * the synthesizer is null.
     */
    public void release() {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
            synthesizer = null;
        }
    }

    public void pause() {
        if (synthesizer != null && synthesizer.isSpeaking()) {
            synthesizer.pauseSpeaking();
        }
    }

    public void resume() {
        if (synthesizer != null) {
            synthesizer.resumeSpeaking();
        }
    }

    /**
     * 超过 1000 字时在其后的第一个句号处分段
     */
    private void splitText(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        // A 1500-character text whose first 。 after position 1000 is at index 1100 yields a
        // segment of characters 0 to 1100, and the remaining 399 characters form the next segment
        // by the same rule; without such a 。 the whole remainder stays one segment.
        if (text.length() > 1000) {
            StringBuilder sb = new StringBuilder(text.substring(0, 1000));
            String rest = text.substring(1000);
            Matcher matcher = Pattern.compile("[。]").matcher(rest);
            if (matcher.find()) {
                sb.append(rest.substring(0, matcher.end()));
                rest = rest.substring(matcher.end());
                textSegments.add(sb.toString());
                splitText(rest);
            } else {
                textSegments.add(text);
            }
        } else {
            textSegments.add(text);
        }
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    private boolean resetVoice() {
        if (!hasReset && !DEFAULT_VOICE.equals(voiceName)) {
            hasReset = true;
            voiceName = DEFAULT_VOICE;
            if (synthesizer != null) {
                try {
                    synthesizer.stopSpeaking();
                } catch (Exception e) {
                    // ignore
                }
                synthesizer.destroy();
                synthesizer = null;
            }
            listeners.clear();
            state = 0;
            createSynthesizer();
            return true;
        }
        return false;
    }

    public interface Callback2 {
        /**
         * @param state -1 = 失败, 0 = 暂停, 1 = 开始, 2 = 继续, 3 = 结束
         */
        void onStateChanged(int state);
    }

    public class SpeechListener implements SynthesizerListener {

        public int index;

        public SpeechListener(int index) {
            this.index = index;
        }

        @Override
        public void onSpeakBegin() {
            // Only segment 0 reports the start, so a multi-segment text gives one start callback,
            // while state becomes 1 for every segment.
            if (this.index == 0) {
                if (callback != null) {
                    callback.onStateChanged(1);
                }
            }
            state = 1;
        }

        @Override
        public void onSpeakPaused() {
            // Leaves state at 1 or 2, so a later setSpeaking(true) resumes.
            if (callback != null) {
                callback.onStateChanged(0);
            }
        }

        @Override
        public void onSpeakResumed() {
            if (callback != null) {
                callback.onStateChanged(2);
            }
            state = 2;
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            // Only for segments from index 2 on, once fully buffered and if the next listener
            // already exists, this marks that listener begun, which sets state to 1 without a
            // callback.
            if (this.index > 1 && percent == 100 && this.index + 1 < listeners.size()) {
                listeners.get(this.index + 1).onSpeakBegin();
            }
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError error) {
            if (textSegments.isEmpty()) {
                return;
            }
            if (error != null) {
                // An 11200 error on any segment hands over to the voice fallback, which restarts
                // the whole text.
                if (error.getErrorCode() == 11200 && resetVoice()) {
                    return;
                }
            }
            // A segment is last when index + 1 equals the segment count, such as index 2 of 3;
            // errors on earlier segments do not stop the next one from starting.
            if (this.index + 1 == textSegments.size()) {
                if (error == null) {
                    if (callback != null) {
                        callback.onStateChanged(3);
                    }
                    state = 3;
                } else {
                    ToastUtils.showShortTextAsync(error.getPlainDescription(true));
                    if (callback != null) {
                        callback.onStateChanged(-1);
                    }
                    state = -1;
                }
                return;
            }
            // 继续合成下一段
            listeners.add(new SpeechListener(this.index + 1));
            synthesizer.startSpeaking(textSegments.get(this.index + 1), listeners.get(this.index + 1));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    }
}
