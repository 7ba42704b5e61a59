package listener;

import cmj.baselibrary.data.result.GetGovernList;

/**
 * Told when an account's follow state changes, so other lists can show the same state.
 */
public interface GovernStateListener {
    void onGovernListResult(GetGovernList govern);
}
