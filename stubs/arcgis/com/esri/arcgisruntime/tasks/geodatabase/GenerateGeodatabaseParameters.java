// Stand-in for the ArcGIS Runtime SDK for Android class
// com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters: what to take offline (extent,
// attachments).
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.geometry.Geometry;

public class GenerateGeodatabaseParameters {
    private final Geometry extent;
    /**
     * Only extent and attachments; ArcGIS Runtime also holds layer options and a sync model.
     */
    private boolean returnAttachments;

    GenerateGeodatabaseParameters(Geometry extent) {
        this.extent = extent;
    }

    public void setReturnAttachments(boolean returnAttachments) {
        this.returnAttachments = returnAttachments;
    }
}
