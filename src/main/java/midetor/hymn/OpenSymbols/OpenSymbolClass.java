/*
 * Turns one LegendInfo into a SymbolInfo that holds its name and symbol, can also render a swatch
 * bitmap, and passes the SymbolInfo to an ISymbolResult. Without a swatch, the callback happens
 * inside OpenSymbol itself; with one, it waits for the swatch future to finish.
 */
package midetor.hymn.OpenSymbols;

import android.content.Context;
import android.graphics.Bitmap;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.layers.LegendInfo;
import com.esri.arcgisruntime.symbology.Symbol;

import midetor.hymn.Methods.ImageMethodsClass;

public class OpenSymbolClass {

    /**
     * Result record for one legend entry; swatch stays null when no swatch was requested or when
     * creating it failed.
     */
    public static class SymbolInfo {
        public LegendInfo legendInfo;
        public String symbolName;
        public Symbol symbol;
        public Bitmap swatch;
    }

    protected ISymbolResult iSymbolResult;
    protected SymbolInfo mainSymbolInfoResult;
    protected LegendInfo mainLegendInfo;

    public void OpenSymbol(LegendInfo legendInfo, ISymbolResult iSymbolReturn, boolean withSwatch, final Context context, final int backgroundColor) {
        iSymbolResult = iSymbolReturn;
        mainLegendInfo = legendInfo;
        mainSymbolInfoResult = new SymbolInfo();
        mainSymbolInfoResult.legendInfo = legendInfo;
        mainSymbolInfoResult.symbolName = legendInfo.getName();
        mainSymbolInfoResult.symbol = legendInfo.getSymbol();

        // When withSwatch is false, the callback runs synchronously before OpenSymbol returns, so
        // callers must have their counters set before they call.
        if (withSwatch) {
            final ListenableFuture<Bitmap> bitmapListenableFuture = mainSymbolInfoResult.symbol.createSwatchAsync(context, backgroundColor);
            bitmapListenableFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The swatch is passed through ZoomBitmapFunction with 150 by 150. If
                        // creating or scaling it throws, the entry is passed back without a
                        // swatch.
                        mainSymbolInfoResult.swatch = ImageMethodsClass.ZoomBitmapFunction(bitmapListenableFuture.get(), 150, 150);
                    } catch (Exception e) {
                    }
                    // This call sits after the try, so the entry is reported even when the swatch
                    // could not be made; that lets the caller's completion count reach its total.
                    iSymbolResult.getSymbol(mainSymbolInfoResult);
                }
            });
        } else {
            iSymbolResult.getSymbol(mainSymbolInfoResult);
        }
    }

    public SymbolInfo getSymbolInfoResult() {
        return mainSymbolInfoResult;
    }

}
