/*
 * Turns lifts of the finger on the map view into one of three actions, chosen by the public
 * IsPick, IsQuery and IsMea flags, which onUp checks in that order. Picking marks the tapped
 * location and shows its longitude and latitude in a dialog; on confirm it opens
 * FieldRecordActivity with the point. Querying identifies graphics in the display overlay after a
 * long press and posts them on EventBus. Measuring collects taps into a point list, redraws a
 * point, line or polygon, and shows its coordinates, length or area in the callout. onScroll and
 * onLongPress only set flags that the next onUp reads and then clears.
 */
package com.midetor.gisxy.collector.Map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.midetor.gisxy.collector.Component.CustomDialog;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.CoordTransformUtils;
import com.midetor.gisxy.collector.Widgets.FieldRecordWidget.FieldRecordActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

public class MapDefaultTouchListener extends DefaultMapViewOnTouchListener {
    private Context context;
    private MapView mapView;
    /**
     * Scratch overlay for the pick marker and the measuring shapes; each pick and each line or
     * polygon redraw clears it first, while identify queries look only at graphicsOverlayShow.
     */
    private GraphicsOverlay graphicsOverlay;
    private GraphicsOverlay graphicsOverlayShow; //展示采点、线、面图层

    /**
     * Shared callout for measuring results, anchored at the tapped point, the last line vertex or
     * the polygon's extent center.
     */
    private Callout callout;

    private SimpleLineSymbol lineSymbol;
    private SimpleFillSymbol fillSymbol;
    private SimpleMarkerSymbol markerSymbol;
    /**
     * The red triangle is used only for the pick marker; markerSymbol, the blue circle, marks
     * measuring vertices.
     */
    private SimpleMarkerSymbol symbol;

    /**
     * Holds the measuring taps in order, in the map's spatial reference. Each measuring tap adds
     * one point and only setEmpty removes them, so line and polygon redraws cover every tap since
     * the last setEmpty.
     */
    private ArrayList<Point> points = null;

    private boolean isOnLongpress = false;  //判断是否长按地图屏幕
    /**
     * onScroll sets this and every onUp resets it, so the up event that ends a pan is not taken as
     * a pick or a measuring tap.
     */
    private boolean isOnScroll = false;     //判断是否拖动地图
    /**
     * Stays null until setDrawType is called; while it is null, measuring taps only count and
     * store points, and the first tap gets a marker.
     */
    private GeometryType geoType = null;   //地图量算相关的对象类型
    /**
     * Counts measuring taps; only the value 1 is tested, to draw the first vertex before any line
     * or polygon exists.
     */
    private int index_n = 0;               //地图量算的第几个点
    private boolean isFirstPick = true;    //判断地图采点是否第一次采点

    /**
     * The three mode flags are independent and set from outside; if several are true, one lift
     * runs each matching branch in turn.
     */
    public boolean IsMea = false;     //地图量算
    public boolean IsPick = false;    //地图采集
    public boolean IsQuery = false;   //地图查询

    /**
     * Stores the overlays and callout as given, and builds the symbols once so every tap reuses
     * them.
     */
    public MapDefaultTouchListener(Context context, MapView mapview, GraphicsOverlay graphicsoverlay,
                                   GraphicsOverlay graphicsOverlayShow, Callout callout) {
        super(context, mapview);
        points = new ArrayList<Point>();
        this.context = context;
        this.mapView = mapview;
        this.graphicsOverlay = graphicsoverlay;
        this.graphicsOverlayShow = graphicsOverlayShow;
        this.callout = callout;

        initSymbols();
    }

