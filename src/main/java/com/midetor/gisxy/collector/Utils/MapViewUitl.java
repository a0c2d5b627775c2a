/*
 * Static helpers for an ArcGIS Runtime MapView: one reprojects a point into another spatial
 * reference, and the other finds an operational layer by its exact name.
 */
package com.midetor.gisxy.collector.Utils;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.MapView;

/**
 * Map帮助类
 */

public class MapViewUitl {

    /**
     * Returns the point reprojected into spatialReference as a Geometry, so callers needing a
     * Point must cast.
     */
    public static Geometry exChengeGeometrySP(Point pt,
                                              SpatialReference spatialReference) {
        return GeometryEngine.project(pt, spatialReference);
    }

    /**
     * 根据名称获取Layer
     */
    public static Layer getLayerByName(MapView mapView, String name) {
        Layer layer = null;
        Layer layer_tmp;
        int size = mapView.getMap().getOperationalLayers().size();

        // The loop walks an array copy of the operational layers, sized from the list count just
        // read.
        Layer[] ls = mapView.getMap().getOperationalLayers()
                .toArray(new Layer[size]);
        for (int i = 0; i < ls.length; i++) {
            layer_tmp = ls[i];
            // An exception while reading or comparing a name is swallowed, and that layer is
            // skipped. For example, a layer whose getName returns null throws on equals.
            try {
                String name_tmp = layer_tmp.getName();
                if (name_tmp.equals(name)) {
                    layer = layer_tmp;
                    // The first layer in list order whose name matches exactly is returned. If
                    // none matches, or the map has no operational layers, the result stays null.
                    break;
                }
            } catch (Exception e) {
            }
        }
        return layer;
    }

}
