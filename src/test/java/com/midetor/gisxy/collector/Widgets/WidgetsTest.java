/*
 * Exercises the map screen's widgets under Robolectric. Each test taps a widget's button in the
 * toolbar strip and works with the panel shown in the widget content area: point query and layer
 * search, GPS calibration, the regulation, thematic and sample picture lists, and land statistics.
 * setUp creates the database helper and sets the basemap parameter before any activity starts.
 * Each test then writes files under the CollectorMap folder of external storage, or adds points
 * through Constant, before starting a MapActivity centred on its coordinates. Map input goes
 * through real touch events at screen positions converted from map coordinates, and the main
 * looper is idled after each step so posted work completes.
 */
package com.midetor.gisxy.collector.Widgets;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.RasterLayer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.raster.Raster;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.midetor.gisxy.collector.BaseWidgetView.MapConfigInfo;
import com.midetor.gisxy.collector.InfoEntity.PictureInfos;
import com.midetor.gisxy.collector.Map.MapActivity;
import com.midetor.gisxy.collector.Map.MapToolBar;
import com.midetor.gisxy.collector.PhotoView.OnePhotoActivity;
import com.midetor.gisxy.collector.PhotoView.PhotViewActivity;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.SdCardDBHelper;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.PointsInfo;
import com.midetor.gisxy.collector.Widgets.StatisticalAnalysisWidget.GroupMemberBeans;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map widgets, each opened by its button on the map screen and driven through its panel. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Every point, screen conversion and WKT geometry in these tests uses WKID 4490, so stored
     * shapes and taps share one reference.
     */
    private static final SpatialReference CGCS2000 = SpatialReference.create(4490);
    private Application app;
    private String project;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The widgets read gps.conf, data, regulation_PDF, thematic_maps, samplepictures and Tibet
        // from this folder, so tests write there before starting MapActivity.
        project = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CollectorMap";
        new SdCardDBHelper(app);
        // The basemap parameter must be in place before any MapActivity is built.
        Constant.updateParams(Collections.singletonMap("basemap", "天地图"));
    }

    private MapActivity start(double lon, double lat) {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The scale of 50000 keeps the test coordinates, a few hundredths of a degree apart, at
        // distinct spots on screen.
        activity.resourceConfig.mapView.setViewpointCenterAsync(new Point(lon, lat, CGCS2000), 50000);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the widget's button on the map screen and returns the widget's panel. */
    private static View open(MapActivity activity, String name) {
        // Every toolbar child is treated as a TextView, and the one whose text equals the name is
        // clicked. Clicking the button of an open widget closes it, which the tests use to close
        // and reopen a panel.
        ViewGroup tools = (ViewGroup) activity.findViewById(R.id.base_widget_view_tools_linerview);
        for (int i = 0; i < tools.getChildCount(); i++) {
            if (((TextView) tools.getChildAt(i)).getText().toString().equals(name)) {
                tools.getChildAt(i).performClick();
            }
        }
        idle();
        // Only the first child of the content area is returned, taken as the panel of the widget
        // just toggled.
        return ((ViewGroup) activity.findViewById(R.id.base_widget_view_content)).getChildAt(0);
    }

    private static android.graphics.Point screen(MapView mapView, double lon, double lat) {
        // The result depends on the current viewpoint, so it is only meaningful after start has
        // centred the map.
        return mapView.locationToScreen(new Point(lon, lat, CGCS2000));
    }

    /**
     * A DOWN and an UP 50 ms apart at one spot, which the map reads as a single tap.
     */
    private static void tap(MapView mapView, android.graphics.Point p) {
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);   // past the double-tap wait
    }

    /**
     * The one-second idle while the finger is down passes the long-press timeout. UP then takes
     * the current clock time, so the map reports a long press rather than a tap.
     */
    private static void longPress(MapView mapView, android.graphics.Point p) {
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        // Parent folders are created first, and try-with-resources closes the stream even when the
        // write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /**
     * Builds a point with WGS84 values equal to the map coordinates and fixed values for every
     * other field, so points differ only in their arguments.
     */
    private static PointsInfo point(String id, String site, double lon, double lat) {
        PointsInfo p = new PointsInfo();
        p.setPt_id(id);
        p.setSiteid(site);
        p.setUser("admin");
        p.setPt_date("2020-5-6 10:20:30");
        p.setPt_x(lon);
        p.setPt_y(lat);
        p.setWgs84_x(lon);
        p.setWgs84_y(lat);
        p.setPt_h(35.0);
        p.setGps_h(1200.0);
        p.setGps_acc(5.0);
        p.setType1("芦苇");
        p.setType2("碱蓬");
        p.setType3("柽柳");
        p.setType4("河滩");
        p.setPt_mode("0.5");
        p.setPt_ndi(0.42f);
        p.setFlag(0);
        return p;
    }

    /**
     * Assumes the graphic carries a SimpleMarkerSymbol; any other symbol throws
     * ClassCastException.
     */
    private static int colorOf(Graphic graphic) {
        return ((SimpleMarkerSymbol) graphic.getSymbol()).getColor();
    }

    @Test
    public void queryShowsPointsAttributesPhotosAndSearchesLayers() throws Exception {
        // The two points are 0.01 degrees apart, with p1 at the long-press target; only p1 gets a
        // photo, stored under thematic_maps.
        Constant.addPointInfos(point("p1", "100001", 106.50, 38.50));
        Constant.addPointInfos(point("p2", "100002", 106.51, 38.51));
        PictureInfos picture = new PictureInfos();
        picture.setPic_id("a.JPG");
        picture.setPt_id("p1");
        picture.setUser("admin");
        picture.setPic_date(new Date());
        picture.setGps_date(new Date());
        picture.setPt_x(106.5);
        picture.setPt_y(38.5);
        picture.setPic_path(project + "/thematic_maps/手机采集/a.JPG");
        Constant.addPicInfos(picture);
        MapActivity activity = start(106.505, 38.505);
        MapView mapView = activity.resourceConfig.mapView;

        View panel = open(activity, "查询");
        // Opening the query widget is expected to draw one graphic per stored point in the shared
        // query overlay.
        List<Graphic> points = MapToolBar.queryGraphicsOverlay.getGraphics();
        assertEquals(2, points.size());

        // The long press on p1 fills the field list with 14 rows, the first being the site code.
        // It also recolours p1's graphic to 0xFFFFFF00, while p2 keeps 0xFFFF0000.
        longPress(mapView, screen(mapView, 106.50, 38.50));
        ListView fields = (ListView) panel.findViewById(R.id.widget_view_query_mapquery_fieldListview);
        assertEquals(14, fields.getAdapter().getCount());
        View first = fields.getAdapter().getView(0, null, fields);
        assertEquals("样点编码", text(first, R.id.widget_view_query_mapquery_fielditem_txtName));
        assertEquals("100001", text(first, R.id.widget_view_query_mapquery_fielditem_txtValue));
        for (Graphic graphic : points) {
            boolean picked = "p1".equals(graphic.getAttributes().get("ptid"));
            assertEquals(picked ? 0xFFFFFF00 : 0xFFFF0000, colorOf(graphic));
        }

        Button photos = (Button) panel.findViewById(R.id.fs_attachment);
        assertEquals(View.VISIBLE, photos.getVisibility());
        // the panel fills the widget area and scrolls to the last row and the photo button
        ScrollView scroll = (ScrollView) fields.getParent().getParent();
        assertEquals(activity.findViewById(R.id.base_widget_view_content).getWidth(), scroll.getWidth());
        assertEquals(14, fields.getChildCount());
        for (View shown : new View[]{fields.getChildAt(13), photos}) {
            // The last row's top is relative to the list, so the list's own top is added; the
            // button's top is used as it is.
            scroll.scrollTo(0, shown.getTop() + (shown == photos ? 0 : fields.getTop()));
            idle();
            assertTrue(shown.getGlobalVisibleRect(new Rect()));
        }
        photos.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotViewActivity.class.getName(), started.getComponent().getClassName());
        // The photo viewer is told which point was picked through the pointID extra.
        assertEquals("p1", started.getStringExtra("pointID"));

        // attribute search on a geodatabase layer added to the map
        File gdb = new File(project, "data/survey.geodatabase");
        // A plain SQLite file under a geodatabase name, whose SHAPE column holds point text with
        // SRID 4490; two of the three NAME values contain 草地.
        gdb.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(gdb, null);
        db.execSQL("CREATE TABLE 样地 (OBJECTID INTEGER PRIMARY KEY, NAME TEXT, AREA REAL, SHAPE TEXT)");
        db.execSQL("INSERT INTO 样地 VALUES (1, '北滩草地', 12.5, 'SRID=4490;POINT (106.52 38.52)')");
        db.execSQL("INSERT INTO 样地 VALUES (2, '南滩林地', 3, 'SRID=4490;POINT (106.53 38.53)')");
        db.execSQL("INSERT INTO 样地 VALUES (3, '东坡草地', 9, 'SRID=4490;POINT (106.54 38.54)')");
        db.close();
        Geodatabase geodatabase = new Geodatabase(gdb.getPath());
        geodatabase.loadAsync();
        // The file's first table becomes a feature layer in the map's operational layers, which
        // the search spinner then lists.
        FeatureLayer layer = new FeatureLayer(geodatabase.getGeodatabaseFeatureTables().get(0));
        mapView.getMap().getOperationalLayers().add(layer);

        panel.findViewById(R.id.widget_view_query_txtBtnAttributeQuery).performClick();
        idle();
        Spinner layers = (Spinner) panel.findViewById(R.id.widget_view_query_attributequery_spinnerLayer);
        // The spinner position is taken to be the layer's index in the operational layers.
        layers.setSelection(mapView.getMap().getOperationalLayers().indexOf(layer));
        ((EditText) panel.findViewById(R.id.widget_view_query_attributequery_txtQueryInfo)).setText("草地");
        panel.findViewById(R.id.widget_view_query_attributequery_btnQuery).performClick();
        idle();
        ListView results = (ListView) panel.findViewById(R.id.widget_view_query_attributequery_resultListview);
        // 草地 matches 北滩草地 and 东坡草地 in OBJECTID order, so result 1 is 东坡草地, and tapping it selects
        // exactly that one feature.
        assertEquals(2, results.getAdapter().getCount());
        TextView row = (TextView) results.getAdapter().getView(1, null, results);
        assertTrue(row.getText().toString(), row.getText().toString().contains("东坡草地"));
        row.performClick();
        Iterator<Feature> selected = layer.getSelectedFeaturesAsync().get().iterator();
        assertEquals("东坡草地", selected.next().getAttributes().get("NAME"));
        assertFalse(selected.hasNext());

        // a number finds the features whose number field (AREA of 南滩林地) or OBJECTID (东坡草地) equals it
        ((EditText) panel.findViewById(R.id.widget_view_query_attributequery_txtQueryInfo)).setText("3");
        // 3 equals AREA 3 of 南滩林地 and OBJECTID 3 of 东坡草地, but not AREA 12.5 or 9, giving two
        // results with 南滩林地 first.
        panel.findViewById(R.id.widget_view_query_attributequery_btnQuery).performClick();
        idle();
        assertEquals(2, results.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            String found = ((TextView) results.getAdapter().getView(i, null, results)).getText().toString();
            assertTrue(found, found.contains(i == 0 ? "南滩林地" : "东坡草地"));
        }

        // a word finds nothing on a layer without text fields, and a raster layer is not searched
        File plots = new File(project, "data/plots.geodatabase");
        // A second table with only number fields besides SHAPE, and a one-byte file opened as a
        // raster, are added after the first layer.
        db = SQLiteDatabase.openOrCreateDatabase(plots, null);
        db.execSQL("CREATE TABLE 样方 (OBJECTID INTEGER PRIMARY KEY, AREA REAL, SHAPE TEXT)");
        db.execSQL("INSERT INTO 样方 VALUES (1, 2.5, 'SRID=4490;POINT (106.52 38.52)')");
        db.close();
        geodatabase = new Geodatabase(plots.getPath());
        geodatabase.loadAsync();
        FeatureLayer numbersOnly = new FeatureLayer(geodatabase.getGeodatabaseFeatureTables().get(0));
        write(new File(project, "data/dem.tif"), new byte[]{0});
        RasterLayer raster = new RasterLayer(new Raster(new File(project, "data/dem.tif").getPath()));
        mapView.getMap().getOperationalLayers().add(numbersOnly);
        mapView.getMap().getOperationalLayers().add(raster);
        // Switching to map query and back rebuilds the attribute view so the spinner also lists
        // the two new layers.
        panel.findViewById(R.id.widget_view_query_txtBtnMapQuery).performClick();
        panel.findViewById(R.id.widget_view_query_txtBtnAttributeQuery).performClick();
        idle();
        ((EditText) panel.findViewById(R.id.widget_view_query_attributequery_txtQueryInfo)).setText("草地");
        // On the number-only layer the word 草地 has no text field to match, so the earlier results
        // are cleared to none.
        layers.setSelection(mapView.getMap().getOperationalLayers().indexOf(numbersOnly));
        panel.findViewById(R.id.widget_view_query_attributequery_btnQuery).performClick();
        idle();
        assertEquals(0, results.getAdapter().getCount());
        // Searching the raster layer must simply not throw; nothing is asserted about its results.
        layers.setSelection(mapView.getMap().getOperationalLayers().indexOf(raster));
        panel.findViewById(R.id.widget_view_query_attributequery_btnQuery).performClick();
        idle();
    }

    @Test
    public void gpsCalibrationSavesBothPositionsAndGivesTheMapBack() throws Exception {
        // Fine location is granted, and the GPS provider gets a last-known fix at 106.51, 38.52
        // before the map starts, so there is a device position to calibrate against.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLongitude(106.51);
        device.setLatitude(38.52);
        device.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        MapActivity activity = start(106.5, 38.5);
        MapView mapView = activity.resourceConfig.mapView;
        // Location display is switched on before the calibration widget is opened.
        activity.resourceConfig.togbtnLocation.performClick();

        View panel = open(activity, "GPS校正");
        // Centre-to-GPS writes gps.conf with the device fix, the map centre and IsOn false. The
        // centre is compared within 1e-3 because it is read back from the map rather than typed.
        panel.findViewById(R.id.widget_view_gps_setting_centertogps_btnLocation).performClick();
        JSONObject conf = new JSONObject(new String(java.nio.file.Files.readAllBytes(new File(project, "gps.conf").toPath()), "UTF-8"));
        assertEquals(106.51, conf.getDouble("GPSDeviceLon_X"), 1e-9);
        assertEquals(38.52, conf.getDouble("GPSDeviceLat_Y"), 1e-9);
        assertEquals(106.5, conf.getDouble("UserSetGPSLon_X"), 1e-3);
        assertEquals(38.5, conf.getDouble("UserSetGPSLat_Y"), 1e-3);
        assertFalse(conf.getBoolean("IsOn"));

        // reopened, the labels read the saved positions back under their names
        open(activity, "GPS校正");
        // The previous call closed the panel and this one opens it afresh, so its labels are
        // filled from the saved file.
        panel = open(activity, "GPS校正");
        String result = text(panel, R.id.widget_view_gps_setting_txtCalculateResult);
        assertTrue(result, result.contains("参考系统GPS坐标\n经度：106.51\n纬度：38.52"));
        assertTrue(result, result.contains("参考校正点坐标\n经度：106.5"));

        ((Switch) panel.findViewById(R.id.widget_view_gps_setting_switchSetGps)).performClick();
        // Turning the switch on rewrites the same file with IsOn true.
        conf = new JSONObject(new String(java.nio.file.Files.readAllBytes(new File(project, "gps.conf").toPath()), "UTF-8"));
        assertTrue(conf.getBoolean("IsOn"));
        // A fix at 106.51, 38.52 must come out as 106.5, 38.5. The saved offset of -0.01 in
        // longitude and -0.02 in latitude is applied to each new fix.
        shadowOf(locationManager).simulateLocation(device);
        idle();
        Point corrected = MapConfigInfo.dmUserLocationManager.gpsLocation;
        assertEquals(106.5, corrected.getX(), 1e-3);
        assertEquals(38.5, corrected.getY(), 1e-3);

        // closed, map taps reach the map's own tools again
        open(activity, "GPS校正");
        // With the calibration panel closed, a tap with the point tool must add a graphic to the
        // toolbar overlay, showing the widget no longer takes the map's taps.
        activity.findViewById(R.id.toolbar_get_point).performClick();
        tap(mapView, screen(mapView, 106.5, 38.5));
        assertFalse(MapToolBar.graphicsOverlay.getGraphics().isEmpty());
    }

    /** Expands the first group of the list and taps its child at the index. */
    private static void tapChild(View panel, int listId, int child) {
        // Only group 0 is expanded, so list child 0 is its header and child 1 + n its n-th entry;
        // the idle lets the rows lay out before the click.
        ExpandableListView list = (ExpandableListView) panel.findViewById(listId);
        list.expandGroup(0);
        idle();
        list.getChildAt(1 + child).performClick();
    }

    /**
     * Labels come from fresh group views built by the adapter, so they can be read without the
     * list being laid out.
     */
    private static List<String> groups(View panel, int listId) {
        ExpandableListView list = (ExpandableListView) panel.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            names.add(((TextView) list.getExpandableListAdapter().getGroupView(i, false, null, list)).getText().toString());
        }
        return names;
    }

    @Test
    public void regulationThematicAndSamplePictureListsOpenTheirFiles() throws Exception {
        // Folders are written out of name order, and one also holds a txt file. The expected
        // groups come back sorted by name, and each count includes only the PDFs.
        write(new File(project, "regulation_PDF/2土地管理法/b.pdf"), "%PDF-1.4".getBytes());
        write(new File(project, "regulation_PDF/1基本农田/a.pdf"), "%PDF-1.4".getBytes());
        write(new File(project, "regulation_PDF/1基本农田/说明.txt"), "x".getBytes());
        write(new File(project, "regulation_PDF/法规汇编/c.pdf"), "%PDF-1.4".getBytes());
        write(new File(project, "thematic_maps/手机采集/admin_106_38_1.JPG"), new byte[]{1});
        write(new File(project, "thematic_maps/手机采集/admin_106_38_2.JPG"), new byte[]{2});
        write(new File(project, "samplepictures/草地/羊草.JPG"), new byte[]{3});
        MapActivity activity = start(106.5, 38.5);

        View panel = open(activity, "政策法规");
        assertEquals("[1基本农田（1）, 2土地管理法（1）, 法规汇编（1）]", groups(panel, R.id.expand_lv_pdf).toString());
        // Child 0 of 1基本农田 is a.pdf, opened by an ACTION_VIEW intent of type application/pdf whose
        // URI percent-encodes the folder name.
        tapChild(panel, R.id.expand_lv_pdf, 0);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertTrue(pdf.getData().toString(), pdf.getData().toString().endsWith("/CollectorMap/regulation_PDF/1%E5%9F%BA%E6%9C%AC%E5%86%9C%E7%94%B0/a.pdf"));

        panel = open(activity, "专题地图");
        assertEquals("[手机采集（2）]", groups(panel, R.id.expand_lv).toString());
        // Child 1 of 手机采集 is admin_106_38_2.JPG. The viewer gets every picture's file URL plus the
        // index of the tapped one.
        tapChild(panel, R.id.expand_lv, 1);
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("file://" + project + "/thematic_maps/手机采集/admin_106_38_2.JPG",
                photo.getStringArrayListExtra("urls").get(photo.getIntExtra("position", -1)));

        panel = open(activity, "样例图片");
        assertEquals("[草地（1）]", groups(panel, R.id.expand_lv).toString());
        tapChild(panel, R.id.expand_lv, 0);
        photo = shadowOf(activity).getNextStartedActivity();
        // The sample folder gives a single group whose only URL is its one picture.
        assertEquals("[file://" + project + "/samplepictures/草地/羊草.JPG]", photo.getStringArrayListExtra("urls").toString());
    }

    /** A polygon of the square in CGCS2000 as WKT. */
    private static String square(double x0, double y0, double x1, double y1) {
        // Corners run counter-clockwise from (x0, y0), and the first is repeated to close the
        // ring. For example, square(0, 0, 1, 1) gives POLYGON ((0.0 0.0, 1.0 0.0, 1.0 1.0, 0.0
        // 1.0, 0.0 0.0)).
        return "SRID=4490;POLYGON ((" + x0 + " " + y0 + ", " + x1 + " " + y0 + ", " + x1 + " " + y1 + ", "
                + x0 + " " + y1 + ", " + x0 + " " + y0 + "))";
    }

    private void statisticsData() {
        File tibet = new File(project, "Tibet");
        tibet.mkdirs();
        SQLiteDatabase mmpk = SQLiteDatabase.openOrCreateDatabase(new File(tibet, "nxgt.mmpk"), null);
        // All four tables share the same columns, but only 现状图斑 and 征地补偿 receive rows.
        for (String table : new String[]{"规划图斑", "行政区", "现状图斑", "征地补偿"}) {
            mmpk.execSQL("CREATE TABLE " + table + " (OBJECTID INTEGER PRIMARY KEY, DLBM TEXT, DLMC TEXT, BCDJ REAL, SHAPE TEXT)");
        }
        // 现状图斑: paddy west of 106.84, forest east of it, and a paddy far away
        String insert = "INSERT INTO %s (DLBM, DLMC, BCDJ, SHAPE) VALUES (?, ?, ?, ?)";
        // The first two squares are 0.04 degrees wide and 0.03 high and meet at 106.84, the map
        // centre used by the statistics tests.
        mmpk.execSQL(String.format(insert, "现状图斑"), new Object[]{"011", "水田", 0.0, square(106.80, 37.86, 106.84, 37.89)});
        mmpk.execSQL(String.format(insert, "现状图斑"), new Object[]{"031", "有林地", 0.0, square(106.84, 37.86, 106.88, 37.89)});
        mmpk.execSQL(String.format(insert, "现状图斑"), new Object[]{"011", "水田", 0.0, square(107.00, 38.00, 107.10, 38.10)});
        // The compensation rows cover the same two squares, and only the paddy carries a BCDJ
        // price, 30000.
        mmpk.execSQL(String.format(insert, "征地补偿"), new Object[]{"011", "水田", 30000.0, square(106.80, 37.86, 106.84, 37.89)});
        mmpk.execSQL(String.format(insert, "征地补偿"), new Object[]{"031", "有林地", 0.0, square(106.84, 37.86, 106.88, 37.89)});
        mmpk.close();
        SQLiteDatabase style = SQLiteDatabase.openOrCreateDatabase(new File(tibet, "Mobile.stylx"), null);
        // Each DLBM code is mapped to an ARGB colour, and the tests expect that colour on the
        // class swatch.
        style.execSQL("CREATE TABLE ITEMS (KEY TEXT, COLOR INTEGER)");
        style.execSQL("INSERT INTO ITEMS VALUES ('011', " + 0xFF2E7D32 + ")");
        style.execSQL("INSERT INTO ITEMS VALUES ('031', " + 0xFF1565C0 + ")");
        style.close();
    }

    /** The number in a text such as "水田:731.3亩" after the key, in 亩. */
    private static double mu(String text, String key) {
        // Reads from the end of the key up to the next 亩 and drops thousands separators; for
        // example, mu("水田:1,234.5亩", "水田:") gives 1234.5.
        int from = text.indexOf(key) + key.length();
        int to = text.indexOf("亩", from);
        return Double.parseDouble(text.substring(from, to).replace(",", ""));
    }

    /** The mu of a lon/lat rectangle on the WGS84 ellipsoid (close enough to CGCS2000 and its projection). */
    private static double rectangleMu(double x0, double y0, double x1, double y1) {
        // GeographicLib takes latitude first, so each corner is added as (y, x), and false makes
        // it a polygon rather than a polyline. The area is in square metres with a sign that
        // depends on corner order, hence the absolute value; dividing by 666.6667 square metres
        // per mu gives mu.
        net.sf.geographiclib.PolygonArea area = new net.sf.geographiclib.PolygonArea(net.sf.geographiclib.Geodesic.WGS84, false);
        area.AddPoint(y0, x0);
        area.AddPoint(y0, x1);
        area.AddPoint(y1, x1);
        area.AddPoint(y1, x0);
        return Math.abs(area.Compute().area) / 666.6667;
    }

    /**
     * Its own event type: registering an instance and posting that same instance makes onFlush run
     * on EventBus's background thread.
     */
    public static class Flush {
        /**
         * Counted down once the background delivery has happened, which is what flushBackground
         * waits on.
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onFlush(Flush flush) {
            flush.done.countDown();
        }
    }

    /** Waits until EventBus's background thread has delivered what was posted before (the typed lists). */
    private static void flushBackground() throws InterruptedException {
        // Background events posted from the main thread are delivered one at a time on one thread,
        // so once this one arrives the earlier ones are done. If the event does not arrive within
        // 10 seconds, the test fails.
        Flush flush = new Flush();
        EventBus.getDefault().register(flush);
        EventBus.getDefault().post(flush);
        assertTrue(flush.done.await(10, TimeUnit.SECONDS));
        EventBus.getDefault().unregister(flush);
    }

    private static String header(ExpandableListView results) {
        // The name of group 0 holds the summary text that the statistics tests parse.
        return ((GroupMemberBeans) results.getExpandableListAdapter().getGroup(0)).getName();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void landStatisticsOfTypedAndSketchedAreas() throws Exception {
        // The data files must exist before the map starts so the widget finds them when it opens.
        statisticsData();
        MapActivity activity = start(106.84, 37.875);
        MapView mapView = activity.resourceConfig.mapView;
        View panel = open(activity, "土地统计");
        ExpandableListView results = (ExpandableListView) panel.findViewById(R.id.widget_view_statistresults2);

        // typed points: a rectangle across the paddy and the forest
        panel.findViewById(R.id.widget_view_statist_points).performClick();
        idle();
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_view_statist_points_ls);
        // a coordinate that is not a number gets the validation message
        ((EditText) rows.getChildAt(0).findViewById(R.id.widget_view_statistic_pointX_txtValue)).setText(".");
        flushBackground();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_view_statist_btnOK).performClick();
        assertEquals("请至少录入四个正确的点坐标信息", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The rectangle 106.83–106.85 by 37.87–37.88 straddles 106.84, so one half lies on the
        // paddy and the other on the forest.
        double[][] corners = {{106.83, 37.87}, {106.85, 37.87}, {106.85, 37.88}, {106.83, 37.88}};
        for (int i = 0; i < 4; i++) {
            View row = rows.getChildAt(i);
            ((EditText) row.findViewById(R.id.widget_view_statistic_pointX_txtValue)).setText(String.valueOf(corners[i][0]));
            ((EditText) row.findViewById(R.id.widget_view_statistic_pointY_txtValue)).setText(String.valueOf(corners[i][1]));
        }
        flushBackground();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_view_statist_btnOK).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        panel.findViewById(R.id.widget_view_statist_analysis).performClick();
        idle();
        // half is the geodesic area of the paddy half, and the total is expected at twice it.
        // Every area allows 0.5 percent, because the widget computes areas its own way.
        double half = rectangleMu(106.83, 37.87, 106.84, 37.88);
        String header = header(results);
        assertTrue(header, header.startsWith("命中2块图斑，2种地类\n面积："));
        assertEquals(2 * half, mu(header, "面积："), 2 * half * 0.005);
        assertEquals(2, results.getExpandableListAdapter().getChildrenCount(0));
        ViewGroup paddy = (ViewGroup) results.getExpandableListAdapter().getChildView(0, 0, false, null, results);
        String paddyText = ((TextView) paddy.getChildAt(1)).getText().toString();
        assertEquals(half, mu(paddyText, "水田:"), half * 0.005);
        // GraphicsMode NATIVE on this test gives the swatch bitmap real pixels, so its centre
        // pixel can be compared with the paddy's style colour.
        BitmapDrawable swatch = (BitmapDrawable) ((ImageView) paddy.getChildAt(0)).getDrawable();
        assertEquals(0xFF2E7D32, swatch.getBitmap().getPixel(swatch.getBitmap().getWidth() / 2, swatch.getBitmap().getHeight() / 2));
        PieChartView chart = (PieChartView) panel.findViewById(R.id.chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        List<SliceValue> slices = chart.getPieChartData().getValues();
        // Slice 1 is the forest, holding the other half of the rectangle.
        assertEquals("有林地", new String(slices.get(1).getLabelAsChars()));
        assertEquals(half, slices.get(1).getValue(), half * 0.005);

        // compensation on the same area: only the paddy has a price, 30000 yuan per mu
        Spinner layers = (Spinner) panel.findViewById(R.id.widget_view_statistical_spinnerLayer);
        // The layer is chosen by spinner position, and analysis2 runs the compensation statistics
        // on the same typed rectangle.
        layers.setSelection(2);
        idle();
        panel.findViewById(R.id.widget_view_statist_analysis2).performClick();
        idle();
        header = header(results);
        assertTrue(header, header.startsWith("命中2块图斑，面积："));
        // Only the paddy half is priced, so 补偿 equals half. At 30000 yuan per mu the estimate is
        // half × 30000 / 10000 = half × 3 in 万元, read between 估价： and 万元.
        assertEquals(half, mu(header, "补偿："), half * 0.005);
        double wan = Double.parseDouble(header.substring(header.indexOf("估价：") + 3, header.indexOf("万元")).replace(",", ""));
        assertEquals(half * 3, wan, half * 3 * 0.005);

        // closed and opened again, it keeps the chosen layer and adds no second overlay
        int overlays = mapView.getGraphicsOverlays().size();
        open(activity, "土地统计");
        open(activity, "土地统计");
        assertEquals(overlays, mapView.getGraphicsOverlays().size());
        panel.findViewById(R.id.widget_view_statist_analysis2).performClick();
        idle();
        assertEquals(half, mu(header(results), "补偿："), half * 0.005);

        // a sketched polygon on the map, over the forest only
        layers.setSelection(0);
        idle();
        // After switching back to the first layer, the sketched square 106.85–106.86 by
        // 37.87–37.88 lies wholly on the forest. One patch and one class are expected, with the
        // area within 1 percent.
        analyseSketch(mapView, panel);
        header = header(results);
        assertTrue(header, header.startsWith("命中1块图斑，1种地类"));
        double sketched = rectangleMu(106.85, 37.87, 106.86, 37.88);
        assertEquals(sketched, mu(header, "面积："), sketched * 0.01);
    }

    /** Sketches the forest square 106.85-106.86 / 37.87-37.88 and runs the land-class statistics. */
    private static void analyseSketch(MapView mapView, View panel) {
        // The polygon tool takes each map tap as a vertex. Four corner taps are made, each
        // followed by a second's idle, and then the analysis runs.
        panel.findViewById(R.id.widget_view_statist_polygon).performClick();
        double[][] sketch = {{106.85, 37.87}, {106.86, 37.87}, {106.86, 37.88}, {106.85, 37.88}};
        for (double[] corner : sketch) {
            tap(mapView, screen(mapView, corner[0], corner[1]));
        }
        panel.findViewById(R.id.widget_view_statist_analysis).performClick();
        idle();
    }

    @Test
    public void landStatisticsWithoutPackageOrStyle() throws Exception {
        // without the package the widget opens and changes layer, and the analysis says the layer is missing
        MapActivity activity = start(106.84, 37.875);
        // With no Tibet files, opening the widget and changing layer must not fail, and the
        // analysis must report 分析图层未加载.
        View panel = open(activity, "土地统计");
        ((Spinner) panel.findViewById(R.id.widget_view_statistical_spinnerLayer)).setSelection(1);
        idle();
        analyseSketch(activity.resourceConfig.mapView, panel);
        assertEquals("分析图层未加载", ShadowToast.getTextOfLatestToast());

        // without the style file the statistics still show, without swatches
        statisticsData();
        new File(project, "Tibet/Mobile.stylx").delete();
        // A new MapActivity is started so the widget reads the data written after the first
        // activity began.
        activity = start(106.84, 37.875);
        panel = open(activity, "土地统计");
        analyseSketch(activity.resourceConfig.mapView, panel);
        String header = header((ExpandableListView) panel.findViewById(R.id.widget_view_statistresults2));
        assertTrue(header, header.startsWith("命中1块图斑，1种地类"));
    }
}
