/*
 * Static helpers for an ArcGIS MapView. They convert screen positions and pixel lengths to map
 * coordinates and distances, apply a runtime license read from a file or from a signed-in portal,
 * hide the attribution text and background grid, and change rotation, scale and viewpoint. The
 * methods share no state, and each acts only on the MapView passed in. The view-changing methods
 * catch and discard any exception, so a failed call leaves the view as it was and reports nothing.
 * The parameterless license overload goes through the portal overload, while the file-path
 * overload reads a key file and sets the license directly.
 */
package midetor.hymn.Methods;

import android.graphics.Color;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.LicenseInfo;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.BackgroundGrid;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.security.UserCredential;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 控制MapView所有属性和基本操作
 */
public class MapViewMethodsClass {
    /**
     * 功能：屏幕距离转地图距离
     */
    public static double GetMapDistancFunction(MapView mapView,int length) {
        // Measured along the top edge from the top-left corner: a length of 100 gives the map
        // distance of 100 pixels.
        Point start = mapView.screenToLocation(new android.graphics.Point(0, 0));
        // Only the x offset changes, so the result measures a run along the screen's top edge; on
        // a rotated map that run follows the screen, not a map axis.
        Point end = mapView.screenToLocation(new android.graphics.Point(length, 0));
        return GeometryMethodsClass.GetDistanceFunction(start, end);
    }

    /**
     * 关闭水印
     */
    public static void CloseWaterMarkFunction(){
        String portalUrl = "https://www.arcgis.com";
        String userName = "example_user";
        String password = "YOUR_PASSWORD";
        // This delegates to the portal overload, so the license is applied later, and only if that
        // portal finishes loading.
        CloseWaterMarkFunction(portalUrl,userName,password);
    }

    /**
     * 关闭水印
     */
    public static void CloseWaterMarkFunction(String path){
        try {
            // The file's lines are joined with no separator, so a key split over several lines
            // becomes one string; an unreadable file gives an empty string here.
            String key = getFileFromSD(path);
            // Any exception from building or applying the license is caught and dropped, and the
            // runtime keeps its current license.
            LicenseInfo licenseInfo = new LicenseInfo(key);
            ArcGISRuntimeEnvironment.setLicense(licenseInfo);
        }catch (Exception e){
            e.getCause();
        }

    }

    /**
     * 读取指定文件的内容
     * @param path：将文件全部路径串进入即可
     * @return：返回这个文件的内容
     */
    public static String getFileFromSD(String path) {
        // This value is returned unchanged when the file cannot be opened, so callers get an empty
        // string rather than an exception.
        String result = "";
        try {
            FileInputStream f = new FileInputStream(path);
            BufferedReader bis = new BufferedReader(new InputStreamReader(f));
            String line = "";
            while ((line = bis.readLine()) != null) {
                // Line terminators are dropped: a file holding the lines ab and cd yields abcd.
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 关闭水印
     */
    public static void CloseWaterMarkFunction(String portalUrl,String userName, String password){
        // The credential is attached before loadAsync so that the load signs in with it.
        UserCredential mainUserCredential = new UserCredential(userName,password);
        Portal mainPortal = new Portal(portalUrl, true);
        mainPortal.setCredential(mainUserCredential);
        mainPortal.loadAsync();
        // The listener decides from the load status whether a license is applied; nothing comes
        // back to the caller, who cannot tell when or whether that happens.
        mainPortal.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                try {
                    LoadStatus loadStatus=mainPortal.getLoadStatus();
                    // On a failed load the error is read but no license is set, so the runtime
                    // keeps its previous license.
                    if(loadStatus==LoadStatus.FAILED_TO_LOAD){
                        ArcGISRuntimeException ae=mainPortal.getLoadError();
                        Throwable throwable=ae.getCause();
                        String s= throwable.toString();
                    }
                    else if(loadStatus==LoadStatus.LOADED){
                        //If portal is load, would get license info and set it to Environment.
                        PortalInfo portalInfo=mainPortal.getPortalInfo();
                        LicenseInfo mainLicenseInfo=portalInfo.getLicenseInfo();
                        String str=mainLicenseInfo.toJson();
                        ArcGISRuntimeEnvironment.setLicense(mainLicenseInfo);
                    }
                }
                catch (Exception e){
                    // An exception while reading or applying the portal license starts another
                    // load of the same portal.
                    mainPortal.loadAsync();
                }
            }
        });
    }

    /**
     * 关闭右下角属性信息，如：Source：...
     */
    public static void CloseMapViewAttributionTextFunction(MapView mainMapView){
        try {
            mainMapView.setAttributionTextVisible(false);
        }
        catch (Exception e){

        }
    }

    /**
     * 关闭默认的地图背景格网：设置为白色的底，并关闭格网显示
     */
    public static void CloseMapViewBackgroundFunction(MapView mainMapView){
        try {
            BackgroundGrid mainBackgroundGrid=new BackgroundGrid();
            // The fill and line colors are both white and the line width is zero, so no grid lines
            // show against the white background.
            mainBackgroundGrid.setColor(Color.WHITE);
            mainBackgroundGrid.setGridLineColor(Color.WHITE);
            mainBackgroundGrid.setGridLineWidth(0);
            mainMapView.setBackgroundGrid(mainBackgroundGrid);
        }
        catch (Exception e){

        }
    }

