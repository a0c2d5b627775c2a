// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.LineSegment:
// the straight segment that Part.get returns.
package com.esri.arcgisruntime.geometry;

public class LineSegment extends Segment {
    public LineSegment(Point startPoint, Point endPoint, SpatialReference spatialReference) {
        super(startPoint.withSpatialReference(spatialReference), endPoint.withSpatialReference(spatialReference));
    }
}
