// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.PictureMarkerSymbol.
package com.esri.arcgisruntime.symbology;

import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreMarkerSymbol;

/** A marker drawn as a picture, at the picture's size. */
public class PictureMarkerSymbol extends MarkerSymbol {

    private final BitmapDrawable image;

    private PictureMarkerSymbol(BitmapDrawable image) {
        // Size is the picture's width; ArcGIS Runtime also offers width and height setters.
        super(new CoreMarkerSymbol(0, image.getIntrinsicWidth()));
        this.image = image;
    }

    public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable image) {
        return CompletedFuture.of(new PictureMarkerSymbol(image));
    }

    public BitmapDrawable getImage() {
        return image;
    }
}
