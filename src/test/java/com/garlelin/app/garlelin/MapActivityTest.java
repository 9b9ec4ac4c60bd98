/*
 * Robolectric tests for MapActivity in picking mode and in show mode. Location permissions, a last
 * known GPS fix and the geocoder's reply are set through shadows before the activity is built. The
 * main looper is then idled so that queued map and geocoding work has run before the map status is
 * read. The picking test ends with back, which must return RESULT_OK with a LocationEntity under
 * Map_data. The show test passes map_action false with an address to centre on, then checks that a
 * denied permission result toasts, finishes and returns RESULT_CANCELED.
 */
package com.garlelin.app.garlelin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baidu.mapapi.SDKContext;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.garlelin.app.garlelin.activity.MapActivity;
import com.garlelin.app.garlelin.entity.LocationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a place by moving the map, showing a given address, a denied permission. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * Shared by the shadow setup and by SDKContext.init in answer().
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mapCentresOnDeviceAndDragPicksCentreWithItsAddress() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This last known fix at 30.5, 114.3 is where the map must centre.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(114.3);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The map still centres at 30.5, 114.3, so the centre comes from the device fix, not from
        // this reply's zero coordinates.
        answer("珞喻路1号", 0, 0);

        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MapView map = (MapView) activity.findViewById(R.id.id_bmapView);
        LatLng centre = map.getMap().getMapStatus().target;
        assertEquals(30.5, centre.latitude, 1e-9);
        assertEquals(114.3, centre.longitude, 1e-9);

        // A new reply is set before the drag, so getting this address back with the picked point
        // shows the lookup runs again after the move.
        answer("珞喻路2号", 0, 0);
        // Down at (100,100), a move to (140,130), up at (160,150): a 60 by 50 px drag that must
        // move the map centre off the fix.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 140, 130, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 160, 150, 0));
        shadowOf(Looper.getMainLooper()).idle();
        centre = map.getMap().getMapStatus().target;
        assertNotEquals(30.5, centre.latitude, 1e-9);
        assertNotEquals(114.3, centre.longitude, 1e-9);

        // Back returns the current centre together with its address.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LocationEntity picked = shadowOf(activity).getResultIntent().getParcelableExtra("Map_data");
        assertEquals(centre.latitude, picked.getLatitude(), 1e-9);
        assertEquals(centre.longitude, picked.getLongitude(), 1e-9);
        assertEquals("珞喻路2号", picked.getAddress());
    }

    @Test
    public void showModeCentresOnGivenAddressAndDeniedPermissionCancels() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // In show mode, the entity's own 0,0 are not used; the centre comes from the reply's 39.9,
        // 116.4 for the given address name.
        answer("东城区", 39.9, 116.4);
        Intent show = new Intent(app, MapActivity.class).putExtra("map_action", false)
                .putExtra("Map_data", new LocationEntity(0, 0, "东城区"));
        MapActivity shown = Robolectric.buildActivity(MapActivity.class, show).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LatLng centre = ((MapView) shown.findViewById(R.id.id_bmapView)).getMap().getMapStatus().target;
        assertEquals(39.9, centre.latitude, 1e-9);
        assertEquals(116.4, centre.longitude, 1e-9);

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapActivity denied = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The result is delivered by hand, with request code 100 and both permissions denied.
        denied.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("未获得所需权限", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).getResultCode());
    }

    /** What the device's geocoder answers from now on, for names and places alike. */
    private void answer(String line, double latitude, double longitude) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        SDKContext.init(app);
        shadowOf(SDKContext.getGeocoder()).setFromLocation(Collections.singletonList(address));
    }
}
