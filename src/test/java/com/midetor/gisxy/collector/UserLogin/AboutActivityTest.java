/*
 * Drives AboutActivity's upload, export and download buttons against a local UploadServer that is
 * started before each test and stopped after it. Each action asks for confirmation:
 * confirmAndWaitFor presses it, waits for the outcome toast and checks that the progress dialog
 * has closed. stored reads what the server saved. Points and photos come from ServerSupport, and
 * results are checked through Constant's upload queues, the server folder and files on external
 * storage.
 */
package com.midetor.gisxy.collector.UserLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Utils.SdCardDBHelper;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.PointsInfo;
import com.midetor.gisxy.collector.Widgets.VegaLayout.VegaLayoutActivity;
import com.sun.net.httpserver.HttpServer;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import springmvcupload.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private UploadServer server;
    private AboutActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, and the activity is built only after the server has
        // started.
        server = ServerSupport.start();
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Presses "确认" (the dialog's negative button) and runs until the toast, the progress dialog closed. */
    private static void confirmAndWaitFor(final String toast) throws Exception {
        // Pressing the negative button confirms; idling then starts the work and shows the
        // progress dialog, which becomes the latest dialog captured below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // ServerSupport.waitFor receives a condition that holds once the latest toast equals the
        // expected text; the progress dialog must be gone by then.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(progress.isShowing());
    }

    /**
     * Reads a file saved under the server's folder as UTF-8 text.
     */
    private String stored(String path) throws Exception {
        return new String(Files.readAllBytes(new File(server.getFolder(), path).toPath()), "UTF-8");
    }

    /** Two unsent points, p1 then p2, each with its three photos. */
    private static void addTwoPoints() throws Exception {
        // Both points share one temporary photo folder.
        File photos = Files.createTempDirectory("photos").toFile();
        ServerSupport.addPointWithPhotos("p1", photos);
        ServerSupport.addPointWithPhotos("p2", photos);
    }

    @Test
    public void uploadPointsThenTheirPhotos() throws Exception {
        // With no data at all, the species-photo button reports that there is nothing to upload
        // rather than asking for points first.
        click(R.id.about_picuploadtype);
        assertEquals("当前设备没有需要上传的优势种照片", ShadowToast.getTextOfLatestToast());

        addTwoPoints();
        // Every photo kind is refused while points are still unsent; resetting the toasts makes
        // each assertion see only its own click's toast.
        for (int id : new int[]{R.id.about_picupload, R.id.about_picuploadenv, R.id.about_picuploadtype}) {
            ShadowToast.reset();
            click(id);
            assertEquals("请先上传采样点信息", ShadowToast.getTextOfLatestToast());
        }

        click(R.id.about_dataupload);
        // Both points upload: the unsent-point queue empties, and the server keeps one properties
        // file per point holding its attribute values.
        confirmAndWaitFor("采样点信息上传成功,共2条");
        assertEquals(0, Constant.queryUploadPoints().size());
        assertTrue(stored("points/p1.properties").contains("Ave_FGD=0.35"));
        assertTrue(stored("points/p2.properties").contains("YG_FGD=0"));

        click(R.id.about_picupload);
        // Each photo kind uploads one photo per point, two in all, and empties its own queue; the
        // server stores the photo bytes under photos/ and metadata naming the point under
        // pictures/.
        confirmAndWaitFor("样点照片信息上传成功，共2张");
        click(R.id.about_picuploadenv);
        confirmAndWaitFor("环境照片信息上传成功，共2张");
        click(R.id.about_picuploadtype);
        confirmAndWaitFor("优势种照片信息上传成功，共2张");
        assertEquals(0, Constant.queryUploadPictures().size());
        assertEquals(0, Constant.queryUploadPictsEnv().size());
        assertEquals(0, Constant.queryUploadPictsType().size());
        assertEquals("sample", stored("photos/sample/p2_s.jpg"));
        assertEquals("environment", stored("photos/env/p2_e.jpg"));
        assertEquals("species", stored("photos/category/p2_t.jpg"));
        assertTrue(stored("pictures/category/p1_t.jpg.properties").contains("PointID=p1"));
    }

    @Test
    public void photoUploadsEndWhenTheServerAnswersAnError() throws Exception {
        ServerSupport.addPointWithPhotos("p1", Files.createTempDirectory("photos").toFile());
        // updateFlag on p1 lets the photo uploads go on to the server instead of being refused, as
        // they are while points are unsent.
        Constant.updateFlag("p1");
        // ServerSupport.answer receives status 500 and a body; the returned server is stopped in
        // finally even if an assertion fails.
        HttpServer failing = ServerSupport.answer(500, "server error");
        try {
            click(R.id.about_picupload);
            confirmAndWaitFor("样点照片信息上传失败");
            click(R.id.about_picuploadenv);
            confirmAndWaitFor("环境照片信息上传失败");
            click(R.id.about_picuploadtype);
            confirmAndWaitFor("优势种照片信息上传失败");
        } finally {
            failing.stop(0);
        }
        // The failed sample photo stays in its upload queue.
        assertEquals(1, Constant.queryUploadPictures().size());
    }

    @Test
    public void closedScreenLeavesTheEventBus() {
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // The screen is registered after setup and unregistered by destroy.
        assertTrue(EventBus.getDefault().isRegistered(about.get()));
        about.destroy();
        assertFalse(EventBus.getDefault().isRegistered(about.get()));
    }

    @Test
    public void pointsAreFoundByTheirDay() throws Exception {
        addTwoPoints();
        SQLiteDatabase db = SdCardDBHelper.getInstance().getWritableDatabase();
        // Rewriting pt_date directly in the samplepoints table puts the two points on different
        // days at different times.
        String[][] dates = {{"p1", "2019-03-05 09:05:00"}, {"p2", "2019-03-06 10:00:00"}};
        for (String[] d : dates) {
            ContentValues cv = new ContentValues();
            cv.put("pt_date", d[1]);
            db.update("samplepoints", cv, "pt_id=?", new String[]{d[0]});
        }
        // Only the first point matches the day string, whatever its time of day.
        List<PointsInfo> found = Constant.queryPointsByDate(db, "2019-03-05");
        assertEquals(1, found.size());
        assertEquals("p1", found.get(0).getPt_id());
    }

    @Test
    public void sampleExportWritesThePointsWorkbookThenOpensThePointList() throws Exception {
        click(R.id.about_sampleexport);
        // Exporting with no points only shows a toast.
        assertEquals("没有采样点信息，请先采集", ShadowToast.getTextOfLatestToast());

        addTwoPoints();
        // Marks external storage as mounted before exporting.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a workbook that cannot be written is reported as failed
        File blocked = ServerSupport.file(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.ws_folder)), "Excels", "");
        click(R.id.about_sampleexport);
        assertEquals("采样点数据导出失败", ShadowToast.getTextOfLatestToast());
        // Drains any started intent so the later check sees only the one from the successful
        // export.
        shadowOf(activity).getNextStartedActivity();
        assertTrue(blocked.delete());
        click(R.id.about_sampleexport);
        // A successful export opens the point list screen and toasts the workbook's path.
        assertEquals(VegaLayoutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File[] excels = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.ws_folder) + "/Excels").listFiles();
        assertEquals(1, excels.length);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("/Excels/" + excels[0].getName()));
        try (XSSFWorkbook workbook = new XSSFWorkbook(excels[0])) {
            Sheet sheet = workbook.getSheet("调查数据");
            // A last row index of 2 means a header row plus two point rows; columns 1 to 5 are
            // compared and column 0 is not.
            assertEquals(2, sheet.getLastRowNum());
            // the newest point first, as Constant.queryAllPoints lists them
            String[][] expected = {{"采样点ID", "采样人", "采样时间", "经度", "纬度"},
                    {"p2", "tom", "2019-3-5 9:5:0", "106.8", "37.9"}, {"p1", "tom", "2019-3-5 9:5:0", "106.8", "37.9"}};
            for (int row = 0; row < 3; row++) {
                for (int column = 1; column <= 5; column++) {
                    assertEquals(expected[row][column - 1], sheet.getRow(row).getCell(column).getStringCellValue());
                }
            }
        }
    }

    @Test
    public void downloadSampleLibrarySkipsFilesAlreadyThere() throws Exception {
        // Binds a free port and then closes it, so nothing listens at that address and the
        // download fails to connect.
        ServerSocket closed = new ServerSocket(0);
        Constant.SERVER_IP = "127.0.0.1:" + closed.getLocalPort();
        closed.close();
        click(R.id.about_websamples);
        confirmAndWaitFor("更新样本库失败");

        Constant.SERVER_IP = server.getAddress();
        // The server offers a.jpg and b.jpg, while a.jpg already exists locally with different
        // content.
        ServerSupport.file(new File(server.getFolder(), "samples"), "a.jpg", "new a");
        ServerSupport.file(new File(server.getFolder(), "samples"), "b.jpg", "new b");
        File local = new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.ws_folder) + "/samplepictures/在线下载");
        ServerSupport.file(local, "a.jpg", "old a");

        click(R.id.about_websamples);
        // Only b.jpg is fetched; the local a.jpg is counted as present and keeps its old content.
        confirmAndWaitFor("下载样本照片1张，本地存在1张");
        assertEquals("old a", new String(Files.readAllBytes(new File(local, "a.jpg").toPath()), "UTF-8"));
        assertEquals("new b", new String(Files.readAllBytes(new File(local, "b.jpg").toPath()), "UTF-8"));
    }
}
