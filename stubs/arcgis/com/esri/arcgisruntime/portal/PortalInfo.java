// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.portal.PortalInfo.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.LicenseInfo;

public class PortalInfo {

    public LicenseInfo getLicenseInfo() {
        return null;
    }
}
