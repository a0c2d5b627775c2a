/*
 * Adds display and lookup operations on a live map to the parsed map configuration. displayMap
 * builds an ArcGISMap from the default basemap, opens all file layers in one batch, links each
 * loaded layer to the operational entry whose index equals its name, and calls IConfig.Config when
 * the count of finished layers reaches the batch size. The label, name-field and selection helpers
 * walk the file entries and online entries, so they rely on that linking. displayRasterBasemap and
 * displayVectorBasemap swap the basemap on the shared mainArcGISMap, creating it if none exists.
 */
package midetor.hymn.Config;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.RasterLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.OpenLayers.ILayerResult;
import midetor.hymn.OpenLayers.OpenLayersClass;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ConfigItem extends MapItem
{
    /**
     * Number of layers in the current displayMap batch that have finished loading; reset to zero
     * when the batch result arrives.
     */
    private int config_count=0;
    public ConfigItem()
    {
    }

    /**
     * create starts from the parser's current event, so tags before that point are not read.
     */
    public ConfigItem(XmlPullParser parser)
    {
        super.create(parser);
    }

    /**
     * Reuses mainArcGISMap if it exists, keeping its operational layers; the basemap is the one
     * with the fixed label, or null if no basemap has it.
     */
    public ArcGISMap displayRasterBasemap()
    {
        if(mainArcGISMap==null)
        {
            mainArcGISMap=new ArcGISMap();
        }
        Basemap mainRasterBasemap=super.getBasemap("影像");
        mainArcGISMap.setBasemap(mainRasterBasemap);
        return mainArcGISMap;
    }
    /**
     * Same as displayRasterBasemap but looks up the other fixed label.
     */
    public ArcGISMap displayVectorBasemap(){
        if(mainArcGISMap==null){
            mainArcGISMap=new ArcGISMap();
        }
        Basemap mainVectorBasemap=super.getBasemap("矢量");
        mainArcGISMap.setBasemap(mainVectorBasemap);
        return mainArcGISMap;
    }
    /**
     * Always makes a new map on the default basemap, so a map set earlier by the display basemap
     * methods is replaced.
     */
    public void displayMap(MapView mapView,IConfig iConfig){
        try {
        mainArcGISMap=new ArcGISMap(getBasemap());
        mapView.setMap(mainArcGISMap);
        OpenLayersClass openLayersClass=new OpenLayersClass();
        openLayersClass.OpenLayers(filelayers, new ILayerResult() {
            @Override
            public void getLayer(ArrayList<Layer> layers) {
                // Each result replaces both lists, so MapItem's lazy getters return this batch
                // from then on.
                featureLayers=new ArrayList<>();
                canListLayers=new ArrayList<>();
                config_count=0;
                for (Layer layer:layers){
                    canListLayers.add(layer);
                    if(layer instanceof FeatureLayer){
                        featureLayers.add((FeatureLayer) layer);
                    }
                    layer.addDoneLoadingListener(new Runnable() {
                            @Override
                            public void run() {
                                config_count++;
                                // The layer name is matched against each entry's index. A matching
                                // entry takes the layer, applies its own settings, then copies
                                // type and path from its file item, which keeps the layer.
                                String resultName=layer.getName();
                                if(layer instanceof RasterLayer){
                                    resultName=((RasterLayer)(layer)).getName();
                                }
                                for (FileLayerItem fileLayerItem:filelayers){
                                    for(OperationalLayerItem oLayerItem:fileLayerItem.operationalLayerItems){
                                        // Every entry with a matching index takes the layer; the
                                        // loop does not stop at the first match.
                                        if(oLayerItem.index.equals(resultName)) {
                                            oLayerItem.layer=layer;
                                            oLayerItem.load();
                                            oLayerItem.type=fileLayerItem.type;
                                            oLayerItem.url_or_path=fileLayerItem.url_or_path;
                                            fileLayerItem.layers.add(layer);
                                        }
                                    }
                                }
                                // With 3 layers the third finished listener calls Config. An empty
                                // batch registers no listener, so Config is never called.
                                if(config_count==canListLayers.size()){
                                    iConfig.Config();
                                }
                            }
                        }
                    );
                }
                int valueCount=canListLayers.size();
                // Adds in reverse result order, so the first layer in the result ends up last in
                // the operational layer list.
                for(int i=valueCount-1;i>-1;i--){
                    LayerList mainLayerList=mainArcGISMap.getOperationalLayers();
                    mainLayerList.add(canListLayers.get(i));
                }
            }
        });
    }
    catch (Exception e)
    {
        e.getCause();
    }
    }
    /**
     * Online entries are checked after file entries and each match overwrites the result, so the
     * last match wins; returns an empty string when no index equals the layer name.
     */
    public String getOperationLayerLabel(Layer arcgisLayer){
        String result="";
        for(FileLayerItem layerItem: filelayers){
            for(OperationalLayerItem opelayer:layerItem.operationalLayerItems){
                if(arcgisLayer.getName().equals(opelayer.index)){
                    result=opelayer.label;
                }
            }
        }
        for(OperationalLayerItem opelayer:onlinelayers){
            if(arcgisLayer.getName().equals(opelayer.index)){
                result=opelayer.label;
            }
        }
        return result;
    }
    /**
     * Returns the label of the first basemap marked default, or null when none is.
     */
    public String getDefaultBasemapLabel(){
        String result=null;
        for(BaseMapItem item:basemaps){
            if(item.default_basemap){
                result=item.label;
                break;
            }
        }
        return result;
    }
    /**
     * The configured extent is used only when use_extent is true; otherwise the target geometry of
     * the map's initial viewpoint is cast to Envelope, which needs mainArcGISMap to exist.
     */
    public Envelope getFullExtent(){
        if(full_extent !=null&&use_extent==true){
            return full_extent;
        }else{
            return (Envelope) mainArcGISMap.getInitialViewpoint().getTargetGeometry();
        }
    }
    /**
     * The configured initial extent is used only when use_extent is set. Otherwise this behaves
     * like getFullExtent.
     */
    public Envelope getInitialExtent(){
        if(initial_extent !=null&&use_extent==true){
            return initial_extent;
        }else{
            return (Envelope) mainArcGISMap.getInitialViewpoint().getTargetGeometry();
        }
    }
    /**
     * Clears selections on feature layers linked to file entries and on each online entry's layer;
     * an exception ends the loops and is discarded.
     */
    public void clearLayerSelect(){
        try {
            for (FileLayerItem fileLayerItem : filelayers) {
                for (Layer layer : fileLayerItem.layers) {
                    if (layer instanceof FeatureLayer) {
                        ((FeatureLayer) layer).clearSelection();
                    }
                }
            }
            for (OperationalLayerItem item:onlinelayers){
                if(item.layer instanceof FeatureLayer){
                    ((FeatureLayer)(item.layer)).clearSelection();
                }
            }
        }catch (Exception e){
        }
    }
    /**
     * After displayMap this is the feature layer list filled by its load result.
     */
    public List<FeatureLayer> getCanTotalQueryLayers(){
        return super.getFeatureLayers();
    }
    /**
     * Same lookup as getOperationLayerLabel but returns namefield; online entries win over file
     * entries and no match yields an empty string.
     */
    public String getFeatureLayerLabelField(FeatureLayer featureLayer){
        String result="";
        for(FileLayerItem layerItem: filelayers){
            for(OperationalLayerItem opelayer:layerItem.operationalLayerItems){
                if(featureLayer.getName().equals(opelayer.index)){
                    result=opelayer.namefield;
                }
            }
        }
        for(OperationalLayerItem opelayer:onlinelayers){
            if(featureLayer.getName().equals(opelayer.index)){
                result=opelayer.namefield;
            }
        }
        return result;
    }

}
