// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.mapping.view.NavigationChangedEvent.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public class NavigationChangedEvent extends EventObject {

    private final boolean navigating;

    public NavigationChangedEvent(MapView source, boolean navigating) {
        super(source);
        this.navigating = navigating;
    }

    @Override
    public MapView getSource() {
        return (MapView) super.getSource();
    }

    public boolean isNavigating() {
        return navigating;
    }
}
