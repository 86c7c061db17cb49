// Stand-in for the Easemob chat SDK: notification settings (kept, nothing is notified here).
package com.easemob.chat;

public class EMChatOptions {
    public boolean showNotificationInBackground = true, notificationEnable = true, notifyBySoundAndVibrate = true;

    public void setShowNotificationInBackgroud(boolean b) { showNotificationInBackground = b; }
    public void setNotificationEnable(boolean b) { notificationEnable = b; }
    public void setNotifyBySoundAndVibrate(boolean b) { notifyBySoundAndVibrate = b; }
}
