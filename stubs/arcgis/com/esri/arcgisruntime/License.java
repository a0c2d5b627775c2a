// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.License.
package com.esri.arcgisruntime;

public final class License {

    License() {
    }

    public LicenseLevel getLicenseLevel() {
        return LicenseLevel.DEVELOPER;
    }
}
