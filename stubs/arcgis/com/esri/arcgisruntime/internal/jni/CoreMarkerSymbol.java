// Stand-in for the ArcGIS Runtime SDK for Android internal class com.esri.arcgisruntime.internal.jni.CoreMarkerSymbol
// (the native marker symbol a MarkerSymbol wraps); here it only carries the marker's colour and size.
package com.esri.arcgisruntime.internal.jni;

public class CoreMarkerSymbol {

    private int color;
    private float size;

    public CoreMarkerSymbol(int color, float size) {
        this.color = color;
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }
}
