// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.arcgisservices.TileInfo: a tiling
// scheme (image format and dpi, levels of detail, tile origin, spatial reference and tile size in pixels). The
// stand-in map view draws no tiles, so only the spatial reference is read back.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.List;

public class TileInfo {

    public enum ImageFormat {
        PNG24
    }

    private final SpatialReference spatialReference;

    /**
     * Keeps only the spatial reference and drops the other arguments, which the SDK class returns
     * through its getters.
     */
    public TileInfo(int dpi, ImageFormat format, List<LevelOfDetail> levelsOfDetail, Point origin,
                    SpatialReference spatialReference, int tileHeight, int tileWidth) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
