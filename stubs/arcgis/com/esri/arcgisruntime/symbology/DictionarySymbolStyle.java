// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.DictionarySymbolStyle: a
// symbol style of a given specification (see SymbolStyle for the file).
package com.esri.arcgisruntime.symbology;

public class DictionarySymbolStyle extends SymbolStyle {
    private final String specificationType;

    public DictionarySymbolStyle(String specificationType, String stylePath) {
        super(stylePath);
        this.specificationType = specificationType;
    }
}
