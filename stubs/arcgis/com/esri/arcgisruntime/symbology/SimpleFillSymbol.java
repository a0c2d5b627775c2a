// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.SimpleFillSymbol.
package com.esri.arcgisruntime.symbology;

public class SimpleFillSymbol extends FillSymbol {

    /**
     * Lacks the diagonal styles of the ArcGIS enum.
     */
    public enum Style {
        CROSS,
        HORIZONTAL,
        NULL,
        SOLID,
        VERTICAL
    }

    private Style style;

    public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
        super(color, outline);
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }
}
