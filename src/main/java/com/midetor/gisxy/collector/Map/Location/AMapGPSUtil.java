/*
 * Static bridge between the platform LocationManager and the map. initLocation builds a listener
 * that forwards each GPS fix to MapConfigInfo.dmUserLocationManager; startLocation and
 * stopLocation attach and detach it. context must be set before initLocation, and both the
 * listener and the manager must exist before startLocation, since neither is checked there.
 */
package com.midetor.gisxy.collector.Map.Location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.midetor.gisxy.collector.BaseWidgetView.MapConfigInfo;
import com.midetor.gisxy.collector.Utils.ToastUtils;

/**
 * 设备定位：由系统LocationManager获取GPS位置，交给MapConfigInfo.dmUserLocationManager
 */
public class AMapGPSUtil {

    public static Context context;
    public static MapView mapView;

    private static LocationManager locationManager;
    private static LocationListener locationListener;

    public static void initLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (MapConfigInfo.dmUserLocationManager != null) {
                    MapConfigInfo.dmUserLocationManager.updateLocation(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
    }

    public static void startLocation() {
        MapConfigInfo.dmUserLocationManager.start();
        try {
            // Uses the GPS provider only, with at most one update per second (1000 ms) and no
            // minimum distance.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The last cached fix is pushed at once, so a marker can appear before the first new
            // fix arrives.
            if (last != null) {
                MapConfigInfo.dmUserLocationManager.updateLocation(last);
            }
        } catch (SecurityException e) {
            // Without permission the manager stays started but receives no fixes.
            ToastUtils.showShort(context, "没有定位权限");
        }
    }

    public static void stopLocation() {
        locationManager.removeUpdates(locationListener);
        MapConfigInfo.dmUserLocationManager.stop();
    }
}
