package listener;

import cmj.baselibrary.data.result.GetLiveHostSpeakResult;

/**
 * Told of each host or guest speech that arrives over the live socket.
 */
public interface OnUpdateLiveHostListener {
    void updateHostItem(GetLiveHostSpeakResult speak);
}
