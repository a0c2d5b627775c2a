// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.SketchStyle:
// the symbols a sketch editor draws its vertices, lines and fill with.
package com.esri.arcgisruntime.mapping.view;

import android.graphics.Color;

import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

/**
 * Its three symbols have no getters or setters here, unlike ArcGIS Runtime, whose SketchStyle
 * exposes them.
 */
public class SketchStyle {

    final SimpleMarkerSymbol vertexSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.SQUARE, Color.WHITE, 8);
    final SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.BLACK, 2);
    final SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x40000000, lineSymbol);

    public SketchStyle() {
        vertexSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1));
    }
}
