// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.MarkerSymbol.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreMarkerSymbol;

/**
 * Lacks the angle and offsets of the ArcGIS class.
 */
public abstract class MarkerSymbol extends Symbol {

    private final CoreMarkerSymbol coreMarkerSymbol;

    protected MarkerSymbol(CoreMarkerSymbol coreMarkerSymbol) {
        this.coreMarkerSymbol = coreMarkerSymbol;
    }

    CoreMarkerSymbol getCoreMarkerSymbol() {
        return coreMarkerSymbol;
    }
}
