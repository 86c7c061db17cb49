// Stand-in for ShareSDK: a sharing platform whose client app is not installed here.
package cn.sharesdk.framework;

public class Platform {
    public boolean isClientValid() { return false; }
    public void removeAccount() {}
}
