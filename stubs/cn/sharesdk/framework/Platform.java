// Replacement for ShareSDK, which is not served: the platform a share went to.
package cn.sharesdk.framework;

public class Platform {
}
