// Stand-in for the ArcGIS Runtime SDK for Android enum com.esri.arcgisruntime.mapping.view.WrapAroundMode.
package com.esri.arcgisruntime.mapping.view;

/**
 * Lacks the DISABLED constant of the ArcGIS enum.
 */
public enum WrapAroundMode {
    ENABLE_WHEN_SUPPORTED
}
