// Stand-in for the Easemob chat SDK: a chat message.
package com.easemob.chat;

public class EMMessage {
    /**
     * Only TXT exists here, while Easemob's Type also has image, voice, file and other kinds.
     */
    public enum Type { TXT }

    public enum Direct { SEND, RECEIVE }

    public Direct direct;
    String from, to;
    long msgTime;
    private MessageBody body;

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage();
        m.direct = Direct.SEND;
        m.from = EMChatManager.currentUser;
        m.msgTime = System.currentTimeMillis();
        return m;
    }

    EMMessage received() {
        EMMessage m = new EMMessage();
        m.direct = Direct.RECEIVE;
        m.from = from;
        m.to = to;
        m.msgTime = msgTime;
        m.body = body;
        return m;
    }

    public void setReceipt(String to) { this.to = to; }
    public void addBody(MessageBody body) { this.body = body; }
    public MessageBody getBody() { return body; }
    public String getFrom() { return from; }
    public String getTo() { return to; }
    public long getMsgTime() { return msgTime; }
}