    /**
     * 功能：恢复MapView的角度至正北
     */
    public static void ChangeMapViewRotationFunction(MapView mainMapView){
        try {
            // A rotation of 0 degrees puts north up; the change is requested asynchronously and is
            // not awaited.
            mainMapView.setViewpointRotationAsync(0);
        }
        catch (Exception e){

        }
    }

    /**
     * 功能：设置MapView的角度
     */
    public static void ChangeMapViewRotationFunction(MapView mainMapView,double rotation){
        try {
            // The angle is passed through unchanged, in degrees.
            mainMapView.setViewpointRotationAsync(rotation);
        }
        catch (Exception e){

        }
    }

    /**
     * 设置地图比例尺
     *@param mainMapView:指定MapView
     * @param scale:指定比例尺
     */
    public static void ChangeMapViewScaleFunction(MapView mainMapView,double scale){
        try {
            // The scale is the denominator: 5000 means 1:5000, and a smaller number gives a closer
            // view.
            mainMapView.setViewpointScaleAsync(scale);
        }
        catch (Exception e){

        }
    }

    /**
     * 功能：地图放大
     * @param mainMapView:指定MapView
     */
    public static void ChangeMapViewScaleZoomInFunction(MapView mainMapView){
        try {
            double scale=mainMapView.getMapScale();
            // Halving the scale denominator zooms in one step: 1:20000 becomes 1:10000.
            mainMapView.setViewpointScaleAsync(scale*0.5);
        }
        catch (Exception e){

        }
    }

    /**
     * 地图缩小
     * @param mainMapView:指定MapView
     */
    public static void ChangeMapViewScaleZoomOutFunction(MapView mainMapView){
        try {
            double scale=mainMapView.getMapScale();
            // Doubling zooms out one step: 1:10000 becomes 1:20000, so repeated calls change the
            // scale by powers of two.
            mainMapView.setViewpointScaleAsync(scale*2);
        }
        catch (Exception e){

        }
    }

    /**
     * 更改MapView显示范围：指定范围
     * @param mainMapView:指定MapView
     * @param envelope:指定范围
     */
    public static void ChangeMapViewViewpointFunction(MapView mainMapView,Envelope envelope){
        try {
            mainMapView.setViewpointAsync(new Viewpoint(envelope));
        }
        catch (Exception e){

        }
    }

    /**
     * 根据Geometry定位地图至指定范围
     *@param mainMapView:指定MapView
     * @param feature:指定要素
     * @param screenTolerance:线、面要素定位时屏幕上的边距大小
     */
    public static void LocationMapViewByGeometryFunction(MapView mainMapView,Feature feature,int screenTolerance){
        try {
            // Points and multipoints go to their extent with a 0.1 second animation and ignore
            // screenTolerance. Lines, polygons and envelopes are fitted to their extent with
            // screenTolerance pixels of padding. Any other geometry type leaves the view
            // unchanged.
            switch (feature.getGeometry().getGeometryType()){
                case POINT:
                case MULTIPOINT:
                    mainMapView.setViewpointAsync(new Viewpoint(feature.getGeometry().getExtent()),0.1f);
                    break;
                case POLYGON:
                case ENVELOPE:
                case POLYLINE:
                    mainMapView.setViewpointGeometryAsync(feature.getGeometry().getExtent(), screenTolerance);
                    break;
                default:break;
            }
        }
        catch (Exception e){

        }
    }

    /**
     * 将地图定位至指定要素中心
     * @param mainMapView:指定MapView
     * @param feature:指定要素
     * @param screenTolerance:屏幕上的边距大小
     */
    public static void CenterMapViewByGeometryFunction(MapView mainMapView,Feature feature,int screenTolerance){
        try {
            // The center comes from GeometryMethodsClass.GetFeatureCenterFunction, and
            // screenTolerance is passed as the padding around it.
            mainMapView.setViewpointGeometryAsync(GeometryMethodsClass.GetFeatureCenterFunction(feature), screenTolerance);
        }
        catch (Exception e){

        }
    }

    /**
     * 功能：获取基本屏幕上一个点的投影坐标
     *@param mainMapView:指定MapView
     * @param screenPoint:屏幕上一个点
     */
    public static Point GetMapPointFromScreenPointFunction(MapView mainMapView, android.graphics.Point screenPoint){
        // Unlike the view-changing methods, this one does not catch exceptions.
        return mainMapView.screenToLocation(screenPoint);
    }

    /**
     * 功能：获取地图上基于屏幕大小的范围
     * @param mainMapView:指定MapView
     * @param screenPoint:屏幕上一个点
     * @param screenTolerance:屏幕上范围的大小
     */
    public static Envelope GetEnvelopeFromMapPointFunction(MapView mainMapView,android.graphics.Point screenPoint, int screenTolerance){
        Envelope result = null;
        try {
            Point clickPoint = mainMapView.screenToLocation(screenPoint);
            // The pixel tolerance is converted to map units: 10 at 2 map units per
            // density-independent pixel gives 20, so the envelope is 40 by 40 map units centered
            // on the point.
            double mapTolerance = screenTolerance * mainMapView.getUnitsPerDensityIndependentPixel();
            // The envelope is tagged with the map's spatial reference.
            result = new Envelope(clickPoint.getX() - mapTolerance, clickPoint.getY() - mapTolerance,
                    clickPoint.getX() + mapTolerance, clickPoint.getY() + mapTolerance, mainMapView.getMap().getSpatialReference());
        }catch (Exception e){

        }
        // The result is null when any step throws, so callers must check for null before using it.
        return result;
    }
}
