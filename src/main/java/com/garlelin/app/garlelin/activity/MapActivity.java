/*
 * Lets the user pick a location on a Baidu map, or view one, and hands it back to the caller as a
 * LocationEntity. When the "map_action" extra is true (the default), it waits for location
 * permission and centers the map on one device fix. After that it reverse-geocodes the map center
 * each time the user stops moving the map, and stores the coordinates and address in
 * mLocationEntity. When the extra is false, it reads "Map_data" from the intent and
 * forward-geocodes that address to center the map. Leaving by the back key or the title back
 * button returns mLocationEntity under "Map_data" with RESULT_OK.
 */
package com.garlelin.app.garlelin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fangshui.maplib.location.LocationService;
import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.base.ZZBaseActivity;
import com.garlelin.app.garlelin.entity.LocationEntity;
import com.garlelin.app.garlelin.entity.LoginResEntity;

/**
 * 展示位置
 */

public class MapActivity extends ZZBaseActivity implements BDLocationListener {
    /**
     * Bound by ButterKnife.bind in initView, so it can only be used after onCreate has called
     * initView.
     */
    @BindView(R.id.id_bmapView)
    MapView mLocationMv;

    private BaiduMap mMap;
    /**
     * The result handed back to the caller. In locate mode it is rewritten on each finished map
     * move; in view mode it is the entity passed in.
     */
    private LocationEntity mLocationEntity;

    private boolean isFirstLocate = true;
    /**
     * True picks the locate-and-pick flow and false the view-an-address flow. It is read in
     * initData before checkPermissions, so initMapView already sees it.
     */
    private boolean map_action;
    private String paAddress;
    /**
     * Created in initMapView or startToLocate. It stays null if permission is refused, which is
     * why onDestroy checks it.
     */
    private GeoCoder mGeoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initView();
        initData();
    }

    private void initView() {
        ButterKnife.bind(this);
    }

    private void initData() {
        LoginResEntity resEntity = getLocalData("sp_pre_login_data", LoginResEntity.class);
        setTitle("住址位置", true, "", false);
        map_action = getIntent().getBooleanExtra("map_action", true);
        paAddress = getIntent().getStringExtra("Map_address");
        checkPermissions();
    }

    @Override
    public void onBackClick() {
        // Both back paths end in transportLocationData, so the caller gets a result carrying the
        // current entity.
        transportLocationData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("xiaoyifu", "onKeyDown");
            // transportLocationData sets the result and finishes; super is skipped for the back
            // key.
            transportLocationData();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void transportLocationData() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // In locate mode, before any map move finishes, this carries the placeholder -1, -1 and
        // empty address from startToLocate. During a lookup it carries the new coordinates with an
        // empty address.
        bundle.putParcelable("Map_data", mLocationEntity);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void checkPermissions() {
        // Below API 23 permissions are granted at install, so the map starts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (
                    (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                initMapView();
            } else {
                // Request code 100 is the one matched in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            }
        } else {
            initMapView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry, fine location, decides the outcome. A denial or an empty result
        // ends the activity with RESULT_CANCELED and never sets up the map.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //权限同意
            initMapView();
        } else {
            Toast("未获得所需权限", Toast.LENGTH_SHORT);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void initMapView() {
        // Hides the built-in scale and zoom widgets before taking the BaiduMap that both modes
        // animate.
        mLocationMv.showScaleControl(false);
        mLocationMv.showZoomControls(false);
        mMap = mLocationMv.getMap();

        if (map_action) {
            startToLocate();
        } else {
            // In view mode no status-change listener is set, so moving the map does not alter this
            // entity and back returns it as received.
            mLocationEntity = getIntent().getParcelableExtra("Map_data");

            mGeoCoder = GeoCoder.newInstance();
            mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    // A failed or empty lookup leaves the map at its default view.
                    if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR
                            || geoCodeResult.getLocation() == null) {
                        return;
                    }

                    LatLng addressPoint = new LatLng(geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude);
                    // Zoom 20 is the same level used for a device fix in onReceiveLocation.
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(addressPoint).zoom(20).build());
                    mMap.animateMapStatus(mapStatusUpdate);
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    }
                }
            });
            // Needs a "Map_data" entity in the intent; its address text is what gets geocoded.
            mGeoCoder.geocode(new GeoCodeOption().city("").address(mLocationEntity.getAddress()));
        }
    }

    private void startToLocate() {
        // A placeholder until the first finished map move fills in real coordinates.
        mLocationEntity = new LocationEntity(-1, -1, "");
        // Fixes arrive in onReceiveLocation, which stops the service after the first one.
        LocationService.getInstance(this).registerListener(this);
        LocationService.getInstance(this).start();

        mMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only the end of a movement starts a lookup, so a drag does not send one request
                // per frame.
                requestCenterPos(mapStatus);
            }
        });

        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // This mode never sends a forward lookup; the handler only clears the progress
                // view.
                hidProgressView();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The address is filled only when the reverse lookup finds one: a failure leaves it empty.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    mLocationEntity.setAddress(reverseGeoCodeResult.getAddress());
                }
                // Runs on success and on failure, so the progress view shown in requestCenterPos
                // always closes.
                hidProgressView();
            }
        });
    }

    public void requestCenterPos(MapStatus mapStatus) {
        // The coordinates are stored at once and the address is cleared, so new coordinates are
        // never paired with the previous address. Example: moving from point A to point B sets B's
        // latitude and longitude with address "", and the reverse lookup later fills in B's
        // address.
        showProgressView();
        mLocationEntity.setLatitude(mapStatus.target.latitude);
        mLocationEntity.setLongitude(mapStatus.target.longitude);
        mLocationEntity.setAddress("");

        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(mapStatus.target.latitude, mapStatus.target.longitude)));
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Log.i("xiaoyifu", "onReceiveLocation " + location.toString());
        LatLng cenpt = new LatLng(location.getLatitude(), location.getLongitude());

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(cenpt).zoom(20).build());
        // When this camera move ends, onMapStatusChangeFinish reverse-geocodes the point that was
        // fixed.
        mMap.animateMapStatus(mapStatusUpdate);

        // One fix is enough; later centers come from the user moving the map.
        LocationService.getInstance(this).stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocationMv.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocationMv.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view and the location listener registered in startToLocate. The
        // geocoder exists only if initMapView ran.
        mLocationMv.onDestroy();
        LocationService.getInstance(this).stop();
        LocationService.getInstance(this).unregisterListener(this);
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
    }
}
