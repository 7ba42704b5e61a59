/** Stand-in for Umeng push's IUmengCallback: result of PushAgent.enable()/disable(). */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String description);
}
