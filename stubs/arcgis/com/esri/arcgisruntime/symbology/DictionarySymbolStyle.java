// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.DictionarySymbolStyle.
package com.esri.arcgisruntime.symbology;

public class DictionarySymbolStyle extends SymbolStyle {

    private final String specificationType;
    private final String styleLocation;

    public DictionarySymbolStyle(String specificationType, String styleLocation) {
        this.specificationType = specificationType;
        this.styleLocation = styleLocation;
    }
}
