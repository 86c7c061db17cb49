// Stand-in for the Baidu location SDK: request options (the stand-in device ignores them).
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean b) {}
    public void setCoorType(String type) {}
    public void setIsNeedAddress(boolean b) {}
    public void setScanSpan(int ms) {}
    public void setNeedDeviceDirect(boolean b) {}
}
