// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.ServiceFeatureTable.
package com.esri.arcgisruntime.data;

public class ServiceFeatureTable extends FeatureTable {

    private final String uri;

    public ServiceFeatureTable(String uri) {
        this.uri = uri;
    }
}
