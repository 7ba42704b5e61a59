/*
 * Declares the callback that receives a loaded GetGovernList result.
 */
package app.callback;

import cmj.baselibrary.data.result.GetGovernList;

public interface GovernListCallback {
    void onGovernListResult(GetGovernList governList);
}
