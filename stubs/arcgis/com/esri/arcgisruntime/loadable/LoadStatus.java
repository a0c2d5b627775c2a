// Stand-in for the ArcGIS Runtime SDK for Android enum com.esri.arcgisruntime.loadable.LoadStatus.
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
    LOADED,
    LOADING,
    FAILED_TO_LOAD,
    NOT_LOADED
}
