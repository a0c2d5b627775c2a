// Stand-in for the ArcGIS Runtime SDK for Android (100.x) enum com.esri.arcgisruntime.geometry.GeodeticCurveType.
package com.esri.arcgisruntime.geometry;

public enum GeodeticCurveType {
    /**
     * Only GEODESIC here, unlike the SDK enum, which has more curve types.
     */
    GEODESIC
}
