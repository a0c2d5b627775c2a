// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.Feature: one row of a feature
// table, with its attributes (by field name) and its geometry.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.LinkedHashMap;
import java.util.Map;

public class Feature implements GeoElement {
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private Geometry geometry;
    FeatureTable featureTable;

    public Feature(Geometry geometry, Map<String, Object> attributes) {
        this.geometry = geometry;
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }

    /** The table the feature was queried from; null for a feature made by hand. */
    public FeatureTable getFeatureTable() {
        return featureTable;
    }
}
