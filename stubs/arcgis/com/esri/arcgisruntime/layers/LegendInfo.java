// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.LegendInfo.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.symbology.Symbol;

public class LegendInfo {

    private final String name;
    private final Symbol symbol;

    public LegendInfo(String name, Symbol symbol) {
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
