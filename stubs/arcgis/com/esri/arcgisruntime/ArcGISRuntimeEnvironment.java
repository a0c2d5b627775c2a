// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.ArcGISRuntimeEnvironment.
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {

    private static final License LICENSE = new License();

    private ArcGISRuntimeEnvironment() {
    }

    public static String getAPIVersion() {
        return "100.x stand-in";
    }

    public static License getLicense() {
        return LICENSE;
    }

    /** The stand-in accepts no licence key: the level stays at developer. */
    public static void setLicense(String licenseKey) {
    }

    /** The stand-in accepts no licence: the level stays at developer. */
    public static void setLicense(LicenseInfo licenseInfo) {
    }
}
