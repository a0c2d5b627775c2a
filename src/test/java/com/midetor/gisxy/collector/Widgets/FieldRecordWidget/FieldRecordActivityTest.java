/*
 * Walks the field record screen from the map pick through photos, coverage, saving and cancelling.
 * setUp gives Robolectric mounted storage, granted permissions, the database and the map toolbar,
 * and registers LegacyMediaStore so the camera intent carries a file path. shoot presses a photo
 * button, reads the path the activity inserted into the media store and writes a 10x10 image there
 * with a set share of green pixels, and takePhoto then hands the camera result back. Coverage runs
 * off the main thread, so waitFor alternates sleeping and idling the looper, and clickSave spaces
 * presses by more than two seconds because the screen ignores quicker ones.
 */
package com.midetor.gisxy.collector.Widgets.FieldRecordWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midetor.gisxy.collector.InfoEntity.PictureInfos;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.midetor.gisxy.collector.Map.MapActivity;
import com.midetor.gisxy.collector.Map.MapToolBar;
import com.midetor.gisxy.collector.PhotoView.OnePhotoActivity;
import com.midetor.gisxy.collector.PhotoView.PhotViewActivity;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.SdCardDBHelper;
import com.wrbug.editspinner.EditSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FieldRecordActivityTest {
    /**
     * The application whose content resolver records the media store inserts read by shoot.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Mounted storage and the write permission are needed for the screen to create photo
        // files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new SdCardDBHelper(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // the map screen builds the toolbar whose overlays the record screen clears
        Robolectric.buildActivity(MapActivity.class).setup();
        // Registered after the map activity is built, so every insert the record screen makes goes
        // to this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
    }

    /** The media store as the device gives it to an app of target SDK 28: it takes the file path of a new photo. */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Counts inserts so each returns a new uri: the first is the table uri with /1 appended,
         * the next with /2.
         */
        private int rows = 0;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, ++rows); }
        /**
         * Queries, deletes and updates do nothing; the tests only need insert to record the DATA
         * path.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Up to 200 rounds of 20 ms, about four seconds; it does not fail on timeout, so callers
     * assert the result afterwards.
     */
    private static void waitFor(Runnable idle, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            idle.run();
        }
    }

    /** Presses a photo button and answers the camera with a 10x10 image of which `green` pixels are green. */
    private void takePhoto(Activity a, int button, int green) throws Exception {
        // Delivers RESULT_OK for the camera intent to the activity's onActivityResult, as if the
        // user had taken the shot.
        shadowOf(a).receiveResult(shoot(a, button, green), Activity.RESULT_OK, null);
    }

    /** Presses a photo button and lets the camera write its photo (an empty file for `green` -1); returns the camera intent. */
    private Intent shoot(Activity a, int button, int green) throws Exception {
        // sample photos are named by the second they are taken in
        long second = new Date().getTime() / 1000;
        // Sample photos only: waiting for the next whole second keeps two sample shots from
        // getting the same name.
        while (button == R.id.btn_picture && new Date().getTime() / 1000 == second) {
            Thread.sleep(50);
        }
        a.findViewById(button).performClick();
        // Popping the intent here also keeps it from being seen by later checks for started
        // activities.
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(app.getContentResolver()).getInsertStatements();
        // The last insert is the one the button just made; its DATA value is the file the camera
        // is expected to write.
        String path = inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA);
        Bitmap bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Pixel i sits at column i % 10 and row i / 10, and the first `green` pixels are green;
        // for 25 that is rows 0 and 1 plus five pixels of row 2, so a quarter of the image.
        for (int i = 0; i < 100; i++) {
            bmp.setPixel(i % 10, i / 10, i < green ? Color.rgb(40, 180, 40) : Color.rgb(150, 110, 60));
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // With -1 the file is created but left empty; with 0 every pixel is brown, which is
            // still a readable image.
            if (green >= 0) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return camera;
    }

    /**
     * Time of the last save press in milliseconds, shared by all clickSave calls in one test.
     */
    private long lastSave = 0;

    /** The save button takes one press in two seconds. */
    private void clickSave(Activity a) throws Exception {
        // 2100 ms leaves a margin over the two-second limit, so no press is dropped.
        while (new Date().getTime() - lastSave < 2100) {
            Thread.sleep(50);
        }
        lastSave = new Date().getTime();
        a.findViewById(R.id.btn_save).performClick();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opening the widget turns map pick on; a long press shows the dialog only, and its OK opens one record screen. */
    @Test
    public void pickOnTheMapOpensOneRecordScreen() {
        // The basemap is saved before the map activity is built, so it opens with this map.
        Constant.updateParams(Collections.singletonMap("basemap", "Google地图"));
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().visible().get();
        MapView mapView = map.resourceConfig.mapView;
        // Centres the map on the same point the later tests pass as "108.5,34.25", in spatial
        // reference 4490 at scale 50000, so the pick lands in that area.
        mapView.setViewpointCenterAsync(new Point(108.5, 34.25, SpatialReference.create(4490)), 50000);
        ViewGroup tools = (ViewGroup) map.findViewById(R.id.base_widget_view_tools_linerview);
        View widgetButton = null;
        // The widget button is found by its label among the toolbar's children.
        for (int i = 0; i < tools.getChildCount(); i++) {
            if ("地图采集".equals(((TextView) tools.getChildAt(i)).getText().toString())) {
                widgetButton = tools.getChildAt(i);
            }
        }
        widgetButton.performClick();
        assertTrue(MapToolBar.mapDefaultTouchListener.IsPick);

        long t = SystemClock.uptimeMillis();
        // A long press: down, one second of looper time, then up with an event time one second
        // later.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 150, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 120, 150, 0));
        // The long press alone must not start anything; only the dialog's OK does.
        assertNull(shadowOf(map).getNextStartedActivity());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The label's second and third lines hold the longitude and latitude after ": ", which the
        // record screen must show unchanged.
        String[] label = ((TextView) dialog.findViewById(R.id.custom_dialog_label)).getText().toString().split("\n");
        String lon = label[1].split(": ")[1];
        String lat = label[2].split(": ")[1];
        dialog.findViewById(R.id.custom_dialog_positive).performClick();
        Intent record = shadowOf(map).getNextStartedActivity();
        assertEquals(FieldRecordActivity.class.getName(), record.getComponent().getClassName());
        // A second pop returns null, so OK started exactly one record screen.
        assertNull(shadowOf(map).getNextStartedActivity());
        FieldRecordActivity a = Robolectric.buildActivity(FieldRecordActivity.class, record).setup().get();
        assertEquals(lon, ((TextView) a.findViewById(R.id.p_lon)).getText().toString());
        assertEquals(lat, ((TextView) a.findViewById(R.id.p_lat)).getText().toString());

        // Two clicks turn pick mode off and on again, and a third turns it off, so each click
        // toggles it.
        widgetButton.performClick();
        widgetButton.performClick();
        assertTrue(MapToolBar.mapDefaultTouchListener.IsPick);
        widgetButton.performClick();
        assertFalse(MapToolBar.mapDefaultTouchListener.IsPick);
    }

    @Test
    public void recordsAPointWithPhotosCoverageAndChecks() throws Exception {
        ActivityController<FieldRecordActivity> c = Robolectric.buildActivity(FieldRecordActivity.class,
                new Intent(app, FieldRecordActivity.class).putExtra("pt", "108.5,34.25")).setup();
        final FieldRecordActivity a = c.get();
        assertEquals("108.5", ((TextView) a.findViewById(R.id.p_lon)).getText().toString());
        assertEquals("34.25", ((TextView) a.findViewById(R.id.p_lat)).getText().toString());

        // Saving with no sample photo is refused first, before any other check.
        clickSave(a);
        assertEquals("请先采集样点照片", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.type1_photo).performClick();
        assertEquals("请先选择优势种类型后再拍照", ShadowToast.getTextOfLatestToast());

        // Sample photos with 25, 75 and 100 green pixels, that is coverage 0.25, 0.75 and 1.0.
        takePhoto(a, R.id.btn_picture, 25);
        takePhoto(a, R.id.btn_picture, 75);
        takePhoto(a, R.id.btn_picture, 100);
        takePhoto(a, R.id.btn_env_pic, 0);
        ((EditSpinner) a.findViewById(R.id.p_type1)).setText("蒿草");
        takePhoto(a, R.id.type1_photo, 0);
        assertEquals(3, Constant.queryAllPictures().size());
        assertEquals(1, Constant.queryAllPisEnv().size());
        assertEquals("蒿草", Constant.queryAllPisType().get(0).getType_name());

        // the third sample photo is deleted in the photo viewer
        a.findViewById(R.id.btn_showpics).performClick();
        PhotViewActivity grid = Robolectric.buildActivity(PhotViewActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().visible().get();
        ((RecyclerView) grid.findViewById(R.id.rv)).getChildAt(2).performClick();
        OnePhotoActivity one = Robolectric.buildActivity(OnePhotoActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        one.findViewById(R.id.onephoto_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) grid.findViewById(R.id.rv)).getAdapter().getItemCount());
        List<PictureInfos> pics = Constant.queryAllPictures();
        assertEquals(2, pics.size());

        ((TextView) a.findViewById(R.id.p_estimate)).setText("1.5");
        clickSave(a);
        assertEquals("请填写有效的估算盖度，为0-1的小数", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.p_estimate)).setText("0.4");
        ((EditSpinner) a.findViewById(R.id.p_type1)).setText("");
        clickSave(a);
        assertEquals("请先完善必填信息", ShadowToast.getTextOfLatestToast());
        ((EditSpinner) a.findViewById(R.id.p_type1)).setText("蒿草");

        // average coverage of the two remaining sample photos: (0.25 + 0.75) / 2
        a.findViewById(R.id.btn_calndi).performClick();
        confirm();
        final TextView ndi = (TextView) a.findViewById(R.id.p_ndi);
        // Coverage is computed on another thread and written to the field when done, so the test
        // waits for text to appear.
        waitFor(() -> shadowOf(Looper.getMainLooper()).idle(), () -> ndi.getText().length() > 0);
        assertEquals("0.5", ndi.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((TextView) a.findViewById(R.id.p_height)).setText("35");
        clickSave(a);
        confirm();
        assertTrue(a.isFinishing());
        List<PointsInfo> points = Constant.queryAllPoints();
        assertEquals(1, points.size());
        PointsInfo p = points.get(0);
        assertEquals("蒿草", p.getType1());
        assertEquals(0.5f, p.getPt_ndi(), 1e-6);
        assertEquals(35.0, p.getPt_h(), 1e-9);
        assertEquals(108.5, p.getWgs84_x(), 1e-9);
        // The site id is Constant.UID followed by the local count as it was before saving, and the
        // saved localcount then goes up by one, from 100000 to 100001.
        assertEquals(Constant.UID + "100000", p.getSiteid());
        assertEquals("100001", Constant.getParams().get("localcount"));
        // Both remaining sample photos are tied to the saved point's id.
        assertEquals(2, Constant.queryPicsByPointId(p.getPt_id()).size());
        // Destroying the activity releases what it holds before the next test builds another.
        c.destroy();
    }

    @Test
    public void cancelDeletesThePhotoRows() throws Exception {
        ActivityController<FieldRecordActivity> c = Robolectric.buildActivity(FieldRecordActivity.class,
                new Intent(app, FieldRecordActivity.class).putExtra("pt", "108.5,34.25")).setup();
        final FieldRecordActivity a = c.get();
        takePhoto(a, R.id.btn_picture, 50);
        takePhoto(a, R.id.btn_env_pic, 0);
        assertEquals(1, Constant.queryAllPictures().size());
        // Going back without saving deletes the photo rows taken on this screen.
        a.findViewById(R.id.iv_back).performClick();
        waitFor(() -> shadowOf(Looper.getMainLooper()).idle(), () -> a.isFinishing());
        assertTrue(a.isFinishing());
        assertEquals(0, Constant.queryAllPictures().size());
        assertEquals(0, Constant.queryAllPisEnv().size());
        c.destroy();
        // Destroy must unregister the activity from EventBus, or the default bus would keep it
        // alive.
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    /** The screen is recreated (e.g. rotated) while the camera is open: the photo joins the point's earlier ones. */
    @Test
    public void photoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
        ActivityController<FieldRecordActivity> c = Robolectric.buildActivity(FieldRecordActivity.class,
                new Intent(app, FieldRecordActivity.class).putExtra("pt", "108.5,34.25")).setup();
        takePhoto(c.get(), R.id.btn_picture, 50);
        // The camera is opened but no result delivered, so the activity is recreated while a photo
        // is pending.
        shoot(c.get(), R.id.btn_picture, 100);
        c.recreate();
        FieldRecordActivity a = c.get();
        // The result is passed straight to the new instance with its request code, so the
        // recreated screen must still know the pending photo's path and point.
        a.onActivityResult(FieldRecordActivity.REQUESTCODE, Activity.RESULT_OK, null);
        List<PictureInfos> pics = Constant.queryAllPictures();
        assertEquals(2, pics.size());
        // Both rows share one point id, so the photo after recreation is stored with the earlier
        // one.
        assertEquals(pics.get(0).getPt_id(), pics.get(1).getPt_id());
        a.findViewById(R.id.btn_showpics).performClick();
        // The viewer is handed both photos through its static images list.
        assertEquals(2, PhotViewActivity.images.size());
        c.destroy();
    }

    /** A photo the camera left empty: the coverage calculation closes its progress dialog and says it failed. */
    @Test
    public void coverageOfAnUnreadablePhotoReportsTheFailure() throws Exception {
        ActivityController<FieldRecordActivity> c = Robolectric.buildActivity(FieldRecordActivity.class,
                new Intent(app, FieldRecordActivity.class).putExtra("pt", "108.5,34.25")).setup();
        final FieldRecordActivity a = c.get();
        // -1 leaves the photo file empty, so decoding it for coverage fails.
        takePhoto(a, R.id.btn_picture, -1);
        a.findViewById(R.id.btn_calndi).performClick();
        confirm();
        final Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must close even when the calculation fails.
        waitFor(() -> shadowOf(Looper.getMainLooper()).idle(), () -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertEquals("覆盖度计算失败", ShadowToast.getTextOfLatestToast());
        c.destroy();
    }
}
