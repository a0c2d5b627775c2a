/*
 * A labelled basemap, possibly marked default, built from its layer items on first request and
 * cached after that.
 */
package midetor.hymn.Config;

import com.esri.arcgisruntime.mapping.Basemap;

import java.util.ArrayList;
import java.util.List;

public class BaseMapItem {
    public String label;
    public boolean default_basemap;
    public List<BaseLayerItem> baseLayerItems=new ArrayList<>();
    public Basemap basemap;
    public Basemap getBasemap(){
        if(basemap==null) {
            // The last item becomes the base layer and the rest are added from second-last to
            // first; items A, B, C give base C, then B, then A. At least one item is required.
            basemap = new Basemap(baseLayerItems.get(baseLayerItems.size() - 1).layer);
            if (baseLayerItems.size() > 1) {
                for (int i = baseLayerItems.size() - 2; i > -1; i--) {
                    basemap.getBaseLayers().add(baseLayerItems.get(i).layer);
                }
            }
        }
        return basemap;
    }
}
