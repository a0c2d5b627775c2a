// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.Renderer.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.mapping.GeoElement;

public abstract class Renderer {

    /** The symbol this renderer gives the element. */
    public abstract Symbol getSymbol(GeoElement geoElement);
}
