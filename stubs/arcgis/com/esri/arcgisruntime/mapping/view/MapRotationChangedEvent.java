// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public class MapRotationChangedEvent extends EventObject {

    public MapRotationChangedEvent(MapView source) {
        super(source);
    }
}
