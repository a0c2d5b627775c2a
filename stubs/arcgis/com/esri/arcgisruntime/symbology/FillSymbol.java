// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.FillSymbol.
package com.esri.arcgisruntime.symbology;

public abstract class FillSymbol extends Symbol {

    private int color;
    private LineSymbol outline;

    protected FillSymbol(int color, LineSymbol outline) {
        this.color = color;
        this.outline = outline;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public LineSymbol getOutline() {
        return outline;
    }

    public void setOutline(LineSymbol outline) {
        this.outline = outline;
    }
}
