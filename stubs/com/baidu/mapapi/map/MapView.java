// Stand-in for the Baidu map SDK: the map view, drawing nothing. Like the SDK's it starts with four
// children (map surface, logo, zoom controls, scale), which callers strip with removeViewAt(1).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 4; i++) addView(new View(context));
    }

    public BaiduMap getMap() { return map; }
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
}
