// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.PartCollection:
// an editable list of parts in one spatial reference.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PartCollection extends AbstractList<Part> {
    private final SpatialReference spatialReference;
    private final List<Part> parts = new ArrayList<>();

    public PartCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /** Adds the points as a new part. */
    public boolean add(PointCollection points) {
        return add(new Part(points));
    }

    @Override
    public Part get(int index) {
        return parts.get(index);
    }

    @Override
    public Part set(int index, Part part) {
        return parts.set(index, part);
    }

    @Override
    public void add(int index, Part part) {
        parts.add(index, part);
        modCount++;
    }

    @Override
    public Part remove(int index) {
        modCount++;
        return parts.remove(index);
    }

    @Override
    public int size() {
        return parts.size();
    }
}
