/*
 * One basemap layer source; load opens type and url_or_path through OpenLayerClass and stores the
 * layer the result delivers.
 */
package midetor.hymn.Config;

import com.esri.arcgisruntime.layers.Layer;

import midetor.hymn.OpenLayers.ILayerResult;
import midetor.hymn.OpenLayers.OpenLayerClass;

import java.util.ArrayList;

public class BaseLayerItem {
    public String type;
    public String url_or_path;
    public Layer layer;
    public void load(){
        OpenLayerClass openLayer=new OpenLayerClass();
        openLayer.OpenLayer(url_or_path, type, new ILayerResult() {
            @Override
            public void getLayer(ArrayList<Layer> layers) {
                // Only the first delivered layer is kept; any others are dropped.
                layer=layers.get(0);
            }
        });
    }
}
