// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.MobileMapPackage: here a
// package file is a SQLite file like a stand-in geodatabase, and gives one map whose operational layers are its
// feature tables, in creation order.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.AbstractLoadable;
import com.esri.arcgisruntime.loadable.LoadStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MobileMapPackage extends AbstractLoadable {
    private final String path;
    private final List<ArcGISMap> maps = new ArrayList<>();

    public MobileMapPackage(String path) {
        this.path = path;
    }

    @Override
    protected void onLoad() throws Exception {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException("Mobile map package file not found: " + path);
        }
        Geodatabase data = new Geodatabase(path);
        data.loadAsync();
        if (data.getLoadStatus() != LoadStatus.LOADED) {
            throw data.getLoadError();
        }
        ArcGISMap map = new ArcGISMap(new Basemap(false), false);
        for (GeodatabaseFeatureTable table : data.getGeodatabaseFeatureTables()) {
            map.getOperationalLayers().add(new FeatureLayer(table));
        }
        maps.add(map);
    }

    /** Empty until the package has loaded. */
    public List<ArcGISMap> getMaps() {
        return maps;
    }
}
