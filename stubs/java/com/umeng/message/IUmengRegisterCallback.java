/** Stand-in for Umeng push's IUmengRegisterCallback: result of PushAgent.register(). */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
