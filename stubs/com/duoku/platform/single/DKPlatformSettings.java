// Stand-in for Baidu's single-game platform SDK, which is not served: the SDK's modes.
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode {
        SDK_PAY
    }
}
