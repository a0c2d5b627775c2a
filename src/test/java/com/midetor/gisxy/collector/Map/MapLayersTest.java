/*
 * Drives MapActivity under Robolectric, using ArcGIS Runtime layers built from files the tests
 * write into the external-storage workspace. setUp prepares the workspace and data folder, the
 * database helper, the basemap parameter, granted permissions and inline AsyncTasks. start() then
 * builds the activity and drains the main looper, so layer loading has finished before any
 * assertion runs. The tests cover the layer list (toggle, swipe, zoom, recycled rows, removal) and
 * the file picker's tabs turning picks into named layers. They also cover an encrypted project
 * that is decrypted on start and encrypted again on leaving, the permission round trip, and the
 * menu entries.
 */
package com.midetor.gisxy.collector.Map;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;
import com.midetor.gisxy.collector.FileSelector.fileActivity.FileSelectActivity;
import com.midetor.gisxy.collector.PGPUtil.EncodeTools;
import com.midetor.gisxy.collector.PGPUtil.RxPGPUtils;
import com.midetor.gisxy.collector.Permission.PermissionsActivity;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.PhotoView.PhotViewActivity;
import com.midetor.gisxy.collector.UserLogin.AboutActivity;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.SdCardDBHelper;

import midetor.hymn.SampleData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.spongycastle.bcpg.HashAlgorithmTags;
import org.spongycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.spongycastle.crypto.generators.RSAKeyPairGenerator;
import org.spongycastle.crypto.params.RSAKeyGenerationParameters;
import org.spongycastle.openpgp.PGPKeyRingGenerator;
import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPSignature;
import org.spongycastle.openpgp.operator.PGPDigestCalculator;
import org.spongycastle.openpgp.operator.bc.BcPBESecretKeyEncryptorBuilder;
import org.spongycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.spongycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.spongycastle.openpgp.operator.bc.BcPGPKeyPair;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapLayersTest {
    /**
     * setUp grants both of these, and the permission test expects PermissionsActivity to request
     * exactly these two, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    private File workspace;
    private File dataFolder;

    @Before
    public void setUp() {
        // The workspace is CollectorMap under Robolectric's external storage, and layer files go
        // into its data subfolder; mkdirs creates both so that later writes never meet a missing
        // directory.
        workspace = new File(Environment.getExternalStorageDirectory(), "CollectorMap");
        dataFolder = new File(workspace, "data");
        dataFolder.mkdirs();
        // A database helper is built against the test application before any screen starts, as
        // every test class here does before touching stored data.
        new SdCardDBHelper(RuntimeEnvironment.getApplication());
        // Every test starts with the basemap set to 无; the layer-list test overrides it with 天地图
        // so the map also carries base layers, which appear as trailing rows.
        Constant.updateParams(Collections.singletonMap("basemap", "无"));
        // With both permissions granted, start() does not launch PermissionsActivity; the
        // permission test uses this as its baseline and then denies one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // AsyncTasks run inline on the calling thread, so any work they start has finished when
        // the triggering call or idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs every task queued on the main looper, so posted UI work and callbacks complete before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the idle afterwards
     * drains work those callbacks posted, such as layer loading.
     */
    private static MapActivity start() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Names come out in the order of activity.operationLayers, which also matches the layer list's
     * rows; base layers, when present, follow the operational ones.
     */
    private static List<String> listedNames(MapActivity activity) {
        List<String> names = new ArrayList<>();
        for (Layer layer : activity.operationLayers) {
            names.add(layer.getName());
        }
        return names;
    }

    /** Two clockwise squares side by side with NAME (text), CODE (integer) and AREA (decimal) attributes. */
    private static File shapefile(File dir, String name) throws Exception {
        // These are the lower-left corners of two squares, each 0.2 wide, covering x 106.2–106.4
        // and 106.4–106.6 at y 39.0–39.2, so the combined extent is centred on (106.4, 39.1).
        double[][] squares = {{106.2, 39.0}, {106.4, 39.0}};
        // Each record is 136 bytes: an 8-byte header plus 128 bytes of polygon content (4 type, 32
        // box, 4 part count, 4 point count, 4 part index, and 5 points of 16 bytes each).
        ByteBuffer records = ByteBuffer.allocate(2 * 136);
        for (int r = 0; r < 2; r++) {
            double x = squares[r][0], y = squares[r][1];
            // The record header is big-endian: a 1-based record number, then the content length in
            // 16-bit words, 128 / 2 = 64.
            records.order(ByteOrder.BIG_ENDIAN).putInt(r + 1).putInt(64);
            // Everything inside the record is little-endian, and shape type 5 is polygon.
            records.order(ByteOrder.LITTLE_ENDIAN).putInt(5);
            // Writes the bounding box as xmin, ymin, xmax, ymax, then one part of five points that
            // starts at point index 0.
            records.putDouble(x).putDouble(y).putDouble(x + 0.2).putDouble(y + 0.2).putInt(1).putInt(5).putInt(0);
            // The corners go up, right, down and back to the start, a closed clockwise ring, which
            // shapefile readers take as an outer boundary.
            for (double[] p : new double[][]{{x, y}, {x, y + 0.2}, {x + 0.2, y + 0.2}, {x + 0.2, y}, {x, y}}) {
                records.putDouble(p[0]).putDouble(p[1]);
            }
        }
        ByteBuffer header = ByteBuffer.allocate(100);
        // Writes file code 9994 and the total length in 16-bit words, both big-endian: (100 + 272)
        // / 2 = 186.
        header.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, (100 + records.capacity()) / 2);
        // Writes version 1000 and shape type 5, both little-endian.
        header.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 5);
        File shp = new File(dir, name + ".shp");
        try (OutputStream out = new FileOutputStream(shp)) {
            out.write(header.array());
            out.write(records.array());
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".dbf"))) {
            // The DBF holds one attribute row per shape in record order: row 1 belongs to the west
            // square and row 2 (CODE 2) to the east one.
            DBFWriter writer = new DBFWriter(out, StandardCharsets.UTF_8);
            // NAME is text of up to 20 characters, CODE a 4-digit integer, and AREA 8 characters
            // with 2 decimals, which is enough for 12.5 and 7.25.
            writer.setFields(new DBFField[]{new DBFField("NAME", DBFDataType.CHARACTER, 20),
                    new DBFField("CODE", DBFDataType.NUMERIC, 4, 0), new DBFField("AREA", DBFDataType.NUMERIC, 8, 2)});
            writer.addRecord(new Object[]{"大武口区", 1, 12.5});
            writer.addRecord(new Object[]{"惠农区", 2, 7.25});
            writer.close();
        }
        // The .cpg sidecar declares the DBF's encoding, so the Chinese NAME values are read back
        // exactly as written.
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".cpg"))) {
            out.write("UTF-8".getBytes(StandardCharsets.UTF_8));
        }
        return shp;
    }

    /**
     * Creates dir if needed and writes one byte to dir/name, replacing any earlier file of that
     * name.
     */
    private static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        return file;
    }

    /**
     * Drags 180 px leftwards along y = 20 in the row's own coordinates: down at x 200, a move
     * every 20 px down to x 20, then up at 20; all events share downtime t, so they form one
     * gesture.
     */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
        for (int x = 180; x >= 20; x -= 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    @Test
    public void layerListTogglesZoomsToAndRemovesLayers() throws Exception {
        // Overrides setUp's basemap so the map has base layers, which the removal step at the end
        // needs.
        Constant.updateParams(Collections.singletonMap("basemap", "天地图"));
        MapActivity activity = start();
        File shp = shapefile(dataFolder, "districts");
        File tif = file(dataFolder, "dem.tif");
        // the path list FileSelectActivity posts
        EventBus.getDefault().post(new ArrayList<>(Arrays.asList(shp.getPath(), tif.getPath())));
        // The shp was posted before the tif but the tif is listed first, so the layer added last
        // sits at the top; subList skips the base layers that follow.
        assertEquals(Arrays.asList("dem.tif", "districts"), listedNames(activity).subList(0, 2));
        Layer districts = activity.operationLayers.get(1);

        activity.findViewById(R.id.map_layer_button).performClick();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.map_layer_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // no control covers a row of the list
        assertEquals(activity.operationLayers.size(), list.getChildCount());
        // Each row must be on screen and must overlap none of the floating controls, checked by
        // intersecting their global visible rects.
        for (int i = 0; i < list.getChildCount(); i++) {
            Rect rowRect = new Rect();
            assertTrue(list.getChildAt(i).getGlobalVisibleRect(rowRect));
            for (int id : new int[]{R.id.map_layer_buttons, R.id.activity_map_togbtnLocation, R.id.activity_map_compass,
                    R.id.map_tool_bar, R.id.maptoolbar_toggle_open}) {
                Rect control = new Rect();
                activity.findViewById(id).getGlobalVisibleRect(control);
                assertFalse(Rect.intersects(rowRect, control));
            }
        }
        // Row 1 is districts, one row below the top layer.
        View row = list.getChildAt(1);
        CheckBox box = (CheckBox) row.findViewById(R.id.position);
        assertEquals("districts", box.getText().toString());

        // Unchecking the box hides the layer without removing it.
        box.performClick();
        assertFalse(districts.isVisible());
        // The checkbox sits on the row's sliding surface; a left swipe moves that surface left,
        // and the row's zoom button is then clicked.
        View surface = (View) box.getParent();
        swipeLeft(row);
        assertTrue(surface.getTranslationX() < 0);
        // Zoom-to turns the layer back on, re-checks its box and centres the map on the layer's
        // extent.
        row.findViewById(R.id.operation_layer_zoomto_button).performClick();
        assertTrue(districts.isVisible());
        assertTrue(box.isChecked());
        MapView mapView = activity.resourceConfig.mapView;
        // The screen centre is mapped to map coordinates and projected into the layer's spatial
        // reference, so it compares directly with the shapefile's degrees: (106.4, 39.1) is the
        // centre of x 106.2–106.6, y 39.0–39.2.
        Point centre = (Point) GeometryEngine.project(mapView.screenToLocation(
                new android.graphics.Point(mapView.getWidth() / 2, mapView.getHeight() / 2)), districts.getSpatialReference());
        assertEquals(106.4, centre.getX(), 1e-3);
        assertEquals(39.1, centre.getY(), 1e-3);

        // a recycled row shows and toggles the layer of the position it is shown for
        View recycled = activity.operationLayerAdapter.getView(0, row, list);
        CheckBox recycledBox = (CheckBox) recycled.findViewById(R.id.position);
        assertEquals("dem.tif", recycledBox.getText().toString());
        recycledBox.performClick();
        assertFalse(activity.operationLayers.get(0).isVisible());
        assertTrue(districts.isVisible());

        // 删除 on the top operational layer and on the first base layer (the last row)
        Layer dem = activity.operationLayers.get(0);
        List<Layer> baseLayers = mapView.getMap().getBasemap().getBaseLayers();
        Layer firstBase = baseLayers.get(0);
        // Row count before any removal, covering operational and base layers.
        int count = activity.operationLayers.size();
        // Removing position 0 drops dem.tif and leaves count - 1 rows, so the last row, the first
        // base layer, is at count - 2 for the second removal.
        activity.operationLayerAdapter.getView(0, row, list).findViewById(R.id.operation_layer_remove_button).performClick();
        // Lets the removal's posted work finish before the shortened list is indexed again.
        idle();
        activity.operationLayerAdapter.getView(count - 2, row, list).findViewById(R.id.operation_layer_remove_button).performClick();
        idle();
        // Only districts remains operational, and the base layer leaves both the basemap and the
        // list, so two rows are gone.
        assertEquals(Collections.singletonList(districts), mapView.getMap().getOperationalLayers());
        assertFalse(baseLayers.contains(firstBase));
        assertFalse(activity.operationLayers.contains(dem));
        assertFalse(activity.operationLayers.contains(firstBase));
        assertEquals(count - 2, list.getAdapter().getCount());
    }

    @Test
    public void filesPickedInEachTabBecomeNamedLayers() throws Exception {
        // Writes five files: one for each picker tab, with dem.tif inside a subfolder, plus
        // readme.txt, which matches no tab.
        shapefile(dataFolder, "districts");
        file(new File(dataFolder, "dem"), "dem.tif");
        file(dataFolder, "city.vtpk");
        file(dataFolder, "base.tpk");
        file(dataFolder, "readme.txt");
        MapActivity activity = start();
        // The data button only starts FileSelectActivity; the test takes the intent from the
        // shadow and builds the picker from it by hand.
        activity.findViewById(R.id.map_data_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileSelectActivity.class.getName(), intent.getComponent().getClassName());

        FileSelectActivity picker = Robolectric.buildActivity(FileSelectActivity.class, intent).setup().get();
        idle();
        TabLayout tabs = (TabLayout) picker.findViewById(R.id.tl_file);
        ViewPager pager = (ViewPager) picker.findViewById(R.id.vp_file);
        // Each tab must list exactly one file, in this order: the shapefile, the tif found inside
        // its subfolder, the vtpk and the tpk; readme.txt appears in none.
        String[] expected = {"districts.shp", "dem.tif", "city.vtpk", "base.tpk"};
        for (int i = 0; i < 4; i++) {
            // Selecting a tab and idling lets its fragment build its list before the list is read.
            tabs.getTabAt(i).select();
            idle();
            ListView files = (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            assertEquals(1, files.getCount());
            assertEquals(expected[i], files.getItemAtPosition(0));
            // Clicking the single row picks it; picks from all four tabs are kept together until
            // OK.
            files.performItemClick(files.getChildAt(0), 0, 0);
        }
        // The layer names are checked straight after this click with no idle, so the map must add
        // the layers during it.
        picker.findViewById(R.id.button_dialog_file_ok).performClick();
        assertTrue(picker.isFinishing());

        // Picked in the order shp, tif, vtpk, tpk and listed in reverse, newest on top; the
        // shapefile layer loses its extension while the others keep theirs, and setUp's basemap
        // adds no other rows.
        assertEquals(Arrays.asList("base.tpk", "city.vtpk", "dem.tif", "districts"), listedNames(activity));
        for (Layer layer : activity.operationLayers) {
            assertEquals(layer.getName(), LoadStatus.LOADED, layer.getLoadStatus());
        }
        // Index 3 is districts, the first pick, now at the bottom.
        FeatureTable table = ((FeatureLayer) activity.operationLayers.get(3)).getFeatureTable();
        QueryParameters query = new QueryParameters();
        // CODE = 2 matches only the second DBF row, which belongs to the east square.
        query.setWhereClause("CODE = 2");
        List<Feature> found = new ArrayList<>();
        // queryFeaturesAsync returns a future, and get() blocks until the result is ready.
        for (Feature feature : table.queryFeaturesAsync(query).get()) {
            found.add(feature);
        }
        assertEquals(1, found.size());
        assertEquals("惠农区", found.get(0).getAttributes().get("NAME"));
        assertEquals(7.25, (Double) found.get(0).getAttributes().get("AREA"), 1e-9);
        // The east square spans x 106.4–106.6 and y 39.0–39.2, so xmin is 106.4 and ymax is 39.0 +
        // 0.2.
        Envelope extent = found.get(0).getGeometry().getExtent();
        assertEquals(106.4, extent.getXMin(), 1e-9);
        assertEquals(39.2, extent.getYMax(), 1e-9);
    }

    /**
     * Generates a fresh 1024-bit RSA key pair (exponent 65537, prime certainty 12) and wraps it in
     * a PGP key ring with user id other, returning only the encoded public ring; being newly
     * generated, it differs from any key the app holds.
     */
    private static byte[] otherPublicKey() throws Exception {
        RSAKeyPairGenerator generator = new RSAKeyPairGenerator();
        generator.init(new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), new SecureRandom(), 1024, 12));
        // The SHA-1 calculator serves as the key ring's checksum and for the AES-256 passphrase
        // protection of its secret key, while signatures use SHA-256.
        PGPDigestCalculator sha1 = new BcPGPDigestCalculatorProvider().get(HashAlgorithmTags.SHA1);
        PGPKeyRingGenerator rings = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION,
                new BcPGPKeyPair(PGPPublicKey.RSA_GENERAL, generator.generateKeyPair(), new Date()), "other", sha1, null, null,
                new BcPGPContentSignerBuilder(PGPPublicKey.RSA_GENERAL, HashAlgorithmTags.SHA256),
                new BcPBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256, sha1).build("other".toCharArray()));
        return rings.generatePublicKeyRing().getEncoded();
    }

    @Test
    public void encryptedProjectLoadsAtStartAndIsEncryptedWhenLeaving() throws Exception {
        // SampleData writes a geodatabase and a plain config pointing at it into the workspace;
        // the config is then encrypted to config.pgp with the app's own tool and the plain copy is
        // deleted, so only the encrypted project exists at start.
        File config = SampleData.configFile(workspace, SampleData.featureFile(workspace, "project.geodatabase"));
        File encrypted = new File(workspace, "config.pgp");
        EncodeTools.encryptFile(RuntimeEnvironment.getApplication(), config.getPath(), encrypted.getPath());
        config.delete();

        // Starting the map decrypts the project: its two layers come first in the list, exactly
        // two operational layers are on the map, and the plain config reappears.
        MapActivity activity = start();
        assertEquals(Arrays.asList("XZQ", "POI"), listedNames(activity).subList(0, 2));
        assertEquals(2, activity.resourceConfig.mapView.getMap().getOperationalLayers().size());
        assertTrue(config.exists());

        // Leaving removes the plain config again, and decrypting config.pgp with the app's tool
        // shows it still describes the XZQ layer.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(config.exists());
        String text = EncodeTools.loadFileContent(activity, encrypted.getPath());
        assertTrue(text, text.contains("index=\"XZQ\""));

        // a project encrypted with another key is not loaded
        RxPGPUtils.encryptFile(SampleData.configFile(workspace, new File(workspace, "project.geodatabase")).getPath(),
                encrypted.getPath(), new ByteArrayInputStream(otherPublicKey()), false, true);
        // The plain config written for re-encryption is deleted, so the second start finds only
        // config.pgp, now encrypted for another key.
        config.delete();
        activity = start();
        // Decryption fails and the screen reports it in an alert dialog instead of loading layers;
        // no plain config is written and the encrypted file is kept.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("加密工程初始化失败"));
        assertEquals(0, activity.resourceConfig.mapView.getMap().getOperationalLayers().size());
        assertFalse(config.exists());
        assertTrue(encrypted.exists());
    }

    @Test
    public void missingPermissionOpensThePermissionScreenWhoseAnswerTheMapScreenFollows() {
        MapActivity activity = start();
        // With setUp's grants in place, the map screen requests nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The denial stays in force for both rounds; each round's outcome comes from the answers
        // handed to onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Round 0 answers location as denied and round 1 grants both; each round's expected result
        // code sits at the same index.
        int[][] answers = {{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED},
                {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}};
        int[] results = {Activity.RESULT_CANCELED, Activity.RESULT_OK};
        for (int i = 0; i < 2; i++) {
            activity = start();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(PermissionsActivity.class.getName(), started.intent.getComponent().getClassName());
            // The map screen starts the permission screen with request code 0, and receiveResult
            // below replays the result to it.
            assertEquals(0, started.requestCode);
            PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, started.intent).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
            assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
            // Feeding the answers directly stands in for the system permission dialog; the
            // activity turns them into its result code and finishes.
            permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers[i]);
            assertEquals(results[i], shadowOf(permissions).getResultCode());
            assertTrue(permissions.isFinishing());
            // refused closes the map screen, granted leaves it running
            shadowOf(activity).receiveResult(started.intent, results[i], null);
            assertEquals(i == 0, activity.isFinishing());
        }
    }

    @Test
    public void menuEntriesOpenTheScreensTheyName() {
        MapActivity activity = start();
        // The menu view's child 0 holds the entry buttons, and child 1 is the toggle that shows
        // them.
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.map_boom_menu);
        ViewGroup buttons = (ViewGroup) menu.getChildAt(0);
        menu.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, buttons.getVisibility());
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            entries.add(((TextView) buttons.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("关于", "我的照片", "个人设置", "样本照片"), entries);

        // Choosing an entry hides the buttons again and starts the screen it names.
        buttons.getChildAt(0).performClick();
        assertEquals(View.GONE, buttons.getVisibility());
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The toggle must be pressed again before the fourth entry can be clicked.
        menu.getChildAt(1).performClick();
        buttons.getChildAt(3).performClick();
        Intent samples = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotViewActivity.class.getName(), samples.getComponent().getClassName());
        // The sample-photo entry opens the photo grid for point id 1.
        assertEquals("1", samples.getStringExtra("pointID"));
    }
}
