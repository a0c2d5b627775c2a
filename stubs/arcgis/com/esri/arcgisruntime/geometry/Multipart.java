// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.Multipart:
// the common base of Polyline and Polygon, an immutable list of parts (lists of vertices).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Multipart extends Geometry {
    final List<List<Point>> parts;

    Multipart(PointCollection points) {
        super(points.getSpatialReference());
        parts = Collections.singletonList(copy(points.getSpatialReference(), points));
    }

    Multipart(PartCollection parts) {
        super(parts.getSpatialReference());
        List<List<Point>> list = new ArrayList<>();
        for (Part part : parts) {
            list.add(copy(parts.getSpatialReference(), part.getPoints()));
        }
        this.parts = Collections.unmodifiableList(list);
    }

    Multipart(List<List<Point>> parts, SpatialReference spatialReference) {
        super(spatialReference);
        List<List<Point>> list = new ArrayList<>();
        for (List<Point> part : parts) {
            list.add(copy(spatialReference, part));
        }
        this.parts = Collections.unmodifiableList(list);
    }

    private static List<Point> copy(SpatialReference sr, Iterable<Point> points) {
        List<Point> list = new ArrayList<>();
        for (Point p : points) {
            list.add(p.withSpatialReference(sr));
        }
        return Collections.unmodifiableList(list);
    }

    public ImmutablePartCollection getParts() {
        return new ImmutablePartCollection(parts, spatialReference);
    }

    @Override
    public boolean isEmpty() {
        for (List<Point> part : parts) {
            if (!part.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    Iterable<Point> allPoints() {
        List<Point> all = new ArrayList<>();
        for (List<Point> part : parts) {
            all.addAll(part);
        }
        return all;
    }

    @Override
    boolean sameShape(Geometry other) {
        return parts.equals(((Multipart) other).parts);
    }
}
