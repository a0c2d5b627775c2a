// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.SimpleLineSymbol.
package com.esri.arcgisruntime.symbology;

public class SimpleLineSymbol extends LineSymbol {

    /**
     * Lacks DASH_DOT and other ArcGIS styles.
     */
    public enum Style {
        DASH,
        DOT,
        NULL,
        SOLID
    }

    private Style style;

    public SimpleLineSymbol(Style style, int color, float width) {
        super(color, width);
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }
}
