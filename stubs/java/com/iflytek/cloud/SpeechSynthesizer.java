/**
 * Stand-in for the iFlytek speech SDK's SpeechSynthesizer. There is no speech engine in this
 * build: the synthesizer is created (init reports 0, later on the main thread, as the SDK does),
 * but startSpeaking() speaks nothing and returns an error code.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    /** Returned by startSpeaking(): no speech engine is available. */
    private static final int ERROR_NO_ENGINE = -1;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(0));
        }
        return synthesizer;
    }

    /** Parameters only tune an engine; with none here they are accepted and ignored. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        return ERROR_NO_ENGINE;
    }

    public boolean isSpeaking() {
        return false;
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public void stopSpeaking() {
    }

    public boolean destroy() {
        return true;
    }
}
