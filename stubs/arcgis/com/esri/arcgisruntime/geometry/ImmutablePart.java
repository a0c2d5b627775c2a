// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.ImmutablePart:
// a read-only part of a polyline or polygon.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

public class ImmutablePart extends AbstractList<Segment> {
    private final List<Point> points;
    private final SpatialReference spatialReference;

    ImmutablePart(List<Point> points, SpatialReference spatialReference) {
        this.points = Collections.unmodifiableList(points);
        this.spatialReference = spatialReference;
    }

    @Override
    public Segment get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("Segment " + index + " of " + size());
        }
        return new LineSegment(points.get(index), points.get(index + 1), spatialReference);
    }

    @Override
    public int size() {
        return Math.max(0, points.size() - 1);
    }

    public Iterable<Point> getPoints() {
        return points;
    }
}
