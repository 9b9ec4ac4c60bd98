// Stand-in for the Baidu map SDK's BaiduMap: holds the current MapStatus and tells its listener when it
// moves (animateMapStatus here; drags in MapView).
package com.baidu.mapapi.map;

public class BaiduMap {

    MapStatus status = new MapStatus.Builder().build();
    OnMapStatusChangeListener listener;

    BaiduMap() {
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves at once: start (old status), then finish (new status). */
    public void animateMapStatus(MapStatusUpdate update) {
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
        status = update.status;
        if (listener != null) {
            listener.onMapStatusChangeFinish(status);
        }
    }
}
