/*
 * Shared helpers for the UserLogin and related tests. start runs the upload server on a fresh
 * folder and points both the saved parameters and Constant.SERVER_IP at it. answer runs a bare
 * HTTP server that replies to every request with a fixed status and body, so a test can feed the
 * app a malformed reply. waitFor polls the main looper until a condition holds or 15 seconds pass.
 * addPointWithPhotos writes a point and one picture of each kind through Constant, with real files
 * created by file.
 */
package com.midetor.gisxy.collector.UserLogin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.midetor.gisxy.collector.InfoEntity.MainTypePicInfos;
import com.midetor.gisxy.collector.InfoEntity.PictureInfos;
import com.midetor.gisxy.collector.Utils.SdCardDBHelper;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.PointsInfo;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

import springmvcupload.UploadServer;

/** Starts the server stand-in on a free port with a fresh database whose server address points at it. */
class ServerSupport {

    static UploadServer start() throws IOException {
        // The database helper is created before any parameter is written, so updateParams has its
        // tables in place.
        new SdCardDBHelper(RuntimeEnvironment.getApplication());
        UploadServer server = UploadServer.start(Files.createTempDirectory("server").toFile());
        // The address is written both as the saved serverIP and into the static field, since
        // screens may read either one.
        Constant.updateParams(Collections.singletonMap("serverIP", server.getAddress()));
        Constant.SERVER_IP = server.getAddress();
        return server;
    }

    /** Starts a server on a free port that answers every request with {@code code} and {@code body}; the app's requests go to it. */
    static HttpServer answer(final int code, final String body) throws IOException {
        // Port 0 lets the system pick a free port; the real one is read back below when the app is
        // pointed at it.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // The request body is drained before answering so the client has finished sending when
            // the reply comes.
            InputStream in = ex.getRequestBody();
            while (in.read() != -1) {
            }
            byte[] b = body.getBytes("UTF-8");
            // The length is given in bytes of the UTF-8 body, not in characters, since bodies may
            // hold Chinese text.
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        // Only the static field is changed here; the saved serverIP still names the server from
        // start, so only code that reads Constant.SERVER_IP goes to this one.
        Constant.SERVER_IP = "127.0.0.1:" + s.getAddress().getPort();
        return s;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // A fixed 15 second deadline; the loop idles the looper before each check so callbacks
        // posted by request threads run first.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Fails the calling test instead of returning, so a caller never continues after a
        // timeout.
        fail("timed out");
    }

    /**
     * Creates the directory if needed and writes text as UTF-8, replacing any earlier file of that
     * name.
     */
    static File file(File dir, String name, String text) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /** Saves an unsent point with one sample, one environment and one species photo (files in {@code dir}). */
    static void addPointWithPhotos(String ptId, File dir) throws IOException {
        // Pt_id and user tie this point to the three pictures below; the ids of the pictures are
        // built from ptId with _s, _e and _t suffixes so several points can share one folder.
        PointsInfo p = new PointsInfo();
        p.setPt_id(ptId);
        p.setUser("tom");
        p.setPt_date("2019-3-5 9:5:0");
        p.setPt_x(106.8);
        p.setPt_y(37.9);
        p.setPt_h(1.5);
        p.setGps_h(1200.0);
        p.setGps_acc(3.0);
        p.setWgs84_x(106.8);
        p.setWgs84_y(37.9);
        p.setType1("猪毛菜");
        p.setType2("");
        p.setType3("");
        p.setType4("");
        p.setPt_mode("");
        p.setPt_ndi(0.35f);
        p.setSiteid("1234500001");
        Constant.addPointInfos(p);

        PictureInfos sample = new PictureInfos();
        sample.setPic_id(ptId + "_s.jpg");
        sample.setPt_id(ptId);
        sample.setUser("tom");
        sample.setPic_date(new Date());
        sample.setGps_date(new Date());
        sample.setPt_x(106.8);
        sample.setPt_y(37.9);
        sample.setPic_ndi(0.3f);
        sample.setPic_path(file(dir, ptId + "_s.jpg", "sample").getPath());
        Constant.addPicInfos(sample);

        // The environment picture gets no coordinates or coverage value, unlike the sample
        // picture.
        PictureInfos env = new PictureInfos();
        env.setPic_id(ptId + "_e.jpg");
        env.setPt_id(ptId);
        env.setUser("tom");
        env.setPic_date(new Date());
        env.setGps_date(new Date());
        env.setPic_path(file(dir, ptId + "_e.jpg", "environment").getPath());
        Constant.addPicsEnv(env);

        MainTypePicInfos type = new MainTypePicInfos();
        type.setPic_id(ptId + "_t.jpg");
        type.setPt_id(ptId);
        type.setUser("tom");
        type.setType_name("猪毛菜");
        type.setPic_date(new Date());
        type.setPic_path(file(dir, ptId + "_t.jpg", "species").getPath());
        Constant.addPicsType(type);
    }
}
