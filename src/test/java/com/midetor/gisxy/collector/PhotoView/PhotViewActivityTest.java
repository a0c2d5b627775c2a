/*
 * Checks the photo grid, the single-photo screen, and how Constant stores photo rows. addPic fills
 * a PictureInfos record and saves it through either the sample or the environment photo path of
 * Constant. One test opens the grid for a point id passed as an intent extra and follows a tap
 * through to the single-photo screen. The other writes a record and reads it back to compare its
 * two times.
 */
package com.midetor.gisxy.collector.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.midetor.gisxy.collector.InfoEntity.PictureInfos;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.SdCardDBHelper;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotViewActivityTest {

    /**
     * The pic id is the path's last segment, for example b_环境.JPG from /sdcard/b_环境.JPG; env
     * chooses Constant.addPicsEnv over addPicInfos.
     */
    private static void addPic(String ptId, String path, boolean env) {
        PictureInfos p = new PictureInfos();
        p.setPt_id(ptId);
        p.setPic_id(path.substring(path.lastIndexOf('/') + 1));
        p.setUser("admin");
        p.setPic_date(new Date());
        p.setGps_date(new Date());
        p.setPt_x(108.0);
        p.setPt_y(34.0);
        p.setPic_path(path);
        if (env) {
            Constant.addPicsEnv(p);
        } else {
            Constant.addPicInfos(p);
        }
    }

    /** The viewer opened on a point id shows that point's photos only; a tap opens it labelled, without delete. */
    @Test
    public void showsThePhotosOfOnePoint() {
        Application app = RuntimeEnvironment.getApplication();
        new SdCardDBHelper(app);
        addPic("pt1", "/sdcard/a.JPG", false);
        // The environment photo for pt1 also shows in pt1's grid while pt2's photo does not, which
        // gives three items.
        addPic("pt1", "/sdcard/b_环境.JPG", true);
        addPic("pt1", "/sdcard/c.JPG", false);
        addPic("pt2", "/sdcard/x.JPG", false);

        // isDelete is static, so it is reset before the screen opens to keep another test's value
        // from showing the delete button.
        OnePhotoActivity.isDelete = false;
        ActivityController<PhotViewActivity> controller = Robolectric.buildActivity(PhotViewActivity.class,
                new Intent(app, PhotViewActivity.class).putExtra("pointID", "pt1")).setup().visible();
        PhotViewActivity grid = controller.get();
        RecyclerView rv = (RecyclerView) grid.findViewById(R.id.rv);
        assertEquals(3, rv.getAdapter().getItemCount());

        rv.getChildAt(2).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(OnePhotoActivity.class.getName(), started.getComponent().getClassName());
        OnePhotoActivity one = Robolectric.buildActivity(OnePhotoActivity.class, started).setup().get();
        // Child 2 is b_環境.JPG, and its label drops the extension.
        assertEquals("b_环境", ((TextView) one.findViewById(R.id.onephoto_label)).getText().toString());
        assertEquals(View.GONE, one.findViewById(R.id.onephoto_delete).getVisibility());

        // Destroying the grid must unregister it from the default EventBus, which outlives the
        // activity.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(grid));
    }

    /** A point's photo is read back with its own GPS time, not its picture time. */
    @Test
    public void pointPhotoKeepsItsGpsTime() {
        new SdCardDBHelper(RuntimeEnvironment.getApplication());
        PictureInfos p = new PictureInfos();
        p.setPt_id("pt1");
        p.setPic_id("a.JPG");
        p.setPic_date(new Date(1551748000000L));
        p.setGps_date(new Date(1551747000000L));
        p.setPt_x(108.0);
        p.setPt_y(34.0);
        p.setPic_path("/sdcard/a.JPG");
        Constant.addPicInfos(p);
        PictureInfos read = Constant.queryPicsByPointId("pt1").get(0);
        // The picture time is set 1,000,000 ms after the GPS time; reading back the same gap shows
        // each column keeps its own value.
        assertEquals(1000000L, read.getPic_date().getTime() - read.getGps_date().getTime());
    }
}
