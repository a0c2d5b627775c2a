// Stand-in for the ArcGIS Runtime SDK for Android (100.x) enum com.esri.arcgisruntime.geometry.GeometryType.
package com.esri.arcgisruntime.geometry;

public enum GeometryType {
    POINT, ENVELOPE, POLYLINE, POLYGON, MULTIPOINT, UNKNOWN
}
