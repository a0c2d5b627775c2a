// Stand-in for the ArcGIS Runtime SDK for Android interface com.esri.arcgisruntime.mapping.view.NavigationChangedListener.
package com.esri.arcgisruntime.mapping.view;

public interface NavigationChangedListener {

    void navigationChanged(NavigationChangedEvent event);
}
