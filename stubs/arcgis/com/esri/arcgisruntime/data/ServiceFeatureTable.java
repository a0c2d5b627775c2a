// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.ServiceFeatureTable: a feature
// service table; no server is here, so it fails to load and its queries fail with that error.
package com.esri.arcgisruntime.data;

import java.net.ConnectException;
import java.util.List;

public class ServiceFeatureTable extends FeatureTable {
    private final String url;

    public ServiceFeatureTable(String url) {
        this.url = url;
    }

    @Override
    protected void onLoad() throws Exception {
        throw new ConnectException("No ArcGIS server is here: " + url);
    }

    @Override
    public String getTableName() {
        // Takes the URL's last path segment, so ".../FeatureServer/0" gives "0"; the SDK reports
        // the service's own table name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Override
    List<Feature> select(String whereClause) throws Exception {
        throw new ConnectException("No ArcGIS server is here: " + url);
    }
}
