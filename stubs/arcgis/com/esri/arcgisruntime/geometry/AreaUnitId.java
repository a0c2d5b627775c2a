// Stand-in for the ArcGIS Runtime SDK for Android (100.x) enum com.esri.arcgisruntime.geometry.AreaUnitId.
package com.esri.arcgisruntime.geometry;

public enum AreaUnitId {
    /**
     * Only square metres here, unlike the SDK enum, which lists many area units.
     */
    SQUARE_METERS(1.0);

    final double squareMetres;

    AreaUnitId(double squareMetres) {
        this.squareMetres = squareMetres;
    }
}
