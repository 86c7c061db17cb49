// Stand-in for the Easemob chat SDK: a file message's content (where it is on the server and
// on the device, and the secret the server asks for), passed between screens as a Parcelable.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class FileMessageBody extends MessageBody implements Parcelable {
    private final String remoteUrl, localUrl, secret;

    public FileMessageBody(String remoteUrl, String localUrl, String secret) {
        this.remoteUrl = remoteUrl;
        this.localUrl = localUrl;
        this.secret = secret;
    }

    public String getRemoteUrl() { return remoteUrl; }
    public String getLocalUrl() { return localUrl; }
    public String getSecret() { return secret; }

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remoteUrl);
        dest.writeString(localUrl);
        dest.writeString(secret);
    }

    public static final Creator<FileMessageBody> CREATOR = new Creator<FileMessageBody>() {
        public FileMessageBody createFromParcel(Parcel in) { return new FileMessageBody(in.readString(), in.readString(), in.readString()); }
        public FileMessageBody[] newArray(int size) { return new FileMessageBody[size]; }
    };
}
