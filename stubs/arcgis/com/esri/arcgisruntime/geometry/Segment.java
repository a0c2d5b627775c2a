// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.Segment:
// the piece of a part between two consecutive vertices.
package com.esri.arcgisruntime.geometry;

public abstract class Segment {
    private final Point startPoint;
    private final Point endPoint;

    Segment(Point startPoint, Point endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public Point getEndPoint() {
        return endPoint;
    }
}
