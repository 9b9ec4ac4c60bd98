// Stand-in for the Baidu map SDK's MapView: no tiles, just a marker at the centre; dragging moves the
// centre (MapStatus.target) and tells the BaiduMap's listener start, change, finish.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKContext;
import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX;
    private float mLastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SDKContext.init(context);
        mPaint.setColor(Color.RED);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * Does nothing in this stub; the SDK's MapView shows or hides its scale control.
     */
    public void showScaleControl(boolean show) {
    }

    /**
     * Does nothing here, while the SDK's MapView shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Empty here; the SDK's MapView resumes its map rendering in onResume, pauses it in onPause
     * and frees it in onDestroy.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 8 * getResources().getDisplayMetrics().density, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaiduMap.OnMapStatusChangeListener listener = mMap.listener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                if (listener != null) {
                    listener.onMapStatusChangeStart(mMap.status);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event);
                if (listener != null) {
                    listener.onMapStatusChange(mMap.status);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveBy(event);
                if (listener != null) {
                    listener.onMapStatusChangeFinish(mMap.status);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The map follows the finger: 360 / (256 * 2^zoom) degrees per pixel on both axes. */
    private void moveBy(MotionEvent event) {
        MapStatus status = mMap.status;
        double degrees = 360 / (256 * Math.pow(2, status.zoom));
        double latitude = status.target.latitude + (event.getY() - mLastY) * degrees;
        double longitude = status.target.longitude - (event.getX() - mLastX) * degrees;
        latitude = Math.max(-85, Math.min(85, latitude));
        longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
        mLastX = event.getX();
        mLastY = event.getY();
        mMap.status = new MapStatus(new LatLng(latitude, longitude), status.zoom);
    }
}
