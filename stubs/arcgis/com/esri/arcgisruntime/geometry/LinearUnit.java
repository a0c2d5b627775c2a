// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.LinearUnit.
package com.esri.arcgisruntime.geometry;

public class LinearUnit {
    private final LinearUnitId id;

    public LinearUnit(LinearUnitId id) {
        this.id = id;
    }

    /** Converts a length in metres into this unit. */
    double fromMeters(double metres) {
        return metres / id.metres;
    }
}
