/*
 * Drives the login screen against a local upload server that runs in a fresh temporary folder for
 * each test, so every test starts with no registered users. Each test first registers an account
 * over HTTP, starts the login activity once so the app's database exists, and then writes saved
 * parameters through Constant. A second start then shows how those saved values reach the screen
 * and the static fields. Answers arrive on okhttp's threads, so every check that follows a request
 * polls the main looper through waitFor instead of reading the result at once.
 */
package com.midetor.gisxy.collector.UserLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.midetor.gisxy.collector.Map.MapActivity;
import com.midetor.gisxy.collector.R;

import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import springmvcupload.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Created anew before each test and stopped after it, so accounts registered in one test never
     * leak into another.
     */
    private UploadServer server;

    @Before
    public void startServer() throws Exception {
        // The server keeps its files under a new temporary directory, which is why each test has
        // to register its own user first.
        server = UploadServer.start(Files.createTempDirectory("server").toFile());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginAgainstServer() throws Exception {
        // The account must exist on the server before any login attempt, because only the server
        // decides whether a password is right.
        register("surveyor", "pw123");
        // First start builds the database; the saved server address reaches Constant on the next start.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Only the saved parameter points at the test server; the static field is then set to an
        // unrelated address, so the assertion below passes only if the second start copies the
        // saved serverIP into Constant.SERVER_IP.
        Constant.updateParams(Collections.singletonMap("serverIP", server.getAddress()));
        Constant.SERVER_IP = "203.0.113.10:8080";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(server.getAddress(), Constant.SERVER_IP);

        // The register link opens the register screen.
        login.findViewById(R.id.login_register).performClick();
        // getNextStartedActivity pops the intent, so it is consumed here and cannot be mistaken
        // later for the map start.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // An empty field is refused before anything is sent.
        type(login, "surveyor", "");
        // The toast is checked right after the click with no waiting, which shows the empty-field
        // check runs on the main thread without a request.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

        // A wrong password: the server's refusal is shown and the map does not open.
        ShadowToast.reset();
        type(login, "surveyor", "wrong");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // No intent and no finishing together show the failed login leaves the user on this
        // screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // The right password opens the map and keeps the user and the server's user id.
        type(login, "surveyor", "pw123");
        ((CheckBox) login.findViewById(R.id.login_autologin)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        Intent next = waitForStart(login);
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        // A successful login finishes the login screen, so going back from the map does not return
        // to it.
        assertTrue(login.isFinishing());
        // The user and uid are checked both in the saved parameters and in the static fields,
        // since the app reads each from a different place.
        Map<String, String> params = Constant.getParams();
        assertEquals("surveyor", params.get("user"));
        assertEquals("10001", params.get("uid"));
        assertEquals("surveyor", Constant.CURRENT_USER);
        assertEquals("10001", Constant.UID);
    }

    @Test
    public void restartRemembersUserAndLogsInAutomatically() throws Exception {
        register("surveyor", "pw123");
        Robolectric.buildActivity(LoginActivity.class).setup();
        Map<String, String> saved = new HashMap<>();
        saved.put("serverIP", server.getAddress());
        saved.put("user", "surveyor");
        saved.put("password", "pw123");
        saved.put("uid", "10001");
        saved.put("isautologin", "1");
        Constant.updateParams(saved);
        // Wrong values on purpose: the assertions after the next start only pass if the saved user
        // and uid overwrite them.
        Constant.CURRENT_USER = "admin";
        Constant.UID = "";

        // With auto login on, the next start fills the fields and logs in at once.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("surveyor", Constant.CURRENT_USER);
        assertEquals("10001", Constant.UID);
        assertEquals("surveyor", ((EditText) login.findViewById(R.id.login_user)).getText().toString());
        assertEquals("pw123", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
        assertEquals(MapActivity.class.getName(), waitForStart(login).getComponent().getClassName());

        // What log-out writes ("2") stops it; a password not remembered is not filled in.
        saved.clear();
        saved.put("isautologin", "2");
        saved.put("rememberpsd", "false");
        Constant.updateParams(saved);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With rememberpsd "false" the password field stays empty even though a password is still
        // saved.
        assertEquals("", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
        assertFalse(((CheckBox) login.findViewById(R.id.login_autologin)).isChecked());
        // A negative check has nothing to poll for, so the test waits a fixed time and runs the
        // looper once to give any automatic login a chance to start the map.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private void register(String user, String password) throws Exception {
        // Registers through the server's registernew form endpoint with only UserName and Passwd,
        // as the app's register screen would post them.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://" + server.getAddress() + "/SpringMVCUpload/registernew?")
                .post(new okhttp3.FormBody.Builder().add("UserName", user).add("Passwd", password).build())
                .build()).execute()) {
            // The body is read in full; the exact JSON {"status":1} is what the server returns for
            // a newly created user.
            assertEquals("{\"status\":1}", r.body().string());
        }
    }

    private static void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_user)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
    }

    private static Intent waitForStart(LoginActivity login) throws Exception {
        // A one-element array holds the intent because the lambda cannot assign a local variable;
        // the condition both pops and stores it.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds (the server answers on okhttp's threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with a 10 ms sleep, so roughly five seconds plus looper time before
        // giving up.
        for (int i = 0; i < 500; i++) {
            // Idling first runs any callbacks okhttp has posted to the main thread, so the
            // condition sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer from the server stand-in");
    }
}
