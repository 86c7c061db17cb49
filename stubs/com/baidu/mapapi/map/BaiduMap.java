// Stand-in for the Baidu map SDK: the map model. It keeps what it is given and hands it back
// (getMarkers, getInfoWindow, getMapStatus, getOnMarkerClickListener) so tests can read the map.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final List<Marker> markers = new ArrayList<Marker>();
    private InfoWindow infoWindow;
    private MapStatus mapStatus;
    private OnMarkerClickListener markerClickListener;

    public Marker addOverlay(OverlayOptions options) {
        Marker m = new Marker(this, (MarkerOptions) options);
        markers.add(m);
        return m;
    }

    public void showInfoWindow(InfoWindow w) { infoWindow = w; }
    public void setMapStatus(MapStatus s) { mapStatus = s; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setMyLocationConfigeration(MyLocationConfiguration c) {}
    public void setMyLocationEnabled(boolean b) {}

    public List<Marker> getMarkers() { return markers; }
    public InfoWindow getInfoWindow() { return infoWindow; }
    public MapStatus getMapStatus() { return mapStatus; }
    public OnMarkerClickListener getOnMarkerClickListener() { return markerClickListener; }
}
