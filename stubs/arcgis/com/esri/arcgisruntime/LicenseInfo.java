// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.LicenseInfo.
package com.esri.arcgisruntime;

public class LicenseInfo {

    private final String json;

    public LicenseInfo(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }
}
