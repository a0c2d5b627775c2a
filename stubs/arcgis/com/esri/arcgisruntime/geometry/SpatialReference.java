// Stand-in for the ArcGIS Runtime SDK for Android (100.x) class com.esri.arcgisruntime.geometry.SpatialReference:
// a spatial reference known by its WKID; the coordinate system behind it comes from the EPSG table of proj4j.
package com.esri.arcgisruntime.geometry;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.proj.LongLatProjection;

public class SpatialReference {
    private static final CRSFactory CRS_FACTORY = new CRSFactory();

    private final int wkid;
    private CoordinateReferenceSystem crs;

    private SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    /** The EPSG code: Esri's Web Mercator ids 102100 and 102113 (and 900913) are EPSG:3857. */
    int getEpsgCode() {
        return wkid == 102100 || wkid == 102113 || wkid == 900913 ? 3857 : wkid;
    }

    synchronized CoordinateReferenceSystem getCrs() {
        if (crs == null) {
            try {
                crs = CRS_FACTORY.createFromName("EPSG:" + getEpsgCode());
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("Unknown spatial reference WKID " + wkid, e);
            }
        }
        return crs;
    }

    public boolean isGeographic() {
        return getCrs().getProjection() instanceof LongLatProjection;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpatialReference && ((SpatialReference) o).getEpsgCode() == getEpsgCode();
    }

    @Override
    public int hashCode() {
        return getEpsgCode();
    }

    @Override
    public String toString() {
        return "SpatialReference[" + wkid + "]";
    }
}
