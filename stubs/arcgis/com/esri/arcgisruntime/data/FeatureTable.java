// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.FeatureTable.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.loadable.AbstractLoadable;

import java.util.ArrayList;
import java.util.List;

public abstract class FeatureTable extends AbstractLoadable {

    private final List<Field> fields = new ArrayList<>();

    public List<Field> getFields() {
        return fields;
    }

    public boolean canEditGeometry() {
        return false;
    }

    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters queryParameters) {
        return CompletedFuture.of(new FeatureQueryResult(new ArrayList<Feature>()));
    }
}
