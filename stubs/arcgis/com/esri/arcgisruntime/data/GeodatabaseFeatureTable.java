// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.GeodatabaseFeatureTable.
package com.esri.arcgisruntime.data;

public class GeodatabaseFeatureTable extends FeatureTable {
}
