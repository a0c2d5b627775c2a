/*
 * Receives scale, rotation, navigation and viewpoint change events from map views through four
 * listener interfaces. It holds no fields, so one instance can be registered on several views at
 * once.
 */
package midetor.hymn.Tools;

import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;

/**
 * 两个或多个MapView联动时所加载的类
 */

public class LinkingTools implements MapScaleChangedListener, MapRotationChangedListener, NavigationChangedListener, ViewpointChangedListener {


    /**
     * Called after a view's map scale changes.
     */
    @Override
    public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {

    }

    /**
     * Called after a view's map rotation changes.
     */
    @Override
    public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {

    }

    /**
     * Called when a view's navigation state changes.
     */
    @Override
    public void navigationChanged(NavigationChangedEvent navigationChangedEvent) {

    }

    /**
     * Called on any viewpoint change, which also covers pans, zooms and rotations.
     */
    @Override
    public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {

    }
}
