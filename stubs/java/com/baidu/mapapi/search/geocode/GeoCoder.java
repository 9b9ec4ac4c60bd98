// Stand-in for the Baidu map SDK's GeoCoder: hands on to android.location.Geocoder (SDKContext's) and
// posts the answer to the main thread. No address: RESULT_NOT_FOUND; an error: NETWORK_ERROR.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKContext;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public void geocode(GeoCodeOption option) {
        // City and address are joined into one query for the platform geocoder, and only its first
        // match is used, whereas the Baidu SDK sends them as separate fields to its own search
        // service.
        lookUp(option.city + option.address, null);
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        lookUp(null, option.location);
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /** name for an address lookup, location for a reverse one. */
    private void lookUp(final String name, final LatLng location) {
        final Geocoder geocoder = SDKContext.getGeocoder();
        if (Build.VERSION.SDK_INT >= 33) {
            // 33 起同步方法已废弃，平台自己在后台查，结果回调到这里
            Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    post(location != null, addresses, false);
                }

                @Override
                public void onError(String errorMessage) {
                    post(location != null, null, true);
                }
            };
            try {
                if (location == null) {
                    geocoder.getFromLocationName(name, 1, listener);
                } else {
                    geocoder.getFromLocation(location.latitude, location.longitude, 1, listener);
                }
            } catch (Exception e) {
                post(location != null, null, true);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = location == null ? geocoder.getFromLocationName(name, 1)
                            : geocoder.getFromLocation(location.latitude, location.longitude, 1);
                    post(location != null, addresses, false);
                } catch (Exception e) {
                    post(location != null, null, true);
                }
            }
        }).start();
    }

    private void post(final boolean reverse, final List<Address> addresses, final boolean failed) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                SearchResult.ERRORNO error = failed ? SearchResult.ERRORNO.NETWORK_ERROR
                        : addresses == null || addresses.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                        : SearchResult.ERRORNO.NO_ERROR;
                Address address = error == SearchResult.ERRORNO.NO_ERROR ? addresses.get(0) : null;
                if (reverse) {
                    ReverseGeoCodeResult result = new ReverseGeoCodeResult(address == null ? null : addressText(address));
                    result.error = error;
                    mListener.onGetReverseGeoCodeResult(result);
                } else {
                    GeoCodeResult result = new GeoCodeResult(address == null ? null
                            : new LatLng(address.getLatitude(), address.getLongitude()));
                    result.error = error;
                    mListener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    /** The first address line, else the parts from province down. */
    private static String addressText(Address address) {
        if (address.getMaxAddressLineIndex() >= 0) {
            return address.getAddressLine(0);
        }
        StringBuilder text = new StringBuilder();
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getFeatureName()};
        for (String part : parts) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.toString();
    }
}
