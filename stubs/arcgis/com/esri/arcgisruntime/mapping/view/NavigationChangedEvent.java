// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.NavigationChangedEvent: the
// event type that NavigationChangedListener takes (the stand-in map view fires none).
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public class NavigationChangedEvent extends EventObject {

    public NavigationChangedEvent(MapView source) {
        super(source);
    }
}
