// Stand-in for the WeChat SDK: a shared message.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title, description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) { this.mediaObject = mediaObject; }
}
