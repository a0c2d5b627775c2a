/*
 * Builds the ArcGIS map shown in the activity's map view and wires its widgets. The constructor
 * attaches an empty map, then initMapResource sets the runtime license, fills the basemap with
 * Google or TianDiTu tile layers according to the "basemap" parameter, and centers the view. It
 * also adds a compass and connects the location toggle to the static AMapGPSUtil. Every view comes
 * from the ResourceConfig passed in, so that object must already have found its views. A
 * screenshot path exports the map view to a bitmap, then a background task writes it as a PNG
 * under external storage and reports the result with toasts.
 */
package com.midetor.gisxy.collector.BaseWidgetView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaActionSound;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.midetor.gisxy.collector.Map.Location.AMapGPSUtil;
import com.midetor.gisxy.collector.Map.MoreMapLayer.GoogleMapLayer.GoogleImageTiledLayer;
import com.midetor.gisxy.collector.Map.MoreMapLayer.TianDiTuLayer.TianDiTuLayer;
import com.midetor.gisxy.collector.Map.MoreMapLayer.TianDiTuLayer.TianDiTuLayerInfo;
import com.midetor.gisxy.collector.R;
import com.midetor.gisxy.collector.UserLogin.Constant;
import com.midetor.gisxy.collector.Utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class MapManager {

    private static String TAG = "MapManager";

    /**
     * These three fields are filled only in the TianDiTu branch of initMapResource and stay null
     * when the Google basemap is chosen.
     */
    public TianDiTuLayer tdtImageLayer;
    public TianDiTuLayer tdtTerrainLayer;
    public TianDiTuLayer tdtVectorLayer;

    private Context context = null;
    private ArcGISMap map = null;
    private ResourceConfig resourceConfig = null;
    private ConfigEntity configEntity = null;

    public MapManager(Context context, ResourceConfig resourceConfig, ConfigEntity ce) {

        this.context = context;
        this.resourceConfig = resourceConfig;
        this.configEntity = ce;
        // 初始化地图
        this.map = new ArcGISMap();
        // The map must be attached before initMapResource runs, because every layer is added
        // through mapView.getMap().getBasemap() rather than through the map field.
        this.resourceConfig.mapView.setMap(this.map);
        initMapResource();

    }

    /**
     * Reads the "basemap" entry from Constant.getParams(), which must be present because calling
     * equals on a missing value throws. Only the two exact strings are handled, and any other
     * value leaves the basemap with no base layers.
     */
    private void initMapResource() {

        //设置ArcGIS运行环境的地图许可

        try {
            // Errors while setting or reading the license are caught and ignored, so a bad key
            // does not stop the layers and widgets below from being set up.
            ArcGISRuntimeEnvironment.setLicense(configEntity.getRuntimrKey());
            ArcGISRuntimeEnvironment.getAPIVersion();
            ArcGISRuntimeEnvironment.getLicense().getLicenseLevel().name();
        }
        catch(Exception e){}

        final String basemapType = Constant.getParams().get("basemap");

        //加载地图数据
        if(basemapType.equals("Google地图")){
            // Caching is switched through static fields, so the setting and the cache path apply
            // to every GoogleImageTiledLayer, not only the ones created here.
            GoogleImageTiledLayer.isCache = false;
            GoogleImageTiledLayer.cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CollectorMap/TitlCache/";
            //加载Google矢量地图
            GoogleImageTiledLayer googleVectorLayer = new GoogleImageTiledLayer(GoogleImageTiledLayer.MapType.VECTOR,GoogleImageTiledLayer.buildTileInfo(),GoogleImageTiledLayer.FullExtent);
            googleVectorLayer.setName("Google矢量");
            googleVectorLayer.setVisible(false);
            // Base layers draw in list order. The visible image layer therefore sits under the
            // label layer added after it, while the vector and terrain layers start hidden.
            resourceConfig.mapView.getMap().getBasemap().getBaseLayers().add(googleVectorLayer);
            //加载Google影像地图
            GoogleImageTiledLayer googleImageLayer = new GoogleImageTiledLayer(GoogleImageTiledLayer.MapType.IMAGE,GoogleImageTiledLayer.buildTileInfo(),GoogleImageTiledLayer.FullExtent);
            googleImageLayer.setName("Google影像");
            googleImageLayer.setVisible(true);
            resourceConfig.mapView.getMap().getBasemap().getBaseLayers().add(googleImageLayer);
            //加载Google标注图层
             GoogleImageTiledLayer googleLabelLayer = new GoogleImageTiledLayer(GoogleImageTiledLayer.MapType.ROAD,GoogleImageTiledLayer.buildTileInfo(),GoogleImageTiledLayer.FullExtent);
            googleLabelLayer.setName("Google标注");
            googleLabelLayer.setVisible(true);
            resourceConfig.mapView.getMap().getBasemap().getBaseLayers().add(googleLabelLayer);
            //加载Google地形图
         GoogleImageTiledLayer googleTerrainLayer = new GoogleImageTiledLayer(GoogleImageTiledLayer.MapType.TERRAIN,GoogleImageTiledLayer.buildTileInfo(),GoogleImageTiledLayer.FullExtent);
            googleTerrainLayer.setName("Google地形");
            googleTerrainLayer.setVisible(false);
            resourceConfig.mapView.getMap().getBasemap().getBaseLayers().add(googleTerrainLayer);

        }else if(basemapType.equals("天地图")){
            // This is the same static cache switch as in the Google branch, applied here to
            // TianDiTuLayer.
            TianDiTuLayer.isCache = false;
            TianDiTuLayer.cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CollectorMap/TitlCache/";
            // Each layer gets its own TianDiTuLayerInfo. The info returned by initwithlayerType
            // supplies the tile scheme and extent to the constructor, and it is then also attached
            // with setLayerInfo.
            TianDiTuLayerInfo tdtInfo_vector = new TianDiTuLayerInfo();
            TianDiTuLayerInfo tdtVector = tdtInfo_vector.initwithlayerType(TianDiTuLayerInfo.TianDiTuLayerType.TDT_VECTOR, TianDiTuLayerInfo.TianDiTuSpatialReferenceType.TDT_2000);
            tdtVectorLayer = new TianDiTuLayer(tdtVector.getTileInfo(),tdtVector.getFullExtent());
            tdtVectorLayer.setLayerInfo(tdtVector);
            tdtVectorLayer.setName("天地图矢量");
            tdtVectorLayer.setVisible(false);
            resourceConfig.mapView.getMap().getBasemap().getBaseLayers().add(tdtVectorLayer);

            TianDiTuLayerInfo tdtInfo_img= new TianDiTuLayerInfo();
            TianDiTuLayerInfo tdtImage = tdtInfo_img.initwithlayerType(TianDiTuLayerInfo.TianDiTuLayerType.TDT_IMAGE, TianDiTuLayerInfo.TianDiTuSpatialReferenceType.TDT_2000);
            tdtImageLayer = new TianDiTuLayer(tdtImage.getTileInfo(),tdtImage.getFullExtent());
            tdtImageLayer.setVisible(true);
            tdtImageLayer.setLayerInfo(tdtImage);
            tdtImageLayer.setName("天地图影像");
            resourceConfig.mapView.getMap().getBasemap().getBaseLayers().add(tdtImageLayer);

            TianDiTuLayerInfo tdtInfo_ter = new TianDiTuLayerInfo();
            TianDiTuLayerInfo tdtTer = tdtInfo_ter.initwithlayerType(TianDiTuLayerInfo.TianDiTuLayerType.TDT_TERRAIN, TianDiTuLayerInfo.TianDiTuSpatialReferenceType.TDT_2000);
            tdtTerrainLayer = new TianDiTuLayer(tdtTer.getTileInfo(),tdtTer.getFullExtent());
            tdtTerrainLayer.setVisible(false);
            tdtTerrainLayer.setLayerInfo(tdtTer);
            tdtTerrainLayer.setName("天地图地形");
            resourceConfig.mapView.getMap().getBasemap().getBaseLayers().add(tdtTerrainLayer);

            TianDiTuLayerInfo tdtInfo = new TianDiTuLayerInfo();
            // The label layer uses the overload that also takes a language, TDT_CN, and is held
            // only in a local. It is added last so that it draws above the visible image layer.
            TianDiTuLayerInfo tdtLabel = tdtInfo.initwithlayerType(TianDiTuLayerInfo.TianDiTuLayerType.TDT_IMAGE, TianDiTuLayerInfo.TianDiTuLanguageType.TDT_CN, TianDiTuLayerInfo.TianDiTuSpatialReferenceType.TDT_2000);
            TianDiTuLayer tianDiTuLabelLayer = new TianDiTuLayer(tdtLabel.getTileInfo(),tdtLabel.getFullExtent());
            tianDiTuLabelLayer.setVisible(true);
            tianDiTuLabelLayer.setLayerInfo(tdtLabel);
            tianDiTuLabelLayer.setName("天地图标注");
            resourceConfig.mapView.getMap().getBasemap().getBaseLayers().add(tianDiTuLabelLayer);

        }

        Envelope map_extent = new Envelope(-16777216, -16777216, 16777216, 16777216, SpatialReference.create(102100));
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 2);
        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(80, 200, 0, 0), null);
        fillSymbol.setOutline(lineSymbol);

        Envelope initEnvelope = new Envelope( 73.4517, 18.1635, 134.9755, 53.5314, SpatialReference.create(4490));
        Point startPoint = new Point(108.2323223,34.6186465,SpatialReference.create(4490));
        // The view is centered on the start point at scale 8e7. The call is asynchronous and its
        // result is not awaited, so setup continues while the view may still be moving.
        resourceConfig.mapView.setViewpointCenterAsync(startPoint, 8e7);

        resourceConfig.mapView.setMagnifierEnabled(false);
        resourceConfig.mapView.setCanMagnifierPanMap(false);
        //去除底部水印
        resourceConfig.mapView.setAttributionTextVisible(false);
        //加入双向漫游
        resourceConfig.mapView.setWrapAroundMode(WrapAroundMode.ENABLE_WHEN_SUPPORTED);


        //指南针
        final Compass mCompass = new Compass(context, null, resourceConfig.mapView);
        mCompass.setClickable(true);
        //手动将指南针添加到视图
        resourceConfig.compassView.addView(mCompass);
        // Tapping the compass resets the map rotation to north-up, sets the compass angle to zero
        // and hides the compass.
        mCompass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resourceConfig.mapView.setViewpointRotationAsync(0);
                mCompass.setRotationAngle(0);
                mCompass.setVisibility(View.GONE);
            }
        });

        //格式化地图比例尺
        final DecimalFormat df = new DecimalFormat("###");
        String result = df.format(resourceConfig.mapView.getMapScale());
        resourceConfig.mapView.addMapScaleChangedListener(new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                String result = df.format(resourceConfig.mapView.getMapScale());
            }
        });

        // AMapGPSUtil is configured through static fields, so this manager's context and map view
        // replace any that were set earlier; the toggle below then drives the same static utility.
        AMapGPSUtil.context = context;
        AMapGPSUtil.mapView = resourceConfig.mapView;
        AMapGPSUtil.initLocation();

        MapConfigInfo.dmUserLocationManager = new DMUserLocationManager(context, resourceConfig.mapView);

        resourceConfig.togbtnLocation.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        // Checking the toggle starts location updates and unchecking it stops
                        // them. Each change also shows a short toast and swaps the button
                        // background between the on and off drawables.
                        if (isChecked) {
                            ToastUtils.showShort(context, "定位开");
                            resourceConfig.togbtnLocation.setBackgroundResource(R.drawable.ic_location_btn_on);
                            //开始定位
                            AMapGPSUtil.startLocation();
                        } else {
                            ToastUtils.showShort(context, "定位关");
                            resourceConfig.togbtnLocation.setBackgroundResource(R.drawable.ic_location_btn_off);
                            AMapGPSUtil.stopLocation();
                        }
                    }

                });

    }


    /**
     * The export runs asynchronously. In the done listener, get() rethrows any export failure,
     * which is then reported by toast and log instead of being saved. On success a shutter sound
     * plays and a new SaveImageTask writes the PNG in AsyncTask's background.
     */
    private void captureScreenshotAsync() {

        // export the entire MapView
        final ListenableFuture<Bitmap> export = resourceConfig.mapView.exportImageAsync();
        export.addDoneListener(new Runnable() {
            @Override
            public void run() {

                try {
                    final Bitmap currentMapImage = export.get();

                    MediaActionSound sound = new MediaActionSound();
                    sound.play(MediaActionSound.SHUTTER_CLICK);
                    Log.d(TAG, "Captured the image!!");

                    MapManager.SaveImageTask saveImageTask = new MapManager.SaveImageTask();
                    saveImageTask.execute(currentMapImage);

                } catch (Exception e) {
                    Toast.makeText(context, "截屏失败" + e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "截屏失败" + e.getMessage());
                }
            }
        });
    }

    /**
     * A null File means failure: doInBackground turns exceptions into null, and onPostExecute
     * picks the toast from that value. An AsyncTask can run only once, so a fresh instance is
     * needed for each capture.
     */
    private class SaveImageTask extends AsyncTask<Bitmap,Void,File> {
        @Override
        protected void onPreExecute() {
            Toast.makeText(context, "保存截屏",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        protected File doInBackground(Bitmap... mapBitmap) {
            try {
                return saveToFile(mapBitmap[0]);
            } catch (Exception e) {
                Log.e(TAG, "保存截屏" + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            Toast.makeText(context, file != null ? "截屏完成" : "截屏失败",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when the screenshot folder neither exists nor can be created. Write errors are
     * thrown to the caller, where SaveImageTask also turns them into null.
     */
    private File saveToFile(Bitmap bitmap) throws IOException {
        File file = null;
        // The millisecond timestamp keeps names distinct; for example, 12345 gives
        // map_export_image12345.png. Two saves in the same millisecond would open the same file
        // and the second would overwrite the first.
        String fileName = "map_export_image" + System.currentTimeMillis() + ".png";

        File root = Environment.getExternalStorageDirectory();
        // The ws_folder string is appended directly to the storage root path, so it needs its own
        // leading separator.
        File fileDir = new File(root.getAbsolutePath() + context.getString(R.string.ws_folder) + "/screenshot/");

        boolean isDirectoryCreated = fileDir.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = fileDir.mkdirs();
        }
        if (isDirectoryCreated) {
            file = new File(fileDir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        }
        return file;
    }
}
