// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.ImageTiledLayer: the base of
// custom tiled layers, whose subclasses give the image bytes of a tile in getTile. Its spatial reference is its
// tiling scheme's; the stand-in map view draws no tiles, so it asks for none.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;

public abstract class ImageTiledLayer extends Layer {
    private final TileInfo tileInfo;
    private final Envelope fullExtent;

    protected ImageTiledLayer(TileInfo tileInfo, Envelope fullExtent) {
        this.tileInfo = tileInfo;
        this.fullExtent = fullExtent;
    }

    @Override
    public Envelope getFullExtent() {
        return fullExtent;
    }

    @Override
    public SpatialReference getSpatialReference() {
        return tileInfo.getSpatialReference();
    }

    /** The encoded image (PNG or JPEG bytes) of a tile, or null when there is none. */
    protected abstract byte[] getTile(TileKey tileKey);
}
