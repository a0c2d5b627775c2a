// Stand-in for the ArcGIS Runtime SDK for Android interface com.esri.arcgisruntime.mapping.view.MapRotationChangedListener.
package com.esri.arcgisruntime.mapping.view;

public interface MapRotationChangedListener {

    void mapRotationChanged(MapRotationChangedEvent event);
}
