// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.LineSymbol.
package com.esri.arcgisruntime.symbology;

public abstract class LineSymbol extends Symbol {

    private int color;
    private float width;

    protected LineSymbol(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Width has no setter here, unlike ArcGIS Runtime.
     */
    public float getWidth() {
        return width;
    }
}
