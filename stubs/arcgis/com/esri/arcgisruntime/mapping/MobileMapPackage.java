// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.MobileMapPackage.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.loadable.AbstractLoadable;

import java.util.ArrayList;
import java.util.List;

public class MobileMapPackage extends AbstractLoadable {

    private final String path;
    private final List<ArcGISMap> maps = new ArrayList<>();

    public MobileMapPackage(String path) {
        this.path = path;
    }

    public List<ArcGISMap> getMaps() {
        return maps;
    }
}
