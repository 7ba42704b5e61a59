package listener;

import cmj.baselibrary.data.result.GetConvenFollowData;

/**
 * Told when a user in a follow or fans list is followed or unfollowed.
 */
public interface FollowStateListener {
    void onFollowStateChanged(GetConvenFollowData data);
}
