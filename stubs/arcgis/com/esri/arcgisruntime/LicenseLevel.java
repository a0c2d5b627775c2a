// Stand-in for the ArcGIS Runtime SDK for Android enum com.esri.arcgisruntime.LicenseLevel.
package com.esri.arcgisruntime;

public enum LicenseLevel {
    /**
     * Only DEVELOPER is here; the SDK enum also has LITE, BASIC, STANDARD and ADVANCED.
     */
    DEVELOPER
}
