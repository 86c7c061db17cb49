// Stand-in for ShareSDK, the sharing service: hands out platforms.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) { return new Platform(); }
}
