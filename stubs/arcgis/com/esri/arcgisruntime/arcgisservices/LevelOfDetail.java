// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.arcgisservices.LevelOfDetail: one
// zoom level of a tiling scheme (its level, map units per pixel and map scale). The stand-in map view draws no
// tiles, so nothing reads them back.
package com.esri.arcgisruntime.arcgisservices;

public class LevelOfDetail {

    /**
     * Ignores all three arguments, while the SDK class keeps them for getLevel, getResolution and
     * getScale.
     */
    public LevelOfDetail(int level, double resolution, double scale) {
    }
}
