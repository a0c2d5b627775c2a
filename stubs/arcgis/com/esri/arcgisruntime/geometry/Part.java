// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.Part:
// one path or ring of a multipart geometry, a list of line segments between its vertices.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;

public class Part extends AbstractList<Segment> {
    private final PointCollection points;

    public Part(SpatialReference spatialReference) {
        points = new PointCollection(spatialReference);
    }

    public Part(PointCollection points) {
        this.points = new PointCollection(points, points.getSpatialReference());
    }

    public SpatialReference getSpatialReference() {
        return points.getSpatialReference();
    }

    /** The line segment from vertex index to vertex index + 1. */
    @Override
    public Segment get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("Segment " + index + " of " + size());
        }
        return new LineSegment(points.get(index), points.get(index + 1), getSpatialReference());
    }

    /** Segment count: one less than the vertex count. */
    @Override
    public int size() {
        return Math.max(0, points.size() - 1);
    }

    public void addPoint(Point point) {
        points.add(point);
        modCount++;
    }

    public int getPointCount() {
        return points.size();
    }

    public Iterable<Point> getPoints() {
        return new PointCollection(points, getSpatialReference());
    }
}
