// Stand-in for the ArcGIS Runtime SDK for Android interface com.esri.arcgisruntime.loadable.Loadable.
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;

public interface Loadable {

    void loadAsync();

    void addDoneLoadingListener(Runnable listener);

    LoadStatus getLoadStatus();

    ArcGISRuntimeException getLoadError();
}
