// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.AreaUnit.
package com.esri.arcgisruntime.geometry;

public class AreaUnit {
    private final AreaUnitId id;

    public AreaUnit(AreaUnitId id) {
        this.id = id;
    }

    /** Converts an area in square metres into this unit. */
    double fromSquareMeters(double squareMetres) {
        return squareMetres / id.squareMetres;
    }
}
