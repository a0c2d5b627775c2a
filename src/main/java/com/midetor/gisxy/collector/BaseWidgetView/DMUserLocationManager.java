/*
 * Tracks the device position. Fixes arrive through updateLocation, are shifted by the optional GPS
 * offset in MapConfigInfo, kept as WGS 84 in gpsLocation and drawn as one blue circle in an
 * overlay owned by this manager. start and stop gate whether fixes are accepted, and stop also
 * removes the marker.
 */
package com.midetor.gisxy.collector.BaseWidgetView;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.midetor.gisxy.collector.Widgets.GPSSettingWidget.GPSConf;

/**
 * 用户定位管理：保存最近一次定位（经纬度，按GPS校正参数修正）并在地图上显示
 */
public class DMUserLocationManager {

    public boolean isLocating = false;
    public Point gpsLocation = null;

    private Context context;
    private MapView mapView;
    private GraphicsOverlay locationOverlay;
    private Graphic locationGraphic;

    public DMUserLocationManager(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        locationOverlay = new GraphicsOverlay();
        // Each new instance adds another overlay to the map view. The overlay stays attached after
        // stop, which only clears its graphics.
        mapView.getGraphicsOverlays().add(locationOverlay);
    }

    /**
     * 开始定位
     */
    public void start() {
        isLocating = true;
    }

    /**
     * 停止定位并清除位置显示
     */
    public void stop() {
        isLocating = false;
        locationOverlay.getGraphics().clear();
        locationGraphic = null;
    }

    /**
     * 收到新定位：校正模式打开时减去校正偏移，并在地图上显示
     */
    public void updateLocation(Location location) {
        // Fixes that arrive before start or after stop are dropped, so gpsLocation keeps its last
        // value.
        if (!isLocating) {
            return;
        }
        double x = location.getLongitude();
        double y = location.getLatitude();
        GPSConf gpsConf = MapConfigInfo.gpsConf;
        // The offsets are subtracted in degrees; for example, longitude 116.40 with Difference_X
        // 0.01 becomes 116.39.
        if (gpsConf != null && gpsConf.IsOn) {
            x -= gpsConf.Difference_X;
            y -= gpsConf.Difference_Y;
        }
        // 4326 is WGS 84. The point is then projected into the map's own spatial reference for
        // display, while gpsLocation keeps geographic coordinates.
        gpsLocation = new Point(x, y, SpatialReference.create(4326));
        Point mapPoint = (Point) GeometryEngine.project(gpsLocation, mapView.getSpatialReference());
        // The first fix after start, or after stop nulled the marker, creates it; later fixes only
        // move it, so the overlay holds at most one graphic.
        if (locationGraphic == null) {
            locationGraphic = new Graphic(mapPoint, new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.rgb(0, 150, 255), 14));
            locationOverlay.getGraphics().add(locationGraphic);
        } else {
            locationGraphic.setGeometry(mapPoint);
        }
    }
}
