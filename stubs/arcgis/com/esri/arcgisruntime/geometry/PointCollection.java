// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.PointCollection:
// an editable list of points in one spatial reference.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PointCollection extends AbstractList<Point> {
    private final SpatialReference spatialReference;
    private final List<Point> points = new ArrayList<>();

    public PointCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    /** Takes the spatial reference of the first point. */
    public PointCollection(Iterable<Point> points) {
        this(points, firstSpatialReference(points));
    }

    public PointCollection(Iterable<Point> points, SpatialReference spatialReference) {
        this(spatialReference);
        for (Point p : points) {
            add(p);
        }
    }

    private static SpatialReference firstSpatialReference(Iterable<Point> points) {
        for (Point p : points) {
            return p.getSpatialReference();
        }
        return null;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    @Override
    public Point get(int index) {
        Point p = points.get(index);
        return spatialReference == null ? p : p.withSpatialReference(spatialReference);
    }

    @Override
    public Point set(int index, Point point) {
        return points.set(index, point);
    }

    @Override
    public void add(int index, Point point) {
        points.add(index, point);
        modCount++;
    }

    @Override
    public Point remove(int index) {
        modCount++;
        return points.remove(index);
    }

    @Override
    public int size() {
        return points.size();
    }
}
