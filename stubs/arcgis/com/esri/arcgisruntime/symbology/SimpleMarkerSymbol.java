// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.SimpleMarkerSymbol.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreMarkerSymbol;

public class SimpleMarkerSymbol extends MarkerSymbol {

    public enum Style {
        CIRCLE,
        CROSS,
        DIAMOND,
        SQUARE,
        TRIANGLE,
        X
    }

    private Style style;
    private SimpleLineSymbol outline;

    public SimpleMarkerSymbol(Style style, int color, float size) {
        super(new CoreMarkerSymbol(color, size));
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    public int getColor() {
        return getCoreMarkerSymbol().getColor();
    }

    public void setColor(int color) {
        getCoreMarkerSymbol().setColor(color);
    }

    /**
     * Size and style have no setters here, unlike ArcGIS Runtime.
     */
    public float getSize() {
        return getCoreMarkerSymbol().getSize();
    }

    public SimpleLineSymbol getOutline() {
        return outline;
    }

    public void setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
    }
}
