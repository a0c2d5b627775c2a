/*
 * Marker symbol subclass that adds no behaviour; its protected constructor only passes the core
 * symbol to MarkerSymbol.
 */
package midetor.hymn.Symbols;

import com.esri.arcgisruntime.internal.jni.CoreMarkerSymbol;
import com.esri.arcgisruntime.symbology.MarkerSymbol;

public class MainMarkSymbol extends MarkerSymbol {

    protected MainMarkSymbol(CoreMarkerSymbol coreMarkerSymbol) {
        super(coreMarkerSymbol);
    }

}
