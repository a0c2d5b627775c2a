/*
 * Drives the point list screen end to end under Robolectric. It seeds two points with one photo
 * each through Constant, opens the list and slides the top row open to edit it in
 * FieldEditActivity. It then reopens the list from the intent the editor starts, deletes the
 * edited point and checks that its photo rows went with it. Each step uses the activity or intent
 * the previous step produced, so the steps only work in this order.
 */
package com.midetor.gisxy.collector.Widgets.VegaLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.midetor.gisxy.collector.InfoEntity.PictureInfos;
import com.midetor.gisxy.collector.Map.MapActivity;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.SdCardDBHelper;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.FieldEditActivity;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.PointsInfo;
import com.wrbug.editspinner.EditSpinner;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VegaLayoutActivityTest {

    /**
     * Stores a point with fixed coordinates and a height of 35, plus one photo named after the id.
     * The photo is added both as a picture and as an environment photo, so deleting the point can
     * be checked against both photo queries.
     */
    private static void addPoint(String id, String site, String type1) {
        PointsInfo p = new PointsInfo();
        p.setPt_id(id);
        p.setSiteid(site);
        p.setUser("admin");
        p.setPt_date("2026-12-16 9:5:0");
        p.setPt_x(108.5);
        p.setPt_y(34.25);
        p.setWgs84_x(108.5);
        p.setWgs84_y(34.25);
        p.setPt_h(35.0);
        p.setGps_h(0.0);
        p.setGps_acc(0.0);
        p.setType1(type1);
        p.setType2("");
        p.setType3("");
        p.setType4("");
        p.setPt_mode("0.5");
        p.setPt_ndi(0.25f);
        Constant.addPointInfos(p);
        PictureInfos pic = new PictureInfos();
        pic.setPt_id(id);
        pic.setPic_id(id + ".JPG");
        pic.setPic_date(new Date());
        pic.setGps_date(new Date());
        pic.setPic_path("/sdcard/" + id + ".JPG");
        pic.setPt_x(108.5);
        pic.setPt_y(34.25);
        Constant.addPicInfos(pic);
        Constant.addPicsEnv(pic);
    }

    /** Slides a row to the left as a finger would, which opens its edit and delete buttons. */
    private static void slideOpen(View row) {
        // All events share down time t, and event time grows 20 ms for every 20 px as x falls from
        // 280 to 0. The finger travels 300 px left in about 300 ms, and UP comes at x=0 at t+320.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        for (int x = 280; x >= 0; x -= 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 0, 20, 0));
    }

    private static RecyclerView list(VegaLayoutActivity a) {
        return (RecyclerView) a.findViewById(R.id.main_recycler_view);
    }

    @Test
    public void listsEditsAndDeletesPoints() {
        Application app = RuntimeEnvironment.getApplication();
        // The helper is built for what its constructor sets up; the instance itself is not kept.
        new SdCardDBHelper(app);
        // The map screen is set up before any point is added or the list opens.
        Robolectric.buildActivity(MapActivity.class).setup();
        addPoint("p1", "100000", "蒿草");
        addPoint("p2", "100001", "针茅");

        ActivityController<VegaLayoutActivity> controller = Robolectric.buildActivity(VegaLayoutActivity.class).setup().visible();
        VegaLayoutActivity a = controller.get();
        assertEquals("共计：2条", ((TextView) a.findViewById(R.id.pt_size)).getText().toString());
        assertEquals(2, list(a).getAdapter().getItemCount());
        // Row 0 is expected to be p2 (site 100001), the point added last, so the newest point sits
        // at the top; its height of 35.0 shows as 35 with no decimals.
        View row = list(a).getChildAt(0);
        assertEquals("100001", ((TextView) row.findViewById(R.id.tv_siteid)).getText().toString());
        assertEquals("植被高度：35厘米", ((TextView) row.findViewById(R.id.tv_h)).getText().toString());

        // edit the newest point: species and height
        slideOpen(row);
        row.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(FieldEditActivity.class.getName(), edit.getComponent().getClassName());
        // Opening the editor finishes the list, and once destroyed the list must no longer be
        // registered with EventBus.
        assertTrue(a.isFinishing());
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(a));
        // The editor is built from the exact intent the list sent, so it must show p2's species.
        FieldEditActivity e = Robolectric.buildActivity(FieldEditActivity.class, edit).setup().get();
        assertEquals("针茅", ((EditSpinner) e.findViewById(R.id.p_type1)).getText());
        ((EditSpinner) e.findViewById(R.id.p_type1)).setText("芨芨草");
        ((TextView) e.findViewById(R.id.p_height)).setText("42");
        e.findViewById(R.id.btn_save).performClick();
        // The save is checked in storage rather than on screen: p2 now has the new species and a
        // height of 42.0.
        PointsInfo edited = Constant.queryPointById("p2").get(0);
        assertEquals("芨芨草", edited.getType1());
        assertEquals(42.0, edited.getPt_h(), 1e-9);

        // back in the list, the edited point shows its new values; delete it with its photos' rows
        VegaLayoutActivity b = Robolectric.buildActivity(VegaLayoutActivity.class,
                shadowOf(e).getNextStartedActivity()).setup().visible().get();
        // The list here was opened by the intent the editor started on save, and its top row shows
        // the new height of 42.
        row = list(b).getChildAt(0);
        assertEquals("植被高度：42厘米", ((TextView) row.findViewById(R.id.tv_h)).getText().toString());
        slideOpen(row);
        // Deleting asks for confirmation, and here the negative button is the one that goes ahead.
        row.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the posted deletion work run before the count and storage
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("共计：1条", ((TextView) b.findViewById(R.id.pt_size)).getText().toString());
        assertEquals(1, list(b).getAdapter().getItemCount());
        // Only p1 remains with its photo intact, while both photo queries for p2 come back empty.
        assertEquals("p1", Constant.queryAllPoints().get(0).getPt_id());
        assertEquals(1, Constant.queryAllPoints().size());
        assertEquals(0, Constant.queryPicsByPointId("p2").size());
        assertEquals(0, Constant.queryPisEnvByPtID("p2").size());
        assertEquals(1, Constant.queryPicsByPointId("p1").size());
    }
}
