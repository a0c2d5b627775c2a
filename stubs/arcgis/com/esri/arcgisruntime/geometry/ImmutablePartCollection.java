// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class
// com.esri.arcgisruntime.geometry.ImmutablePartCollection: the read-only parts of a polyline or polygon.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ImmutablePartCollection extends AbstractList<ImmutablePart> {
    private final List<ImmutablePart> parts = new ArrayList<>();

    ImmutablePartCollection(List<List<Point>> parts, SpatialReference spatialReference) {
        for (List<Point> part : parts) {
            this.parts.add(new ImmutablePart(part, spatialReference));
        }
    }

    @Override
    public ImmutablePart get(int index) {
        return parts.get(index);
    }

    @Override
    public int size() {
        return parts.size();
    }

    /** The vertices of all parts, part after part. */
    public Iterable<Point> getPartsAsPoints() {
        List<Point> result = new ArrayList<>();
        for (ImmutablePart part : parts) {
            for (Point p : part.getPoints()) {
                result.add(p);
            }
        }
        return result;
    }
}