    /**
     * 地图采点相关点、线、面符号
     */
    private void initSymbols() {
        symbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.TRIANGLE, Color.RED, 12);
        markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.BLUE, 6);
        lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 2);
        fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.BLUE, null);
        // Giving the fill the red line as its outline makes measured polygons show a red border
        // over a blue fill.
        fillSymbol.setOutline(lineSymbol);
    }

    /***
     * 重写onUP方法,用于精确采点、地图量算以及地图查询功能
     */
    @Override
    public boolean onUp(MotionEvent e) {
        //判断地图点采集是否被选中
        if (IsPick && !isOnScroll) {
            //将当前屏幕点转换为经纬度点坐标
            android.graphics.Point screenPoint = new android.graphics.Point((int) e.getX(), (int) e.getY());
            // screenToLocation gives the point in the map view's spatial reference, which is what
            // the Google check below projects from.
            Point ptCurrent = mapView.screenToLocation(screenPoint);
            //判断是否首次加载
            if(isFirstPick){
                //以此点的经纬度为中心点开始进行缩放5000
                mapView.setViewpointCenterAsync(ptCurrent, 5000);
                // Only the first pick recenters and zooms to scale 5000; nothing here sets
                // isFirstPick back, so later picks leave the view where it is.
                isFirstPick = false;
            }
            //清除之前上一次将点图形输出的样式
            graphicsOverlay.getGraphics().clear();
            //将当前选中的点进行图上显示，并存入到GraphicOverlay中
            Graphic graphic = new Graphic(ptCurrent, symbol);
            graphicsOverlay.getGraphics().add(graphic);

            Point googlePT;
            //判断底图是否使用的为Google地图，如果是，则需要进行坐标转换
            final Map<String, String> params_sys = Constant.getParams();
            // For the Google basemap the point is projected to WKID 4490 and then shifted from
            // GCJ-02 to WGS84 before display; other basemaps show the map point as it is.
            if (params_sys.get("basemap").equals("Google地图")) {
                googlePT = (Point) GeometryEngine.project(ptCurrent, SpatialReference.create(4490));
            } else {
                googlePT = ptCurrent;
            }
            // A final copy lets the anonymous button listener below read the point.
            final Point googlePT_f = googlePT;
            //创建自定义弹出框，弹出框输出当前采点的位置，进一步点击按钮，是否确定采点
            CustomDialog.Builder builder_settingInfo = new CustomDialog.Builder(context, 0);
            StringBuffer sb = new StringBuffer();
            sb.append("地图采集位置\n");

            if(params_sys.get("basemap").equals("Google地图")){
                double[] point_trans = CoordTransformUtils.transformGCJ02ToWGS84(googlePT_f.getX(),googlePT_f.getY());
                sb.append("经    度: " + getCoordinate(point_trans[0]) + "\n");
                sb.append("纬    度: " + getCoordinate(point_trans[1]) + "\n");
            }else{
                sb.append("经    度: " + getCoordinate(googlePT_f.getX()) + "\n");
                sb.append("纬    度: " + getCoordinate(googlePT_f.getY()) + "\n");
            }
            builder_settingInfo.setGpsinfo("点击确定按钮以当前位置开始采集");
            builder_settingInfo.setTitle("地图采集");
            builder_settingInfo.setLabel(sb.toString());

            builder_settingInfo.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // The extra "pt" carries "longitude,latitude", each with at most six
                            // decimals, recomputed the same way as the dialog label so both show
                            // the same values.
                            Intent fieldRecordIntent = new Intent(context, FieldRecordActivity.class);
                            if(params_sys.get("basemap").equals("Google地图")){
                                double[] point_trans = CoordTransformUtils.transformGCJ02ToWGS84(googlePT_f.getX(),googlePT_f.getY());
                                fieldRecordIntent.putExtra("pt", getCoordinate(point_trans[0]) + "," + getCoordinate(point_trans[1]));
                            }else{
                                fieldRecordIntent.putExtra("pt", getCoordinate(googlePT_f.getX()) + "," + getCoordinate(googlePT_f.getY()));
                            }
                            context.startActivity(fieldRecordIntent);
                            // Confirming ends pick mode and turns off the magnifier; cancelling
                            // only closes the dialog, so the next tap picks again.
                            IsPick = false;
                            mapView.setMagnifierEnabled(false);
                            dialog.dismiss();
                        }
                    });
            builder_settingInfo.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder_settingInfo.create().show();
        }
        //判断地图图形查询是否被选中
        if (IsQuery) {
            // A query needs a long press before this lift; a plain tap in query mode does nothing
            // here.
            if (isOnLongpress) {
                identifyMapLayers(e);
            }
        }
        //判断地图量算是否被选中
        if (IsMea && !isOnScroll) {
            // The count goes up before the point is stored, so the first measuring tap makes
            // index_n equal 1.
            index_n++;
            //将当前屏幕点转换为经纬度点坐标
            android.graphics.Point screenPoint = new android.graphics.Point((int) e.getX(), (int) e.getY());
            Point ptCurrent = mapView.screenToLocation(screenPoint);

            //添加当前点至集合
            points.add(ptCurrent);
            // In point mode each tap wipes the overlay and shows only the newest point, though
            // earlier taps stay in points.
            if (geoType == GeometryType.POINT) {
                //清除之前上一次将点图形输出的样式
                graphicsOverlay.getGraphics().clear();
                //将当前选中的点进行图上显示，并存入到GraphicOverlay中
                Graphic graphic = new Graphic(ptCurrent, markerSymbol);
                graphicsOverlay.getGraphics().add(graphic);

                Point googlePT;
                //判断底图是否使用的为Google地图，如果是，则需要进行坐标转换
                final Map<String, String> params_sys = Constant.getParams();
                if (params_sys.get("basemap").equals("Google地图")) {
                    // This uses the same projection and GCJ-02 to WGS84 shift as pick mode, so the
                    // callout shows the coordinates a pick would show.
                    googlePT = (Point) GeometryEngine.project(ptCurrent, SpatialReference.create(4490));
                } else {
                    googlePT = ptCurrent;
                }

                String pt_Str = "";
                if (params_sys.get("basemap").equals("Google地图")) {
                    double[] point_trans = CoordTransformUtils.transformGCJ02ToWGS84(googlePT.getX(),googlePT.getY());
                    pt_Str = "经度:" + getCoordinate(point_trans[0]) + "\n纬度: "+getCoordinate(point_trans[1]);
                } else {
                    pt_Str = "经度:" + getCoordinate(googlePT.getX()) + "\n纬度: " + getCoordinate(googlePT.getY());
                }
                TextView tv = new TextView(context);
                tv.setTextColor(Color.rgb(255, 0, 0));
                tv.setText(pt_Str);
                // The callout is anchored at the unprojected map point, so it sits where the user
                // tapped.
                callout.show(tv, ptCurrent);
            }
            //判断是否只点选 一个点
            if (index_n == 1) {
                // For the first tap in line or polygon mode only a vertex marker is drawn, since
                // one point makes no line or area.
                Graphic graphic = new Graphic(ptCurrent, markerSymbol);
                graphicsOverlay.getGraphics().add(graphic);
            } else {
                //针对geometry类型进行创建
                if (geoType == GeometryType.POLYLINE) {
                    //清除之前的图形输出绘制
                    if (graphicsOverlay.getGraphics() != null) {
                        graphicsOverlay.getGraphics().clear();
                    }
                    //创建一个新的polyline
                    PolylineBuilder polylineBuilder = new PolylineBuilder(mapView.getSpatialReference());

                    // Each pass adds the previous point and the current one, so for taps A, B, C
                    // the builder receives A, B, B, C.
                    for (int i = 1; i < points.size(); i++) {
                        polylineBuilder.addPoint(points.get(i - 1));
                        polylineBuilder.addPoint(points.get(i));
                    }

                    Polyline polyline = polylineBuilder.toGeometry();
                    Graphic lineGraphic = new Graphic(polyline, lineSymbol);
                    graphicsOverlay.getGraphics().add(lineGraphic);

                    // Every stored point then gets a vertex marker drawn on top of the shape.
                    for (int i = 0; i < points.size(); i++) {
                        Graphic graphic = new Graphic(points.get(i), markerSymbol);
                        graphicsOverlay.getGraphics().add(graphic);
                    }
                    //以米为单位计算椭球面测地线长度
                    Double length = GeometryEngine.lengthGeodetic(polyline, new LinearUnit(LinearUnitId.METERS),
                            GeodeticCurveType.GEODESIC);
                    // The geodesic length is in metres; getLenString rounds it and switches to
                    // kilometres from 1000 m.
                    String sum_Str = getLenString(length);
                    if (points.size() > 1) {
                        TextView tv = new TextView(context);
                        tv.setTextColor(Color.rgb(255, 0, 0));
                        tv.setText(sum_Str);
                        // The length callout sits at the most recent tap.
                        callout.show(tv, points.get(points.size() - 1));
                    }
                } else if (geoType == GeometryType.POLYGON) {
                    //清除之前的图形输出绘制
                    if (graphicsOverlay.getGraphics() != null) {
                        graphicsOverlay.getGraphics().clear();
                    }
                    //创建一个新的polygon
                    PolygonBuilder polygonBuilder = new PolygonBuilder(mapView.getSpatialReference());

                    // Same pairing as for the line; since a polygon's ring is closed, the area
                    // spans all taps in order back to the first.
                    for (int i = 1; i < points.size(); i++) {
                        polygonBuilder.addPoint(points.get(i - 1));
                        polygonBuilder.addPoint(points.get(i));
                    }

                    Polygon polygon = polygonBuilder.toGeometry();
                    Graphic polygonGraphic = new Graphic(polygon, fillSymbol);
                    graphicsOverlay.getGraphics().add(polygonGraphic);

                    for (int i = 0; i < points.size(); i++) {
                        Graphic graphic = new Graphic(points.get(i), markerSymbol);
                        graphicsOverlay.getGraphics().add(graphic);
                    }
                    //以平方米为单位计算椭球面测地线面积
                    Double area = GeometryEngine.areaGeodetic(polygon, new AreaUnit(AreaUnitId.SQUARE_METERS),
                            GeodeticCurveType.GEODESIC);

                    String sum_Str = getAreaString(area);
                    // The area shows only from three points on, because fewer points enclose no
                    // area; the callout sits at the center of the polygon's extent.
                    if (points.size() > 2) {
                        TextView tv = new TextView(context);
                        tv.setTextColor(Color.rgb(255, 0, 0));
                        tv.setText(sum_Str);
                        callout.show(tv, polygon.getExtent().getCenter());
                    }
                }
            }
        }
        // The reset happens after every branch has run, so a long press or a pan affects only this
        // one up event.
        isOnLongpress = false;
        isOnScroll = false;
        return super.onUp(e);
    }

    /**
     * 根据当前的onTouch事件对地图图层上的图形要素进行查询
     */
    private void identifyMapLayers(MotionEvent e) {
        // Tolerance in pixels around the touch. The identify call asks for graphics rather than
        // popups only, and for at most 2 results.
        int tolerance = 10;
        //获取点击的屏幕点
        android.graphics.Point screenPoint = new android.graphics.Point((int) e.getX(), (int) e.getY());
        //从触摸像素位置识别获得的要素
        final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic =
                mapView.identifyGraphicsOverlayAsync(graphicsOverlayShow, screenPoint, tolerance, false,2);
        // The listener runs once the identify has finished, so get() below returns without
        // waiting.
        identifyGraphic.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Graphic> selectFeatureList = new ArrayList<>();
                    IdentifyGraphicsOverlayResult grOverlayResult = identifyGraphic.get();
                    List<Graphic> graphic = grOverlayResult.getGraphics();
                    int count = graphic.size();
                    for (Graphic gra : graphic) {
                        Map<String, Object> attr = gra.getAttributes();
                        Geometry geo = gra.getGeometry();
                        selectFeatureList.add(gra);
                    }
                    // Subscribers receive a List of Graphic on each query, and the list is empty
                    // when nothing was hit within the tolerance.
                    EventBus.getDefault().post(selectFeatureList);
                    graphic.isEmpty();
                } catch (InterruptedException | ExecutionException ie) {
                    // On failure nothing is posted; the stack trace is only printed.
                    ie.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取地图点的经度和纬度的坐标
     * @param pt 地图转换点的经纬度
     * @return string类型的经纬度
     */
    private String getCoordinate(double pt) {
        // Example: 116.39742876 formats as "116.397429", and 30.0 formats as "30", because no
        // minimum number of fraction digits is set.
        DecimalFormat ptFormat = new DecimalFormat();
        ptFormat.setMaximumFractionDigits(6); //精确到小数点后6位

        return ptFormat.format(pt);
    }

    /**
     * 获取地图量算长度格式显示
     * @param dValue 长度
     * @return 量测长度
     */
    private String getLenString(double dValue) {
        // Rounding to whole metres happens before the unit is chosen, so 999.6 m becomes 1000 and
        // shows as "1千米", while 999.4 m shows as "999米". abs keeps the text positive.
        long len = Math.abs(Math.round(dValue));  //四舍五入到个位数
        String sLen = "";
        DecimalFormat areaFormat = new DecimalFormat();
        areaFormat.setMaximumFractionDigits(2);
        if (len >= 1000) {
            double dLen = len / 1000.0;
            sLen = areaFormat.format(dLen) + "千米";
        } else {
            sLen = areaFormat.format(len) + "米";
        }
        return sLen;
    }

    /**
     * 获取地图量测面积格式显示
     * @param dValue 面积
     * @return 量测面积，输出显示单位为亩或平方米
     */
    private String getAreaString(double dValue) {
        // Rounds to whole square metres. From 667 m² up the area is shown in mu at 666.6667 m²
        // each, so 1000 m² gives "1.5亩", while 666 m² gives "666平方米".
        long area = Math.abs(Math.round(dValue)); //四舍五入到个位数
        String sArea = "";
        DecimalFormat areaFormat = new DecimalFormat();
        areaFormat.setMaximumFractionDigits(2);
        if (area >= 667) {
            double dArea = area / 666.6667d;
            sArea = areaFormat.format(dArea) + "亩";
        } else {
            sArea = areaFormat.format(area) + "平方米";
        }
        return sArea;
    }

    /**
     * 重写双击事件：将双击事件消除
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Returning true without calling super marks the double tap as handled, so the base
        // listener's own double-tap handling is skipped.
        return true;
    }

    /**
     * 重写长按监听事件
     */
    @Override
    public void onLongPress(MotionEvent event) {
        isOnLongpress = true;
        // The base long-press handling still runs after the flag is set; onUp reads the flag on
        // the lift that follows.
        super.onLongPress(event);
    }

    /**
     * 重写拖动事件：标记本次触摸为拖动地图
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        isOnScroll = true;
        // Calling super keeps the normal panning; the flag only tells the next onUp to skip
        // picking and measuring.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * 清除地图量算坐标中心点集合
     */
    public void setEmpty() {
        // Clears only the point list; graphics already drawn and the callout stay until the next
        // redraw.
        points.clear();
    }

    /**
     * 设置地图量算的几何类型
     */
    public void setDrawType(GeometryType geotype) {
        // This only stores the geometry type that onUp uses for measuring.
        this.geoType = geotype;
    }

}
