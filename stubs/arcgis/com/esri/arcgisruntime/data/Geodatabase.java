// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.Geodatabase.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.loadable.AbstractLoadable;

import java.util.ArrayList;
import java.util.List;

public class Geodatabase extends AbstractLoadable {

    private final String path;
    private final List<GeodatabaseFeatureTable> tables = new ArrayList<>();

    public Geodatabase(String path) {
        this.path = path;
    }

    public List<GeodatabaseFeatureTable> getGeodatabaseFeatureTables() {
        return tables;
    }
}
