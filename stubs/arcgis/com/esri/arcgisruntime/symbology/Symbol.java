// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.Symbol.
package com.esri.arcgisruntime.symbology;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;

public abstract class Symbol {

    /** A small picture of the symbol (a marker, a line or a filled square) on the background colour. */
    public ListenableFuture<Bitmap> createSwatchAsync(Context context, int backgroundColor) {
        float density = context.getResources().getDisplayMetrics().density;
        int side = Math.max(1, Math.round(24 * density));
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        SymbolPainter.drawSwatch(canvas, this, side, density);
        // The swatch is drawn at once on the calling thread; ArcGIS Runtime renders it
        // asynchronously.
        return CompletedFuture.of(bitmap);
    }
}
