/*
 * Turns a file path or service URL, plus a layer type given as a LayerType or its exact name, into
 * ArcGIS layers and hands them to an ILayerResult callback. Each OpenLayer call replaces the
 * shared url, result list and callback fields and then builds layers for the chosen type.
 * Geodatabases and mobile map packages are loaded first and delivered from a done-loading
 * listener; every other supported type is built and delivered at once. Because the listeners use
 * the shared fields, a caller should wait for the callback before calling OpenLayer again.
 * getLayerResult returns the same list that the callback received.
 */
package midetor.hymn.OpenLayers;

import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.RasterLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.raster.ImageServiceRaster;
import com.esri.arcgisruntime.raster.MosaicDatasetRaster;
import com.esri.arcgisruntime.raster.Raster;

import midetor.hymn.Methods.TianDiTuMethodsClass;

import java.util.ArrayList;
import java.util.List;

/**
 *  Open Layer
 */
public class OpenLayerClass {
    public String url;
    /**
     * The name is mapped through getType, so an unknown name becomes OTHER and no callback is
     * made.
     */
    public void OpenLayer(String urlOrPath,String layerTypeStr, ILayerResult layerReturn){
        LayerType layerType=getType(layerTypeStr);
        OpenLayer(urlOrPath,layerType,layerReturn);
    }
    /**
     * The fields are set before the switch, so a null layerType throws a NullPointerException only
     * after the previous result list and callback have been replaced.
     */
    public void OpenLayer(String urlOrPath,LayerType layerType, ILayerResult layerReturn){

        // A new list is made on every call, so layers from an earlier call are no longer reachable
        // through getLayerResult.
        mainLayerResult=new ArrayList<Layer>();
        mainLayerReturn=layerReturn;
        url=urlOrPath;
        switch (layerType){
            case FILE_TPK://TPK
                // The tile cache is read straight from the local file path.
                TileCache vTileCache = new TileCache(urlOrPath);
                ArcGISTiledLayer mainArcGISTiledLayer=new ArcGISTiledLayer(vTileCache);
                mainLayerResult.add(mainArcGISTiledLayer);
                // For this type and the other types that need no load, the callback runs before
                // OpenLayer returns.
                mainLayerReturn.getLayer(mainLayerResult);
                break;
            case FILE_VTPK://VTPK
            case URL_VTPK://URL Vector Tile
                // The same constructor serves both a local package path and a service URL.
                ArcGISVectorTiledLayer mainArcGISVectorTiledLayer=new ArcGISVectorTiledLayer(urlOrPath);
                mainLayerResult.add(mainArcGISVectorTiledLayer);
                mainLayerReturn.getLayer(mainLayerResult);
                break;
            case FILE_GEODATABASE://Geodatabase
                Geodatabase mainGeodatabase=new Geodatabase(urlOrPath);
                // Layers are delivered only once the load is done, so the callback comes from the
                // done-loading listener and not from this call.
                mainGeodatabase.loadAsync();
                mainGeodatabase.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        // Each table of the geodatabase becomes one FeatureLayer, in table order;
                        // a geodatabase with no tables delivers an empty list.
                        List <GeodatabaseFeatureTable> results=mainGeodatabase.getGeodatabaseFeatureTables();
                        for (GeodatabaseFeatureTable value:results
                                ) {
                            FeatureLayer valueFL=new FeatureLayer(value);
                            mainLayerResult.add(valueFL);
                        }
                        mainLayerReturn.getLayer(mainLayerResult);
                    }
                });
                break;
            case FILE_MMPK_BASEMAP://本地MMPK BaseMap
                MobileMapPackage mainMobileMapPackageB=new MobileMapPackage(urlOrPath);
                mainMobileMapPackageB.loadAsync();
                mainMobileMapPackageB.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        //Get all maps in MMPK
                        List<ArcGISMap> mainArcGISMapL=mainMobileMapPackageB.getMaps();
                        for (ArcGISMap mainArcGISMap:mainArcGISMapL
                                ) {
                            // Base layers from every map in the package are gathered into one
                            // list, in map order.
                            Basemap mainBasemap=mainArcGISMap.getBasemap();
                            LayerList mainBaseLayers=mainBasemap.getBaseLayers();
                            for (Layer mainLayer:mainBaseLayers
                                    ) {
                                mainLayerResult.add(mainLayer);
                            }
                            //Detach the layers from the map so they can be added elsewhere
                            for (int i=mainBaseLayers.size()-1;i>-1;i--){
                                // Indices run from last to first, so each removal leaves the lower
                                // indices valid: with three layers, 2, 1 and then 0 are removed.
                                mainBasemap.getBaseLayers().remove(i);
                            }
                        }
                        mainLayerReturn.getLayer(mainLayerResult);
                    }
                });
                break;
            case FILE_MMPK_OPERATIONALLAYER://本地MMPK OperationalLayer
                MobileMapPackage mainMobileMapPackageO=new MobileMapPackage(urlOrPath);
                mainMobileMapPackageO.loadAsync();
                mainMobileMapPackageO.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        //Get all maps in MMPK
                        List<ArcGISMap> mainArcGISMapL=mainMobileMapPackageO.getMaps();
                        for (ArcGISMap mainArcGISMap:mainArcGISMapL
                                ) {
                            // Operational layers are gathered in the same way as the base layers
                            // above, then removed from their map in the same reverse order.
                            LayerList mainMMPKLL=mainArcGISMap.getOperationalLayers();
                            for (Layer mainLayer:mainMMPKLL
                                    ) {
                                mainLayerResult.add(mainLayer);
                            }
                            //Detach the layers from the map so they can be added elsewhere
                            for (int i=mainMMPKLL.size()-1;i>-1;i--){
                                mainArcGISMap.getOperationalLayers().remove(i);
                            }
                        }
                        mainLayerReturn.getLayer(mainLayerResult);
                    }
                });
                break;
            case FILE_RASTER://Raster
                Raster raster=new Raster(urlOrPath);
                RasterLayer mainRasterLayer=new RasterLayer(raster);
                // The layer name is the text after the last slash: /data/dem.tif gives dem.tif,
                // and a path with no slash keeps its whole text because lastIndexOf returns -1.
                String rasterName=urlOrPath.substring(urlOrPath.lastIndexOf("/")+1);
                mainRasterLayer.setName(rasterName);
                mainLayerResult.add(mainRasterLayer);
                mainLayerReturn.getLayer(mainLayerResult);
                break;
            case FILE_MOSAICDATASETRASTER://MosaicDatasetRaster
                // One RasterLayer is made for each raster name in the mosaic dataset; a dataset
                // with no names delivers an empty list.
                List<String> mainMosaicDatasetRasterNames=MosaicDatasetRaster.getNames(urlOrPath);
                for (String name:mainMosaicDatasetRasterNames) {
                    MosaicDatasetRaster mainMosaicDatasetRaster=new MosaicDatasetRaster(urlOrPath,name);
                    RasterLayer mainMDRasterLayer=new RasterLayer(mainMosaicDatasetRaster);
                    mainLayerResult.add(mainMDRasterLayer);
                }
                mainLayerReturn.getLayer(mainLayerResult);
                break;
            case URL_MAPSERVICECACHE://URL Cache map service
                ArcGISTiledLayer mainArcGISTiledLayerURL=new ArcGISTiledLayer(urlOrPath);
                mainLayerResult.add(mainArcGISTiledLayerURL);
                mainLayerReturn.getLayer(mainLayerResult);
                break;
            case URL_FEATURESERVICE://URL Feature layer
                ServiceFeatureTable mainServiceFeatureTable=new ServiceFeatureTable(urlOrPath);
                FeatureLayer mainFeatureLayer=new FeatureLayer(mainServiceFeatureTable);
                mainLayerResult.add(mainFeatureLayer);
                mainLayerReturn.getLayer(mainLayerResult);
                break;
            case URL_IMAGESERVICE://URL Image service
                ImageServiceRaster mainImageServiceRaster=new ImageServiceRaster(urlOrPath);
                RasterLayer mainImageServiceRasterLayer=new RasterLayer(mainImageServiceRaster);
                mainLayerResult.add(mainImageServiceRasterLayer);
                mainLayerReturn.getLayer(mainLayerResult);
                break;
            case URL_MAPSERVICENOCACHE://URL No Cache map service
                // This layer draws the service's dynamically rendered images rather than cached
                // tiles.
                ArcGISMapImageLayer mainMapImageLayer=new ArcGISMapImageLayer(urlOrPath);
                mainLayerResult.add(mainMapImageLayer);
                mainLayerReturn.getLayer(mainLayerResult);
                break;
            case TIAN_DI_TU:
                // The path or URL is passed unchanged to TianDiTuMethodsClass, which builds the
                // web tiled layer.
                WebTiledLayer webTiledLayer= TianDiTuMethodsClass.CreateTianDiTuTiledLayer(urlOrPath);
                mainLayerResult.add(webTiledLayer);
                mainLayerReturn.getLayer(mainLayerResult);
                break;
            // OTHER ends up here: no layer is built and the callback is never called.
            default:break;
        }
    }

    private LayerType getType(String type){
        LayerType layerType=LayerType.OTHER;
        // Matching is exact and case-sensitive: FILE_TPK maps to FILE_TPK, while file_tpk falls to
        // OTHER. A null name makes the string switch throw a NullPointerException.
        switch (type){
            case "FILE_TPK":
                layerType=LayerType.FILE_TPK;
                break;
            case "FILE_VTPK":
                layerType=LayerType.FILE_VTPK;
                break;
            case "FILE_GEODATABASE":
                layerType=LayerType.FILE_GEODATABASE;
                break;
            case "FILE_MMPK_BASEMAP":
                layerType=LayerType.FILE_MMPK_BASEMAP;
                break;
            case "FILE_MMPK_OPERATIONALLAYER":
                layerType=LayerType.FILE_MMPK_OPERATIONALLAYER;
                break;
            case "FILE_RASTER":
                layerType=LayerType.FILE_RASTER;
                break;
            case "FILE_MOSAICDATASETRASTER":
                layerType=LayerType.FILE_MOSAICDATASETRASTER;
                break;
            case "URL_VTPK":
                layerType=LayerType.URL_VTPK;
                break;
            case "URL_MAPSERVICECACHE":
                layerType=LayerType.URL_MAPSERVICECACHE;
                break;
            case "URL_FEATURESERVICE":
                layerType=LayerType.URL_FEATURESERVICE;
                break;
            case "URL_MAPSERVICENOCACHE":
                layerType=LayerType.URL_MAPSERVICENOCACHE;
                break;
            case "URL_IMAGESERVICE":
                layerType=LayerType.URL_IMAGESERVICE;
                break;
            case "TIAN_DI_TU":
                layerType=LayerType.TIAN_DI_TU;
                break;
            default:break;
        }
        return layerType;
    }
    protected ArrayList<Layer> mainLayerResult;
    protected ILayerResult mainLayerReturn;
    /**
     * Returns the list from the latest call; for geodatabase and package types it stays empty
     * until the load finishes.
     */
    public ArrayList<Layer> getLayerResult(){
        return mainLayerResult;
    }
}
