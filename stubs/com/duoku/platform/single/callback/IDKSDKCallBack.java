// Stand-in for Baidu's single-game platform SDK, which is not served: the callback type.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String response);
}
