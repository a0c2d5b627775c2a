/*
 * Opens a geodatabase file as layers and loads the first one as a feature layer. Once its feature
 * table has loaded, it checks whether geometry can be edited, runs a text search and fetches
 * legend entries. Every step is asynchronous, so each later step sits inside the callback of the
 * one before and runs only after that step finishes.
 */
package midetor.hymn.Testing;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.LegendInfo;
import com.esri.arcgisruntime.symbology.Symbol;

import midetor.hymn.MapQuery.IQueryResult;
import midetor.hymn.MapQuery.MapQueryClass;
import midetor.hymn.OpenLayers.ILayerResult;
import midetor.hymn.OpenLayers.LayerType;
import midetor.hymn.OpenLayers.OpenLayerClass;

import java.util.ArrayList;
import java.util.List;

public class TestEditClass {

    public TestEditClass(){
        final OpenLayerClass openLayerClass = new OpenLayerClass();
        openLayerClass.OpenLayer("/sdcard/Hymn/operation_edit/EditData.geodatabase", LayerType.FILE_GEODATABASE, new ILayerResult() {
            @Override
            public void getLayer(ArrayList<Layer> layers) {
                // Assumes at least one layer came back and that the first one is a FeatureLayer;
                // an empty list or another layer type throws here. The local is final because the
                // inner listeners read it.
                final FeatureLayer featureLayer = (FeatureLayer)layers.get(0);
                //加载FeatureLayer
                featureLayer.loadAsync();
                //要素表加载完成事件
                featureLayer.getFeatureTable().addDoneLoadingListener(new Runnable() {
                    // Work that needs a loaded table goes in this callback rather than after
                    // loadAsync, because loadAsync returns before loading ends.
                    @Override
                    public void run() {
                        //编辑模式
                        boolean canEditGeometry = featureLayer.getFeatureTable().canEditGeometry();

                        //查询
                        final MapQueryClass mapQueryClass = new MapQueryClass();
                        // Results come back through getQuery and are read from mapQueryClass,
                        // which is final so the callback can reach it.
                        mapQueryClass.Search(featureLayer, "大武口区", new IQueryResult() {
                            @Override
                            public void getQuery() {
                                // Assumes the search returned at least one result.
                                MapQueryClass.MapQueryResult mapQueryResult = mapQueryClass.getMapQueryResult().get(0);
                            }
                        });

                        // Legend entries are fetched separately; each one carries a name and the
                        // symbol drawn for it.
                        final ListenableFuture<List<LegendInfo>> listListenableFuture = featureLayer.fetchLegendInfosAsync();
                        listListenableFuture.addDoneListener(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // get does not wait here, because the done listener fires
                                    // after the future completes; a failed fetch makes it throw,
                                    // and that exception lands in the catch below.
                                    List<LegendInfo> legendInfos = listListenableFuture.get();
                                    for (LegendInfo legendInfo : legendInfos) {
                                        String legendName = legendInfo.getName();
                                        Symbol aSymbol = legendInfo.getSymbol();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });

                    }
                });
            }
        });


    }
}
