// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.FeatureQueryResult: the
// features a query found, in table order.
package com.esri.arcgisruntime.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeatureQueryResult implements Iterable<Feature> {
    private final List<Feature> features;

    public FeatureQueryResult(List<Feature> features) {
        this.features = new ArrayList<>(features);
    }

    @Override
    public Iterator<Feature> iterator() {
        return features.iterator();
    }
}
