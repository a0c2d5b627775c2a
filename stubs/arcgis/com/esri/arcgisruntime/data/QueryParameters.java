// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.QueryParameters.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;

public class QueryParameters {

    public enum SpatialRelationship {
        INTERSECTS
    }

    private Geometry geometry;
    private SpatialReference outSpatialReference;
    private SpatialRelationship spatialRelationship = SpatialRelationship.INTERSECTS;
    private String whereClause = "";

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public SpatialReference getOutSpatialReference() {
        return outSpatialReference;
    }

    public void setOutSpatialReference(SpatialReference outSpatialReference) {
        this.outSpatialReference = outSpatialReference;
    }

    /**
     * Stored but never read, and INTERSECTS is the only value; the SDK offers other relationships,
     * such as WITHIN or CONTAINS, and applies the one set.
     */
    public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
        this.spatialRelationship = spatialRelationship;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }
}
