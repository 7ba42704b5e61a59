/**
 * Stand-in for the iFlytek speech SDK's SpeechSynthesizer. There is no speech engine in this
 * build, so nothing is heard; otherwise speaking runs as the SDK reports it. The synthesizer is
 * created (init reports 0, later on the main thread), keeps its parameters, and startSpeaking()
 * accepts the text and reports to its listener on the main thread: the start, the progress (the
 * text is read at CHARS_PER_SECOND) and the completion. Pause holds the progress, resume goes on,
 * stop ends the session without a completion.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    /** How many characters one second of speech reads. */
    public static final int CHARS_PER_SECOND = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private final Runnable begin = this::begin;
    private final Runnable tick = this::tick;
    private String text;
    /** The session's listener; null when nothing is being spoken. */
    private SynthesizerListener listener;
    private int spoken;
    private boolean paused;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(0));
        }
        return synthesizer;
    }

    /** A null value removes the parameter ("params" null clears them all). */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /** Ends any session and starts speaking text; 0, the SDK's success code. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        this.text = text == null ? "" : text;
        this.listener = listener;
        spoken = 0;
        paused = false;
        handler.post(begin);
        return 0;
    }

    private void begin() {
        listener.onSpeakBegin();
        handler.postDelayed(tick, 1000);
    }

    /** A second of speech: its progress, and the completion once the whole text is read. */
    private void tick() {
        spoken = Math.min(text.length(), spoken + CHARS_PER_SECOND);
        SynthesizerListener l = listener;
        l.onSpeakProgress(text.isEmpty() ? 100 : spoken * 100 / text.length(), 0, spoken);
        if (spoken < text.length()) {
            handler.postDelayed(tick, 1000);
        } else {
            listener = null;
            l.onCompleted(null);
        }
    }

    /** True from startSpeaking until the text is spoken or the session stopped, pauses included. */
    public boolean isSpeaking() {
        return listener != null;
    }

    public void pauseSpeaking() {
        if (listener != null && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (listener != null && paused) {
            paused = false;
            listener.onSpeakResumed();
            handler.postDelayed(tick, 1000);
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacks(begin);
        handler.removeCallbacks(tick);
        listener = null;
        paused = false;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
