/*
 * Drives a manual run of the app. It starts an UploadServer over target/app-server, registers the
 * account through its HTTP endpoint and stores the server address as a setting. It then launches
 * the launcher activity, fills in the login form and clicks the button. The main looper is pumped
 * until the next activity starts or a toast appears, and that activity is then built and shown.
 * For each screen, the visible views are printed and a PNG of the decor view is written, and the
 * server is stopped in the finally block whatever happens.
 */
package com.midetor.gisxy.collector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.SdCardDBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import springmvcupload.UploadServer;

/**
 * Starts the app under Robolectric from its launcher, against the server stand-in on a free port, logs in and
 * prints what each screen shows; screenshots go to target/app-start-*.png. Not part of the test suite:
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false  (user and password: -Duser=... -Dpassword=...)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("user", "demo");
        String password = System.getProperty("password", "demo123");
        UploadServer server = UploadServer.start(new File("target/app-server"));
        System.out.println("server stand-in: " + server.getAddress() + ", store " + server.getFolder());
        try {
            // The account, registered as the register screen does (a taken name is fine).
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url("http://" + server.getAddress() + "/SpringMVCUpload/registernew?")
                    .post(new okhttp3.FormBody.Builder().add("UserName", user).add("Passwd", password).build())
                    .build()).execute().close();
            // The server-address setting (params serverIP) points at the stand-in.
            new SdCardDBHelper(RuntimeEnvironment.getApplication());
            // The account and the serverIP setting are both in place before any activity is built.
            Constant.updateParams(Collections.singletonMap("serverIP", server.getAddress()));

            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() runs the activity through create, start and resume; visible() attaches its
            // window, so views get a size for the screenshot.
            Activity login = Robolectric.buildActivity(activityClass(launch), launch).setup().visible().get();
            ((EditText) login.findViewById(R.id.login_user)).setText(user);
            ((EditText) login.findViewById(R.id.login_password)).setText(password);
            show(login, "login");
            login.findViewById(R.id.login_btn).performClick();

            Intent next = null;
            // Up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s in all,
            // so work outside the looper can progress. A toast with no started activity is taken
            // as the login answer and ends the wait early.
            for (int i = 0; i < 1000 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(login).getNextStartedActivity();
                if (next == null && ShadowToast.getTextOfLatestToast() != null) {
                    break;
                }
                Thread.sleep(10);
            }
            // A failed login prints the toast text and returns without failing the test.
            if (next == null) {
                System.out.println("login failed: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            // Robolectric only records the started intent, so it is replayed into a freshly built
            // activity.
            Activity map = Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(map, "map");
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; only its class name is used to build the activity.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Prints the screen's visible views (id, type, text) and saves its screenshot. */
    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        View root = activity.getWindow().getDecorView();
        // Only the content view's tree is printed, while the screenshot covers the whole decor
        // view.
        print(activity.findViewById(android.R.id.content), "  ");
        // createBitmap rejects a zero width or height, so the decor view must already be laid out,
        // as the visible() call arranges.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File file = new File("target/app-start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids in the app's own resource package, whose top byte is 0x7f, get a name;
        // NO_ID and framework ids print without one.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // text is non-null here because every EditText is a TextView; password inputs print as
        // asterisks so the typed password stays out of the output.
        if (view instanceof EditText && text.length() > 0
                && (((EditText) view).getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0) {
            text = "******";
        }
        // A view with neither id nor text is not printed, and its children keep its indent, so
        // they line up with its printed siblings.
        boolean shown = id != null || (text != null && text.length() > 0);
        if (shown) {
            System.out.println(indent + view.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text == null || text.length() == 0 ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), shown ? indent + "  " : indent);
            }
        }
    }
}
