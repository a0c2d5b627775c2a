// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.LegendInfo: one legend entry
// (label and symbol) of a layer's renderer.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.symbology.Symbol;

public final class LegendInfo {
    private final String name;
    private final Symbol symbol;

    LegendInfo(String name, Symbol symbol) {
        this.name = name;
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public Symbol getSymbol() {
        return symbol;
    }
}
