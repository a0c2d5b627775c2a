// Stand-in for the ArcGIS Runtime SDK for Android interface com.esri.arcgisruntime.mapping.GeoElement.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.Map;

public interface GeoElement {

    Map<String, Object> getAttributes();

    Geometry getGeometry();
}
