// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.License: the licence in force.
package com.esri.arcgisruntime;

public final class License {
    private final LicenseLevel licenseLevel;

    License(LicenseLevel licenseLevel) {
        this.licenseLevel = licenseLevel;
    }

    public LicenseLevel getLicenseLevel() {
        return licenseLevel;
    }
}
