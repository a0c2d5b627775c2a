// Stand-in for the ArcGIS Runtime SDK for Android (100.x) enum com.esri.arcgisruntime.geometry.LinearUnitId.
package com.esri.arcgisruntime.geometry;

public enum LinearUnitId {
    /**
     * Only metres here, unlike the SDK enum, which lists many linear units.
     */
    METERS(1.0);

    final double metres;

    LinearUnitId(double metres) {
        this.metres = metres;
    }
}
