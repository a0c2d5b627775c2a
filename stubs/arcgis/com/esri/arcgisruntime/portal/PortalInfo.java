// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.portal.PortalInfo: what a loaded
// portal tells about itself (the stand-in's portals never load, so none is made).
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.LicenseInfo;

/**
 * Only license info, unlike the fuller ArcGIS class.
 */
public final class PortalInfo {
    private final LicenseInfo licenseInfo;

    private PortalInfo(LicenseInfo licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    public LicenseInfo getLicenseInfo() {
        return licenseInfo;
    }
}
