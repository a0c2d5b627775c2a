// Stand-in for the ArcGIS Runtime SDK for Android interface com.esri.arcgisruntime.mapping.view.MapScaleChangedListener.
package com.esri.arcgisruntime.mapping.view;

public interface MapScaleChangedListener {

    void mapScaleChanged(MapScaleChangedEvent event);
}
