/*
 * Lets web clients ask a host to request runtime permissions, with the boolean outcome passed to
 * the callback.
 */
package cmj.baselibrary.weight.web;

import io.reactivex.functions.Consumer;

public interface PermissionRequester {
    void requestPermissions(String[] permissions, Consumer<Boolean> callback);
}
