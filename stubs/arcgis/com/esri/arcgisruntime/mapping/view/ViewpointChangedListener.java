// Stand-in for the ArcGIS Runtime SDK for Android interface com.esri.arcgisruntime.mapping.view.ViewpointChangedListener.
package com.esri.arcgisruntime.mapping.view;

public interface ViewpointChangedListener {

    void viewpointChanged(ViewpointChangedEvent event);
}
