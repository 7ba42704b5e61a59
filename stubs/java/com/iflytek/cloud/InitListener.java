/** Stand-in for the iFlytek speech SDK's InitListener: told the engine's init result code (0 = ok). */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
