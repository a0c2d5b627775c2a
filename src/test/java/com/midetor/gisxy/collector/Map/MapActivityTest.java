/*
 * Robolectric tests for MapActivity. Each test starts the activity after writing the basemap
 * setting, then drives the toolbar, the map view and the widget bar. Basemap layers are checked by
 * name and visibility, zooming and full extent by scale and centre, and length and area results
 * against GeographicLib computations on the WGS 84 ellipsoid. Other tests feed simulated GPS
 * locations through the location toggle, rotate the map to show the compass, and check that the
 * widget buttons keep only one widget active and registered on EventBus. tap and drag send raw
 * touch sequences to the MapView.
 */
package com.midetor.gisxy.collector.Map;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.midetor.gisxy.collector.BaseWidgetView.BaseWidget;
import com.midetor.gisxy.collector.BaseWidgetView.DMUserLocationManager;
import com.midetor.gisxy.collector.BaseWidgetView.MapConfigInfo;
import com.midetor.gisxy.collector.Map.MoreMapLayer.TianDiTuLayer.TianDiTuLayerInfo;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.SdCardDBHelper;
import com.midetor.gisxy.collector.Widgets.GPSSettingWidget.GPSConf;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    private MapActivity start(String basemap) {
        new SdCardDBHelper(RuntimeEnvironment.getApplication());
        // The basemap setting is written before the activity is built, so its setup already reads
        // the new value.
        Constant.updateParams(Collections.singletonMap("basemap", basemap));
        return Robolectric.buildActivity(MapActivity.class).setup().get();
    }

    private static String layers(MapActivity activity) {
        List<String> names = new ArrayList<>();
        for (Layer layer : activity.resourceConfig.mapView.getMap().getBasemap().getBaseLayers()) {
            // Each layer becomes its name plus + if visible or - if hidden, so a shown imagery
            // layer reads Google影像+.
            names.add(layer.getName() + (layer.isVisible() ? "+" : "-"));
        }
        return names.toString();
    }

    @Test
    public void basemapLayersFollowTheSetting() {
        // With the Google setting all four layers exist, but only imagery and labels are visible.
        assertEquals("[Google矢量-, Google影像+, Google标注+, Google地形-]", layers(start("Google地图")));
        MapActivity tdt = start("天地图");
        assertEquals("[天地图矢量-, 天地图影像+, 天地图地形-, 天地图标注+]", layers(tdt));
        // the terrain layer asks for the terrain tiles
        TianDiTuLayerInfo terrain = ReflectionHelpers.getField(tdt.mapManager.tdtTerrainLayer, "layerInfo");
        assertTrue(terrain.getTileUrl(1, 0, 0), terrain.getTileUrl(1, 0, 0).contains("T=ter_c&"));
        // The 无 setting leaves the basemap with no base layers at all.
        assertEquals("[]", layers(start("无")));
    }

    @Test
    public void zoomButtonsAndFullExtent() {
        MapActivity activity = start("天地图");
        MapView mapView = activity.resourceConfig.mapView;
        double startScale = mapView.getMapScale();
        // The scale right after start is expected to be 8e7, within 1.
        assertEquals(8e7, startScale, 1);
        activity.findViewById(R.id.toolbar_zoom_in).performClick();
        // Zoom in halves the scale and each zoom out doubles it, so one zoom in followed by two
        // zoom outs ends at twice the start scale.
        assertEquals(startScale / 2, mapView.getMapScale(), 1);
        activity.findViewById(R.id.toolbar_zoom_out).performClick();
        activity.findViewById(R.id.toolbar_zoom_out).performClick();
        assertEquals(startScale * 2, mapView.getMapScale(), 1);
        // The view is moved and zoomed first so that full extent has something to undo; it must
        // restore both the start scale and the expected centre.
        mapView.setViewpointCenterAsync(new Point(106, 38, SpatialReference.create(4490)), 5000);
        activity.findViewById(R.id.toolbar_full_extent).performClick();
        assertEquals(startScale, mapView.getMapScale(), 1);
        Point center = centre(mapView);
        assertEquals(108.2323223, center.getX(), 1e-6);
        assertEquals(34.6186465, center.getY(), 1e-6);
    }

    private static Point centre(MapView mapView) {
        // the middle of the two pixels about the centre, so an odd width or height does not shift it
        Point a = mapView.screenToLocation(new android.graphics.Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
        // With a width of 401, a is taken at x 200 and b at x 201, and their average is the true
        // centre 200.5; with a width of 400, both are 200.
        Point b = mapView.screenToLocation(new android.graphics.Point((mapView.getWidth() + 1) / 2, (mapView.getHeight() + 1) / 2));
        // The averaged point is projected to wkid 4490 so it can be compared with degree values.
        return (Point) GeometryEngine.project(new Point((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2,
                a.getSpatialReference()), SpatialReference.create(4490));
    }

    private static Point tap(MapView mapView, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one pixel, with no move in between.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Returns the tapped pixel's location as WGS 84 longitude and latitude, as GeographicLib
        // expects. It is read right after the tap, so a later pan does not change it.
        return (Point) GeometryEngine.project(mapView.screenToLocation(new android.graphics.Point(x, y)),
                SpatialReference.create(4326));
    }

    private static void drag(MapView mapView, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // A single move of 100 px or more, so the gesture is well past the touch slop.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static String callout(MapView mapView) {
        // The callout's first child must be the TextView that holds the measured result.
        return ((TextView) mapView.getCallout().getChildAt(0)).getText().toString();
    }

    @Test
    public void measuresLineAndSquareOnTheEllipsoid() {
        MapActivity activity = start("天地图");
        MapView mapView = activity.resourceConfig.mapView;
        // A fixed centre and scale make the tapped pixels map to the same places on every run.
        mapView.setViewpointCenterAsync(new Point(106.3, 38.5, SpatialReference.create(4490)), 100000);

        activity.findViewById(R.id.toolbar_get_length).performClick();
        Point a = tap(mapView, 50, 100);
        // panning the map between taps adds no vertex
        drag(mapView, 250, 100, 150, 50);
        Point b = tap(mapView, 250, 300);
        // Inverse takes latitude before longitude; s12 is the ellipsoidal distance in metres
        // between the two taps.
        double metres = Geodesic.WGS84.Inverse(a.getY(), a.getX(), b.getY(), b.getX()).s12;
        String text = callout(mapView);
        assertTrue(text, text.endsWith("千米"));
        // The callout value in kilometres must agree to within 0.01 km, that is 10 m.
        assertEquals(metres / 1000, Double.parseDouble(text.replace("千米", "")), 0.01);

        activity.findViewById(R.id.toolbar_get_area).performClick();
        // false makes PolygonArea treat the points as a closed polygon rather than a polyline.
        PolygonArea square = new PolygonArea(Geodesic.WGS84, false);
        for (int[] xy : new int[][]{{50, 50}, {250, 50}, {250, 250}, {50, 250}}) {
            Point p = tap(mapView, xy[0], xy[1]);
            square.AddPoint(p.getY(), p.getX());
        }
        // area is in square metres and its sign follows vertex order, hence abs; dividing by
        // 666.6667 gives mu, so 1,000,000 m² is about 1500 mu.
        double mu = Math.abs(square.Compute().area) / 666.6667;
        text = callout(mapView);
        assertTrue(text, text.endsWith("亩"));
        // Thousands separators are stripped before parsing; the tolerance is 0.1 %, so 1.5 mu for
        // 1500 mu.
        assertEquals(mu, Double.parseDouble(text.replace("亩", "").replace(",", "")), mu * 0.001);
    }

    @Test
    public void locationToggleAndCompass() {
        MapActivity activity = start("天地图");
        // Permission is granted before the toggle is pressed, so locating can start.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        DMUserLocationManager user = MapConfigInfo.dmUserLocationManager;
        activity.findViewById(R.id.activity_map_togbtnLocation).performClick();
        assertTrue(user.isLocating);
        assertEquals("定位开", ShadowToast.getTextOfLatestToast());
        // While no GPS correction is set, the first location is stored unchanged.
        locations.simulateLocation(fix(106.1, 38.2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(106.1, user.gpsLocation.getX(), 1e-9);
        assertEquals(38.2, user.gpsLocation.getY(), 1e-9);
        GPSConf conf = new GPSConf();
        conf.Difference_X = 0.01;
        conf.Difference_Y = -0.02;
        conf.IsOn = true;
        // MapConfigInfo.gpsConf is static. It is set here only for the second location and reset
        // to null before the asserts, so a failing assert cannot leave it set for other tests.
        MapConfigInfo.gpsConf = conf;
        // The looper clock moves on two seconds before the second location is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        locations.simulateLocation(fix(106.2, 38.3));
        shadowOf(Looper.getMainLooper()).idle();
        MapConfigInfo.gpsConf = null;
        // The offsets are subtracted: 106.2 - 0.01 = 106.19 and 38.3 - (-0.02) = 38.32.
        assertEquals(106.19, user.gpsLocation.getX(), 1e-9);
        assertEquals(38.32, user.gpsLocation.getY(), 1e-9);
        activity.findViewById(R.id.activity_map_togbtnLocation).performClick();
        assertFalse(user.isLocating);

        MapView mapView = activity.resourceConfig.mapView;
        View compass = activity.resourceConfig.compassView.getChildAt(0);
        // The compass stays hidden while the map is unrotated.
        assertEquals(View.GONE, compass.getVisibility());
        mapView.setViewpointRotationAsync(30);
        assertEquals(View.VISIBLE, compass.getVisibility());
        // Clicking the compass must reset rotation to 0 and hide the compass again.
        compass.performClick();
        assertEquals(0, mapView.getMapRotation(), 0);
        assertEquals(View.GONE, compass.getVisibility());
    }

    private static Location fix(double lon, double lat) {
        // Wall-clock time and elapsed-realtime stamps are both set to now, along with the
        // coordinates.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * Minimal widget for the widget-bar test. It counts create calls and, when activated, shows a
     * TextView and puts its own name in the message box.
     */
    public static class PanelWidget extends BaseWidget {
        View view;
        int created;

        @Override
        public void create() {
            created++;
            view = new TextView(context);
        }

        @Override
        public void active() {
            super.active();
            showWidget(view);
            showMessageBox(name);
        }

        @Subscribe
        public void onEvent(String event) {
        }
    }

    @Test
    public void widgetButtonsOpenOneWidgetAtATime() {
        MapActivity activity = start("天地图");
        PanelWidget first = new PanelWidget();
        PanelWidget second = new PanelWidget();
        activity.addWidget(first, "查询");
        activity.addWidget(second, "统计");
        ViewGroup tools = (ViewGroup) activity.findViewById(R.id.base_widget_view_tools_linerview);
        View panel = activity.findViewById(R.id.base_widget_view_baseview);
        TextView message = (TextView) activity.findViewById(R.id.base_widget_view_message);
        int n = tools.getChildCount() - 2;   // the two added last, after the app's own widgets
        // addWidget has already called create once, before any button is pressed.
        assertEquals(1, first.created);
        assertEquals("查询", ((TextView) tools.getChildAt(n)).getText().toString());

        tools.getChildAt(n).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("查询", message.getText().toString());
        assertTrue(EventBus.getDefault().isRegistered(first));

        // Opening the second widget deactivates the first, which unregisters it from EventBus, and
        // places the second widget's view in the content area.
        tools.getChildAt(n + 1).performClick();
        assertFalse(EventBus.getDefault().isRegistered(first));
        assertTrue(EventBus.getDefault().isRegistered(second));
        assertEquals("统计", message.getText().toString());
        assertEquals(second.view.getParent(), activity.findViewById(R.id.base_widget_view_content));

        // Clicking the active widget's button again closes the panel and unregisters that widget.
        tools.getChildAt(n + 1).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(EventBus.getDefault().isRegistered(second));
    }
}
