/*
 * One operational or online layer entry from the configuration, holding display settings that load
 * applies to its Layer. load(true) first opens the layer from type and url_or_path, while load()
 * only applies name, opacity, visibility and scale limits to a layer already set.
 */
package midetor.hymn.Config;

import com.esri.arcgisruntime.layers.Layer;

import midetor.hymn.OpenLayers.ILayerResult;
import midetor.hymn.OpenLayers.OpenLayerClass;

import java.util.ArrayList;

public class OperationalLayerItem {
    public String type;
    public String url_or_path;
    public String label;
    public String namefield;
    public String index;
    public Layer layer;
    public boolean visible;
    public float alpha;
    public double minscale;
    public double maxscale;
    /**
     * With islayer false the layer must already be set; with true, the first opened layer replaces
     * it and the settings are applied in the result callback.
     */
    public void load(boolean islayer)
    {
        if (!islayer)
        {
            load();
        }
        else
        {
            try
            {
                OpenLayerClass openLayer = new OpenLayerClass();
                openLayer.OpenLayer(this.url_or_path, this.type, new ILayerResult() {
                    @Override
                    public void getLayer(ArrayList<Layer> layers) {
                        OperationalLayerItem.this.layer = layers.get(0);
                        OperationalLayerItem.this.load();
                    }
                });
            }
            catch (Exception e)
            {

            }
        }
    }
    public void load()
    {
        // Setting the name to index is what lets ConfigItem find this entry by layer name.
        layer.setName(index);
        layer.setOpacity(alpha);
        layer.setVisible(visible);
        // -1 marks a limit absent from the configuration; any value above -1, including 0, is
        // applied.
        if(maxscale>-1) {
            layer.setMaxScale(maxscale);
        }
        if(minscale>-1) {
            layer.setMinScale(minscale);
        }
    }
}
