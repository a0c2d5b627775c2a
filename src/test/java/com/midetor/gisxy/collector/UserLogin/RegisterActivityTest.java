/*
 * Checks the register screen against a local upload server: a full, valid form creates the user's
 * properties file on the server and leads to the login screen, a second registration under the
 * same name is refused, and malformed forms are stopped on the device. ServerSupport starts the
 * server and points the app at it before each test, and waitFor polls the main looper while the
 * request runs on another thread.
 */
package com.midetor.gisxy.collector.UserLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.midetor.gisxy.collector.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import springmvcupload.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private UploadServer server;

    @Before
    public void setUp() throws Exception {
        // ServerSupport.start also saves the server's address and sets Constant.SERVER_IP, so the
        // activities built below send their requests to this server.
        server = ServerSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the five text fields in screen order; the second and third are the password and its
     * repeat.
     */
    private static void fill(RegisterActivity a, String user, String pswd, String pswd2, String email, String phone) {
        ((EditText) a.findViewById(R.id.p_username)).setText(user);
        ((EditText) a.findViewById(R.id.p_pswd)).setText(pswd);
        ((EditText) a.findViewById(R.id.p_pswd2)).setText(pswd2);
        ((EditText) a.findViewById(R.id.p_email)).setText(email);
        ((EditText) a.findViewById(R.id.p_phone)).setText(phone);
    }

    @Test
    public void registerGoesToLoginAndATakenNameIsRefused() throws Exception {
        final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Spinner sex = a.findViewById(R.id.p_sex);
        sex.setSelection(1);
        // The selection listener is called by hand so the sex choice reaches the activity before
        // the click; position 1 must end up stored as 女, as the file check below asserts.
        sex.getOnItemSelectedListener().onItemSelected(sex, null, 1, 1);
        fill(a, "tom", "pw1234", "pw1234", "tom@field.cn", "13800000000");
        a.findViewById(R.id.btn_register).performClick();
        // Finishing is the sign of success, so the test waits for it rather than for a toast.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The server keeps each account as users/<name>.properties under its folder, so reading
        // that file shows exactly which form fields were sent.
        String stored = new String(java.nio.file.Files.readAllBytes(new File(server.getFolder(), "users/tom.properties").toPath()), "UTF-8");
        assertTrue(stored.contains("Email=tom@field.cn"));
        assertTrue(stored.contains("Passwd=pw1234"));
        assertTrue(stored.contains("Sex=女"));

        // A new activity with the same name but different details; the server refuses it by name
        // alone.
        final RegisterActivity b = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(b, "tom", "other1", "other1", "tom2@field.cn", "13900000000");
        b.findViewById(R.id.btn_register).performClick();
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "用户名已存在！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void invalidFormsAreRefused() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row is username, password, repeat, email, phone and the toast expected; every row
        // breaks exactly one rule, and rules are checked in this order: required fields, email,
        // phone, matching passwords.
        String[][] cases = {
                {"", "pw1234", "pw1234", "ab@cd.com", "13800000000", "请先完善必填信息"},
                {"tom", "pw1234", "pw1234", "not-an-email", "13800000000", "邮箱信息输入错误"},
                {"tom", "pw1234", "pw1234", "ab@cd.com", "1380000", "联系电话输入错误"},
                {"tom", "pw1234", "pw9999", "ab@cd.com", "13800000000", "两次输入密码不一致"},
        };
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2], c[3], c[4]);
            a.findViewById(R.id.btn_register).performClick();
            // The toast is read at once, so each refusal happens on the main thread before any
            // request.
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        // No users folder on the server proves none of the invalid forms was sent.
        assertFalse(new File(server.getFolder(), "users").exists());
    }
}
