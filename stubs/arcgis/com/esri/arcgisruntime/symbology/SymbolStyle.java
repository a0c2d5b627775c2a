// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.SymbolStyle.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.loadable.AbstractLoadable;

import java.util.List;

public class SymbolStyle extends AbstractLoadable {

    public ListenableFuture<Symbol> getSymbolAsync(List<String> symbolKeys) {
        return CompletedFuture.of(null);
    }
}
