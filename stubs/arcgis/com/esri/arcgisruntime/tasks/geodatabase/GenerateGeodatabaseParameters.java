// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.
package com.esri.arcgisruntime.tasks.geodatabase;

public class GenerateGeodatabaseParameters {

    private boolean returnAttachments;

    public boolean isReturnAttachments() {
        return returnAttachments;
    }

    public void setReturnAttachments(boolean returnAttachments) {
        this.returnAttachments = returnAttachments;
    }
}
