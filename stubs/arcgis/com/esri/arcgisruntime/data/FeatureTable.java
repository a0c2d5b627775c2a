// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.FeatureTable: a loadable table
// of features with attribute fields. A query runs its where clause on the table's rows and its spatial filter
// through JTS (the filter geometry is projected into the table's spatial reference first).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.JtsAdapter;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.AbstractLoadable;
import com.esri.arcgisruntime.loadable.LoadStatus;

import java.util.ArrayList;
import java.util.List;

public abstract class FeatureTable extends AbstractLoadable {
    final List<Field> fields = new ArrayList<>();
    SpatialReference spatialReference;

    FeatureTable() {
    }

    public abstract String getTableName();

    /** The attribute fields; empty until the table has loaded. */
    public List<Field> getFields() {
        return fields;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public boolean canEditGeometry() {
        // Always false in this base class, whatever the table holds, while the SDK reports whether
        // the table's geometry can be edited.
        return false;
    }

    /** The rows matching a where clause (all rows when it is empty), in table order. */
    abstract List<Feature> select(String whereClause) throws Exception;

    /** Loads the table first; a table that fails to load fails the query with its load error. */
    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query) {
        loadAsync();
        if (getLoadStatus() != LoadStatus.LOADED) {
            return CompletedFuture.failed(getLoadError());
        }
        try {
            List<Feature> features = select(query.getWhereClause());
            if (query.getGeometry() != null) {
                org.locationtech.jts.geom.Geometry filter = JtsAdapter.toJts(GeometryEngine.project(query.getGeometry(), spatialReference));
                List<Feature> matching = new ArrayList<>();
                for (Feature feature : features) {
                    // INTERSECTS is the one relationship asked for.
                    if (feature.getGeometry() != null && filter.intersects(JtsAdapter.toJts(feature.getGeometry()))) {
                        matching.add(feature);
                    }
                }
                features = matching;
            }
            if (query.getOutSpatialReference() != null) {
                List<Feature> projected = new ArrayList<>();
                for (Feature feature : features) {
                    Geometry geometry = feature.getGeometry() == null ? null
                            : GeometryEngine.project(feature.getGeometry(), query.getOutSpatialReference());
                    projected.add(new Feature(geometry, feature.getAttributes()));
                }
                features = projected;
            }
            for (Feature feature : features) {
                feature.featureTable = this;
            }
            return CompletedFuture.of(new FeatureQueryResult(features));
        } catch (Exception e) {
            return CompletedFuture.failed(new ArcGISRuntimeException(e.getMessage(), e));
        }
    }

    /** The extent of all features; null when the table has not loaded or has no geometries. */
    public Envelope getExtent() {
        if (getLoadStatus() != LoadStatus.LOADED) {
            return null;
        }
        try {
            org.locationtech.jts.geom.Envelope all = new org.locationtech.jts.geom.Envelope();
            for (Feature feature : select("")) {
                if (feature.getGeometry() != null && !feature.getGeometry().isEmpty()) {
                    all.expandToInclude(JtsAdapter.toJts(feature.getGeometry()).getEnvelopeInternal());
                }
            }
            return all.isNull() ? null : new Envelope(all.getMinX(), all.getMinY(), all.getMaxX(), all.getMaxY(), spatialReference);
        } catch (Exception e) {
            return null;
        }
    }
}
