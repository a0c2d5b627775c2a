/*
 * Covers the settings screen: editing and saving the server address, basemap and coverage
 * tolerance; changing the password through the server; downloading the species list; clearing
 * local data; and logging out. Each test starts the upload server through ServerSupport first and
 * only then builds the activity, so the screen sees the server's address. Confirmation dialogs are
 * answered by confirm, and results that come back from another thread are awaited with
 * waitForToast.
 */
package com.midetor.gisxy.collector.UserLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midetor.gisxy.collector.InfoEntity.TypeInfo;
import com.midetor.gisxy.collector.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import springmvcupload.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private UploadServer server;
    /**
     * Built in setUp after the server has started, so the address the screen reads is the test
     * server's.
     */
    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ServerSupport.start();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * In these confirmation dialogs the negative button is the one that goes ahead; the looper is
     * then idled so work posted by the click runs.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the latest toast equals the text, since server answers are shown from a
     * callback.
     */
    private static void waitForToast(final String text) throws Exception {
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void serverAddressBasemapAndToleranceAreShownAndSaved() {
        activity.findViewById(R.id.iv_ip).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.custom_dialog_cardid)).setText("127.0.0.1:9999");
        d.findViewById(R.id.custom_dialog_positive).performClick();

        activity.findViewById(R.id.iv_basemap).performClick();
        d = ShadowDialog.getLatestDialog();
        ((RadioGroup) d.findViewById(R.id.custom_dialog_map)).check(R.id.custom_dialog_map_tdt);
        d.findViewById(R.id.custom_dialog_positive).performClick();

        activity.findViewById(R.id.iv_ndi).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.custom_dialog_ndi)).setText("50");
        d.findViewById(R.id.custom_dialog_positive).performClick();

        Map<String, String> params = Constant.getParams();
        assertEquals("127.0.0.1:9999", params.get("serverIP"));
        assertEquals("127.0.0.1:9999", Constant.SERVER_IP);
        assertEquals("天地图", params.get("basemap"));
        // The tolerance is saved as typed, "50", but shown as 0.05 when the screen opens again, so
        // the saved value is divided by 1000 for display.
        assertEquals("50", params.get("ndi_tolerance"));

        // A new activity reads the values back from the saved parameters, not from the one that
        // edited them.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("127.0.0.1:9999", ((TextView) again.findViewById(R.id.iv_ip)).getText().toString());
        assertEquals("天地图", ((TextView) again.findViewById(R.id.iv_basemap)).getText().toString());
        assertEquals("0.05", ((TextView) again.findViewById(R.id.iv_ndi)).getText().toString());
    }

    /**
     * The dialog reuses the lon and lat fields for the new password and its repeat; both get the
     * same value so only the old password can be wrong.
     */
    private void changePassword(String old, String neu) {
        activity.findViewById(R.id.iv_passwd).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.custom_dialog_pwd0)).setText(old);
        ((EditText) d.findViewById(R.id.custom_dialog_lon)).setText(neu);
        ((EditText) d.findViewById(R.id.custom_dialog_lat)).setText(neu);
        d.findViewById(R.id.custom_dialog_positive).performClick();
    }

    @Test
    public void changePasswordNeedsTheRightOldPassword() throws Exception {
        // Binding and then closing a socket gives a port with nothing listening, so the request
        // fails to connect and the screen must report failure.
        ServerSocket closed = new ServerSocket(0);
        Constant.SERVER_IP = "127.0.0.1:" + closed.getLocalPort();
        closed.close();
        changePassword("old123", "new456");
        waitForToast("密码修改失败");
        // Put back so the next requests reach the real server.
        Constant.SERVER_IP = server.getAddress();

        // Registers tom directly with HttpURLConnection; the email's @ is written as %40 because
        // the body is form-encoded.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.getAddress()
                + "/SpringMVCUpload/registernew?").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write("UserName=tom&Passwd=old123&Email=tom%40field.cn".getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
        // The password change applies to whoever is the current user, so it must be tom for the
        // server to find the account.
        Constant.CURRENT_USER = "tom";

        // A wrong old password is rejected by the server, leaving the stored one unchanged until
        // the next call.
        changePassword("wrong1", "new456");
        waitForToast("密码错误，请核实原密码");
        changePassword("old123", "new456");
        waitForToast("密码修改成功");
        // The account file on the server shows the new password was stored.
        String stored = new String(Files.readAllBytes(new File(server.getFolder(), "users/tom.properties").toPath()), "UTF-8");
        assertTrue(stored.contains("Passwd=new456"));
    }

    @Test
    public void updateSpeciesListStoresTheServersList() throws Exception {
        activity.findViewById(R.id.iv_getlist).performClick();
        confirm();
        // After confirming, the latest alert dialog is the progress dialog, captured so the test
        // can check it is closed once the update ends.
        final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        waitForToast("更新类型列表成功");
        assertFalse(progress.isShowing());

        List<String> expected = new ArrayList<>();
        // The expected list is read from the server's species CSV relative to the working
        // directory, skipping # lines and lines without a comma, in file order, so the local table
        // must match it entry for entry.
        for (String line : Files.readAllLines(new File("stubs/server/species.csv").toPath())) {
            if (!line.startsWith("#") && line.contains(",")) {
                expected.add(line.trim());
            }
        }
        List<String> local = new ArrayList<>();
        for (TypeInfo t : Constant.queryAllTypes()) {
            local.add(t.getCode() + "," + t.getValue());
        }
        assertEquals(expected, local);
    }

    @Test
    public void aSpeciesListItemWithoutValueFailsAndKeepsTheOldList() throws Exception {
        // The second item has no Value, which must make the whole update fail rather than store a
        // partial list.
        HttpServer broken = ServerSupport.answer(200, "{\"status\":1,\"data\":[{\"Code\":2,\"Value\":\"针茅\"},{\"Code\":3}]}");
        try {
            activity.findViewById(R.id.iv_getlist).performClick();
            confirm();
            final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            waitForToast("更新类型列表失败");
            assertFalse(progress.isShowing());
        } finally {
            broken.stop(0);
        }
        // The single 猪毛菜 entry is the list the fresh database starts with; it is still there after
        // the failed update.
        List<TypeInfo> local = Constant.queryAllTypes();
        assertEquals(1, local.size());
        assertEquals("猪毛菜", local.get(0).getValue());
    }

    @Test
    public void clearLocalDataRemovesPointsAndAllPhotos() throws Exception {
        // Writes one point with a sample, environment and species photo, so clearing must empty
        // all four tables.
        ServerSupport.addPointWithPhotos("p1", Files.createTempDirectory("photos").toFile());
        activity.findViewById(R.id.iv_cleardatas).performClick();
        confirm();
        // Clearing needs no server, so its toast is checked right after confirming.
        assertEquals("本地数据清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Constant.queryAllPoints().size());
        assertEquals(0, Constant.queryAllPictures().size());
        assertEquals(0, Constant.queryAllPisEnv().size());
        assertEquals(0, Constant.queryAllPisType().size());
    }

    @Test
    public void logOutReturnsToLoginWithoutAutoLogin() {
        // Saved auto login for tom, which logging out must switch off.
        Map<String, String> autoLogin = new HashMap<>();
        autoLogin.put("user", "tom");
        autoLogin.put("password", "old123");
        autoLogin.put("isautologin", "1");
        Constant.updateParams(autoLogin);

        activity.findViewById(R.id.iv_exitlogin).performClick();
        confirm();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The login screen is built from the intent logout started, so it reads the parameters
        // logout left behind.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(((CheckBox) login.findViewById(R.id.login_autologin)).isChecked());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
