// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent: the
// event type that ViewpointChangedListener takes (the stand-in map view fires none).
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public class ViewpointChangedEvent extends EventObject {

    public ViewpointChangedEvent(MapView source) {
        super(source);
    }
}
