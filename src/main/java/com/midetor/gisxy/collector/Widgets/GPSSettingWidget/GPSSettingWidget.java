/*
 * Lets the user calibrate GPS by pairing the device's current fix with the map point under the
 * screen's center marker, and storing both points plus their difference. create must run first: it
 * inflates the view, wires the map touch listener, the set button and the on/off switch, and loads
 * any saved gps.conf JSON into the shared MapConfigInfo.gpsConf. active then attaches the overlay
 * and listener and shows that shared configuration, while inactive detaches them. The set button
 * and the switch both write the same seven keys to the project's gps.conf, keeping the file and
 * the shared object in step.
 */
package com.midetor.gisxy.collector.Widgets.GPSSettingWidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.midetor.gisxy.collector.BaseWidgetView.BaseWidget;
import com.midetor.gisxy.collector.BaseWidgetView.MapConfigInfo;
import com.midetor.gisxy.collector.Map.MapToolBar;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.Utils.DialogUtils;
import com.midetor.gisxy.collector.Utils.FileUtils;
import com.midetor.gisxy.collector.Utils.MapViewUitl;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class GPSSettingWidget extends BaseWidget {
    public View   mWidgetView = null;
    public String proPath;
    private Context context = null;
    private GraphicsOverlay graphicsLayer = null;
    /**
     * Appended to the project folder path to form the one calibration file path used for reading
     * in initGPSConf and for writing in the switch and save handlers.
     */
    private final String    GpsConfName   = "/gps.conf";
    private TextView lonEditTxt   = null;
    private TextView latEditTxt   = null;
    private Button   btnSetLoction = null;
    private TextView txtResultView = null;
    private Switch   aSwitch = null;
    /*** 当前系统GPS经纬度 ***/
    private double devicdGPSlon = 0;
    private double deviceGPSlat = 0;
    /**
     * Copies of the device fix and of the projected center point that saveGPSConf puts into the
     * new GPSConf and into the result text.
     */
    private double devicdGPSlonSave = 0;
    private double deviceGPSlatSave = 0;
    private double setGPSlonSave = 0;
    private double setGPSlatSave = 0;
    /**
     * Prints up to eight decimals with no forced integer digit, so 116.123456789 shows as
     * 116.12345679 and 0.5 shows as .5.
     */
    private DecimalFormat df = new DecimalFormat(".########");
    private DefaultMapViewOnTouchListener onUserTouchListener = null;
    /**
     * Set to true at the end of active.
     */
    public  boolean isActive = false;
    public GPSSettingWidget() {

    }

    @Override
    public void active() {
        super.active();
        super.showWidget(mWidgetView);
        super.showCenterView();
        try{
            // Attaching the overlay and swapping in this widget's touch listener share one try, so
            // a failure is only logged and the stored configuration is still shown below.
            mapView.getGraphicsOverlays().add(graphicsLayer);
            mapView.setOnTouchListener(onUserTouchListener);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        GPSConf gpsConf = MapConfigInfo.gpsConf;
        // With no calibration, the result text and the switch are left as they are.
        if (null != gpsConf) {
            String setGPSPoint = "参考校正点坐标\n经度：" + df.format(gpsConf.UserSetGPSLon_X)
                    + "\n纬度：" + df.format(gpsConf.UserSetGPSLat_Y);
            String devGPSPoint = "参考系统GPS坐标\n经度：" + df.format(gpsConf.GPSDeviceLon_X)
                    + "\n纬度：" + df.format(gpsConf.GPSDeviceLat_Y);
            txtResultView.setText("校正信息已配置\n\n" + devGPSPoint + "\n\n" + setGPSPoint);
            // If this changes the switch state, its change listener fires, clears the marker and
            // rewrites the file with the same values.
            aSwitch.setChecked(gpsConf.IsOn);
        }
        isActive = true;
    }

    @Override
    public void create() {
        // The switch listener and initGPSConf build the file path from proPath, so it must be set
        // before initGPSConf runs at the end of this method.
        proPath = this.projectPath;
        mWidgetView = LayoutInflater.from(super.context).inflate(R.layout.widget_view_gps_setting, null);
        context = super.context;
        // One overlay holds the calibration marker; active adds it to the map and inactive removes
        // it, so the marker is kept but not drawn while inactive.
        graphicsLayer  = new GraphicsOverlay();
        /***设置经纬度文本框***/
        lonEditTxt  = (TextView) mWidgetView.findViewById(R.id.widget_view_gps_setting_centertogps_editTxtLon);
        latEditTxt  = (TextView) mWidgetView.findViewById(R.id.widget_view_gps_setting_centertogps_editTxtLat);
        btnSetLoction = (Button) mWidgetView.findViewById(R.id.widget_view_gps_setting_centertogps_btnLocation);
        txtResultView = (TextView) mWidgetView.findViewById(R.id.widget_view_gps_setting_txtCalculateResult);
        aSwitch = (Switch) mWidgetView.findViewById(R.id.widget_view_gps_setting_switchSetGps);

        /*Click Map Event*/
        onUserTouchListener = new DefaultMapViewOnTouchListener(context, mapView) {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                setGPSText();
                return super.onTouch(view, motionEvent);
            }
            @Override
            public boolean onUp(MotionEvent event) {
                setGPSText();
                return super.onUp(event);
            }
        };

        /*创建校正点位*/
        btnSetLoction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*添加校正点位*/
                Point pt_ViewCenter = getMapViewCenterPoint();
                saveGPSConf(pt_ViewCenter);
            }
        });

        /*打开校正GPS*/
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Any marker is removed on every toggle, whether or not a configuration exists.
                graphicsLayer.getGraphics().clear();
                GPSConf gpsConf = MapConfigInfo.gpsConf;
                // The shared object is changed in place, so the local gpsConf written below
                // already carries the new IsOn.
                if (null != gpsConf) {
                    if (isChecked) {
                        MapConfigInfo.gpsConf.IsOn = true;
                    }else {
                        MapConfigInfo.gpsConf.IsOn = false;
                    }
                    /*Save Gps Require*/
                    JSONObject jsonObject = new JSONObject();
                    // These are the same keys initGPSConf reads back, and all of them are
                    // rewritten so the file stays complete.
                    try {
                        jsonObject.put("GPSDeviceLon_X", gpsConf.GPSDeviceLon_X);
                        jsonObject.put("GPSDeviceLat_Y", gpsConf.GPSDeviceLat_Y);
                        jsonObject.put("UserSetGPSLon_X", gpsConf.UserSetGPSLon_X);
                        jsonObject.put("UserSetGPSLat_Y", gpsConf.UserSetGPSLat_Y);
                        jsonObject.put("Difference_X", gpsConf.Difference_X);
                        jsonObject.put("Difference_Y", gpsConf.Difference_Y);
                        jsonObject.put("IsOn", gpsConf.IsOn);
                        String appJsonText = jsonObject.toString();
                        String proPath = GPSSettingWidget.this.proPath;
                        String gpsFile = proPath + GpsConfName;
                        FileUtils.saveTxt(gpsFile, appJsonText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (isChecked) {
                    // Turning on with no configuration is refused; resetting to off fires this
                    // listener again with isChecked false, which finds no configuration and does
                    // nothing.
                    aSwitch.setChecked(false);
                    DialogUtils.showDialog(context, "请设置校正点后再试");
                }
            }
        });
        // Loads the saved calibration last, after the views and listeners exist.
        initGPSConf();
    }

    /*Save Gps*/
    private void saveGPSConf(Point pt_ViewCenter) {
        /*尚未定位成功*/
        if (!MapConfigInfo.dmUserLocationManager.isLocating) {
            // The checks run in this order: a location fix, the switch being off, a nonzero device
            // coordinate, and a center point. Any failure returns without writing.
            DialogUtils.showDialog(context, "请定位成功后再试！");
            return;
        }
        /*开启了校正模式*/
        if (aSwitch.isChecked()) {
            // Recalibrating while correction is on is refused; the switch must be turned off
            // first.
            DialogUtils.showDialog(context, "校正模式已打开，请关闭后再试！");
            return;
        }

        /*获取系统当前GPS*/
        Point locationPoint = MapConfigInfo.dmUserLocationManager.gpsLocation;
        // With no fix point, the fields keep their values from an earlier call, and those can
        // still pass the zero check below.
        if (null != locationPoint) {
            devicdGPSlon = Double.valueOf(locationPoint.getX());
            deviceGPSlat = Double.valueOf(locationPoint.getY());
        }
        // A coordinate of exactly 0 counts as no fix, and this includes the fields' initial
        // values.
        if (devicdGPSlon == 0 || deviceGPSlat == 0) {
            DialogUtils.showDialog(context, "系统GPS获取失败，请稍后再试！");
            return;
        }

        /*获取用户设置GPS*/
        // 地图尚不能给出中心点位置
        if (null == pt_ViewCenter) {
            return;
        }
        String setGPSPoint = "";
        // The center point is in the map's spatial reference and is projected to WGS84 (wkid 4326)
        // before being stored.
        Point exPoint = (Point) MapViewUitl.
                exChengeGeometrySP(pt_ViewCenter, SpatialReference.create(4326));
        setGPSlonSave = exPoint.getX();
        setGPSlatSave = exPoint.getY();
        setGPSPoint = "校正点坐标\n经度：" + df.format(setGPSlonSave) + "\n纬度：" + df.format(setGPSlatSave);
        devicdGPSlonSave = devicdGPSlon;
        deviceGPSlatSave = deviceGPSlat;
        String devGPSPoint = "系统GPS坐标\n经度：" + df.format(devicdGPSlonSave)
                + "\n纬度：" + df.format(deviceGPSlatSave);

        /*计算用户设置GPS偏移*/
        final GPSConf gpsdevice = new GPSConf();
        gpsdevice.UserSetGPSLon_X = setGPSlonSave;
        gpsdevice.UserSetGPSLat_Y = setGPSlatSave;
        gpsdevice.GPSDeviceLon_X = devicdGPSlonSave;
        gpsdevice.GPSDeviceLat_Y = deviceGPSlatSave;
        // Offsets are device minus set point: a device longitude of 116.40 with a set point of
        // 116.39 gives a Difference_X of 0.01.
        gpsdevice.Difference_X = devicdGPSlonSave - setGPSlonSave;
        gpsdevice.Difference_Y = deviceGPSlatSave - setGPSlatSave;
        // A new calibration always starts with correction off, matching the IsOn false written to
        // the file.
        gpsdevice.IsOn = false;

        /*Gps Require*/
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GPSDeviceLon_X", gpsdevice.GPSDeviceLon_X);
            jsonObject.put("GPSDeviceLat_Y", gpsdevice.GPSDeviceLat_Y);
            jsonObject.put("UserSetGPSLon_X", gpsdevice.UserSetGPSLon_X);
            jsonObject.put("UserSetGPSLat_Y", gpsdevice.UserSetGPSLat_Y);
            jsonObject.put("Difference_X", gpsdevice.Difference_X);
            jsonObject.put("Difference_Y", gpsdevice.Difference_Y);
            jsonObject.put("IsOn", false);
            final String appJsonText = jsonObject.toString();

            /*保存到文件*/
            final String path  = projectPath;
            final String text1 = setGPSPoint;
            final String text2 = devGPSPoint;
            boolean   isExist = FileUtils.isExist(path + GpsConfName);
            // An existing file must be confirmed before it is overwritten; a first save writes at
            // once.
            if (isExist) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);  //先得到构造器
                builder.setMessage("已经存在GPS校正信息，是否覆盖？\n\n" + text2 + "\n\n" + text1);
                builder.setTitle("系统提示");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // On overwrite it writes the file, shows the set point before the device fix,
                // replaces the shared configuration and puts a marker at the center point in map
                // coordinates.
                builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = text1 + "\n\n" + text2;
                        String gpsFile = path + GpsConfName;
                        FileUtils.saveTxt(gpsFile, appJsonText);
                        //Show
                        txtResultView.setText(text);
                        /*设置GPS校正配置*/
                        MapConfigInfo.gpsConf = gpsdevice;
                        dialog.dismiss();
                        graphicsLayer.getGraphics().clear();
                        /*UserSetGpsPoint*/
                        Drawable     drawable     = context.getDrawable(R.mipmap.ic_location_md);
                        // get blocks until the marker symbol is built; a failure is only logged,
                        // and the file and configuration are already saved by then.
                        ListenableFuture<PictureMarkerSymbol> symbol = PictureMarkerSymbol.createAsync((BitmapDrawable) drawable);
                        try {
                            Graphic graphic = new Graphic(pt_ViewCenter, symbol.get());
                            graphicsLayer.getGraphics().add(graphic);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.create().show();
            }else {
                // The first save does the same write and shared update as the confirm branch, but
                // lists the device fix first and draws no marker.
                String text = text2 + "\n\n" + text1;
                String gpsFile = path + GpsConfName;
                FileUtils.saveTxt(gpsFile, appJsonText);
                //Show
                txtResultView.setText(text);
                /*设置GPS校正配置*/
                MapConfigInfo.gpsConf = gpsdevice;
            }
        } catch (JSONException e) {
            // A JSON failure happens before either branch, so nothing is written.
            e.printStackTrace();
        }
    }

    /*GetGpsPoint*/
    private Point getMapViewCenterPoint() {
        /*获取中心以及点的投影坐标*/
        android.graphics.Point point = super.getCenterViewPoint();
        // Converts the center view's screen pixel to a map location; callers treat null as the map
        // not yet giving a position.
        return mapView.screenToLocation(point);
    }

    /*Widget Inactive*/
    @Override
    public void inactive() {
        super.inactive();
        super.hideCenterView();
        try {
            // Removes the overlay and gives touches back to the toolbar's default listener; as in
            // active, a failure is only logged.
            mapView.getGraphicsOverlays().remove(graphicsLayer);
            mapView.setOnTouchListener(MapToolBar.mapDefaultTouchListener);
            txtResultView.setText("");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Set GPS Point Text*/
    private void setGPSText() {
        /*获取中心以及点的投影坐标*/
        Point pt = getMapViewCenterPoint();
        // Returns quietly when the center or its projection is unavailable, so the boxes keep
        // their old text.
        if (null == pt) {
            return ;
        }
        /*获取中心点的经纬度坐标*/
        Point   exPoint = (Point) MapViewUitl.
                exChengeGeometrySP(pt, SpatialReference.create(4326));
        if (null == exPoint) {
            return ;
        }
        // The boxes show six decimals, two fewer than the stored and result values.
        DecimalFormat decimalFormat=new DecimalFormat(".######");
        lonEditTxt.setText(String.valueOf(decimalFormat.format(exPoint.getX())));
        latEditTxt.setText(String.valueOf(decimalFormat.format(exPoint.getY())));
    }

    /*读取GPS配置*/
    private void initGPSConf() {
        /*读取GPS校正文件*/
        final String path  = proPath;
        // A missing file or a null read also leaves MapConfigInfo.gpsConf null, which active and
        // the switch treat as not calibrated.
        boolean   isExist = FileUtils.isExist(path + GpsConfName);
        if (isExist) {
            String gpsFile = path + GpsConfName;
            String gpsjson = FileUtils.openTxt(gpsFile);
            try {
                if (null == gpsjson) {
                    MapConfigInfo.gpsConf = null;
                    return ;
                }
                // Bad JSON or a missing key is logged and clears the configuration.
                final JSONObject jsonObj = new JSONObject(gpsjson);
                GPSConf gpsConf = new GPSConf();
                gpsConf.GPSDeviceLon_X = jsonObj.getDouble("GPSDeviceLon_X");
                gpsConf.GPSDeviceLat_Y = jsonObj.getDouble("GPSDeviceLat_Y");
                gpsConf.UserSetGPSLon_X = jsonObj.getDouble("UserSetGPSLon_X");
                gpsConf.UserSetGPSLat_Y = jsonObj.getDouble("UserSetGPSLat_Y");
                gpsConf.Difference_X = jsonObj.getDouble("Difference_X");
                gpsConf.Difference_Y = jsonObj.getDouble("Difference_Y");
                // IsOn is restored as it was saved, so correction that was on stays on when the
                // widget is created again.
                gpsConf.IsOn = jsonObj.getBoolean("IsOn");
                MapConfigInfo.gpsConf = gpsConf;
            } catch (JSONException e) {
                e.printStackTrace();
                MapConfigInfo.gpsConf = null;
            }
        }else {
            MapConfigInfo.gpsConf = null;
        }
    }
}
