// Stand-in for the WeChat SDK: the link to the WeChat app, which is not installed here.
// sendReq keeps the request in IWXAPI.lastReq (for tests) and answers false.
package com.tencent.mm.sdk.openapi;

public class IWXAPI {
    public static SendMessageToWX.Req lastReq;

    public boolean registerApp(String appId) { return false; }
    public boolean isWXAppInstalled() { return false; }

    public boolean sendReq(SendMessageToWX.Req req) {
        lastReq = req;
        return false;
    }
}
