package listener;

import cmj.baselibrary.data.result.GetLiveDiscussResult;

/**
 * Told of each discussion message that arrives over the live socket.
 */
public interface OnUpdateLiveDiscussListener {
    void updateDiscussItem(GetLiveDiscussResult discuss);
}
