// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.ArcGISRuntimeEnvironment: the
// runtime's version and licence. The stand-in accepts no licence key or licence info: the level stays developer.
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {
    private static final License LICENSE = new License(LicenseLevel.DEVELOPER);

    private ArcGISRuntimeEnvironment() {
    }

    /**
     * The version is a fixed string here, whereas the real class reports the version of the
     * runtime library loaded.
     */
    public static String getAPIVersion() {
        return "100.6.0";
    }

    public static License getLicense() {
        return LICENSE;
    }

    /** No key is accepted here, so the licence stays at developer level. */
    public static void setLicense(String licenseKey) {
    }

    /** No licence info is accepted here, so the licence stays at developer level. */
    public static void setLicense(LicenseInfo licenseInfo) {
    }
}
