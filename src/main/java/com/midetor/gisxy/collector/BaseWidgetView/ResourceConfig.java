/*
 * Finds the map screen's views on the activity once, in the constructor, and exposes them as
 * public fields that MapManager reads. It also sizes the base widget panel to two fifths of the
 * screen height.
 */
package com.midetor.gisxy.collector.BaseWidgetView;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.midetor.gisxy.collector.R;

public class ResourceConfig {

    public Context context = null;
    private Activity activiy = null;

    public MapView mapView = null;
    public RelativeLayout compassView = null;
    public TextView txtMapScale = null;

    public View baseWidgetView = null;
    public  ImageView imgCenterView = null;
    public ToggleButton togbtnLocation = null;
    public TextView txtLocation = null;

    public LinearLayout baseWidgetToolsView = null;

    public ResourceConfig(Context context){

        this.context = context;
        // The context must be an Activity or this cast throws. The activity's content view must
        // already be set, since findViewById returns null for ids that are not in the current
        // layout.
        this.activiy = (Activity)context;
        initConfig();
    }

    private void initConfig(){

        mapView = (MapView) activiy.findViewById(R.id.activity_map_mapview);
        compassView = (RelativeLayout) activiy.findViewById(R.id.activity_map_compass);
        baseWidgetView = (View)activiy.findViewById(R.id.base_widget_view_baseview);
        imgCenterView = (ImageView)activiy.findViewById(R.id.activity_map_imgCenterView);
        togbtnLocation = (ToggleButton)activiy.findViewById(R.id.activity_map_togbtnLocation);
        baseWidgetToolsView = (LinearLayout)activiy.findViewById(R.id.base_widget_view_tools_linerview);

        //获取屏幕的宽和高的方式(dp)
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int widthPixels= dm.widthPixels;
        int heightPixels=dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        // Pixels divided by density give dp; for example, 1080 px at density 3.0 gives 360 dp.
        int screenWidth =(int) (widthPixels/density);//屏幕宽（dp，如：320dp）
        int screenHeight = (int)(heightPixels/density);//屏幕高（dp，如：533dp）

        //设置属性功能按钮区域大小
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPixels*2/5);
        baseWidgetView.setLayoutParams(mParam);
    }
}
