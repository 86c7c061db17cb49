// Stand-in for the Baidu map SDK: the own-location point (not drawn here).
package com.baidu.mapapi.map;

public class MyLocationData {
    public static class Builder {
        public Builder accuracy(float a) { return this; }
        public Builder direction(float d) { return this; }
        public Builder latitude(double l) { return this; }
        public Builder longitude(double l) { return this; }
        public MyLocationData build() { return new MyLocationData(); }
    }
}
