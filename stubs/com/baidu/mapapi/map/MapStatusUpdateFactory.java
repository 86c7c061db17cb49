// Stand-in for the Baidu map SDK: map status changes (here the new status itself).
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatus newMapStatus(MapStatus status) { return status; }
}
