/*
 * Fetches a layer's legend entries asynchronously, runs one OpenSymbolClass per entry, and passes
 * the layer with its SymbolInfo list to an ISymbolResults once all entries have reported. The
 * counter and the entry list are filled inside the legend future's listener. Each entry is listed
 * before it starts, so the result keeps the legend's order even when swatches finish out of order.
 */
package midetor.hymn.OpenSymbols;

import android.content.Context;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.LegendInfo;

import java.util.ArrayList;
import java.util.List;

public class OpenSymbolsClass {

    public static class SymbolInfos {
        public Layer layer;
        /**
         * Filled only after every entry has reported, in legend order.
         */
        public List<OpenSymbolClass.SymbolInfo> symbolInfos;
    }

    private int TotalCount = 0;//总数
    private int LoadedCount = 0; //记数
    private ArrayList<OpenSymbolClass> ResultOpenClass;
    protected ISymbolResults iSymbolResults;
    protected SymbolInfos mainSymbolInfosResult;
    /**
     * Kept in fields so that the listener, which may run after OpenSymbol returns, can pass these
     * values to each entry.
     */
    private boolean InnerWithSwatch;
    private Context InnerContext;
    private int InnerBackgroundColor;

    public void OpenSymbol(Layer layer, final ISymbolResults iSymbolReturn, boolean withSwatch, Context context, int backgroundColor) {
        ResultOpenClass = new ArrayList<OpenSymbolClass>();
        InnerWithSwatch = withSwatch;
        InnerContext = context;
        InnerBackgroundColor = backgroundColor;
        iSymbolResults = iSymbolReturn;
        mainSymbolInfosResult = new OpenSymbolsClass.SymbolInfos();
        mainSymbolInfosResult.layer = layer;
        mainSymbolInfosResult.symbolInfos = new ArrayList<OpenSymbolClass.SymbolInfo>();
        final ListenableFuture<List<LegendInfo>> legendInfosAsync = layer.fetchLegendInfosAsync();
        legendInfosAsync.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    List<LegendInfo> legendInfos = legendInfosAsync.get();
                    // The total is set before any entry starts. Without swatches, each entry
                    // reports inside the loop, and setting TotalCount first stops an early entry
                    // from looking like the last one. A layer with no legend entries never calls
                    // back, and neither does a fetch that throws.
                    TotalCount = legendInfos.size();
                    LoadedCount = 0;
                    for (LegendInfo legendInfo : legendInfos) {
                        OpenSymbolClass openSymbolClass = new OpenSymbolClass();
                        ResultOpenClass.add(openSymbolClass);
                        openSymbolClass.OpenSymbol(legendInfo, new ISymbolResult() {
                            @Override
                            public void getSymbol(OpenSymbolClass.SymbolInfo symbolInfo) {
                                LoadedCount++;
                                if (LoadedCount == TotalCount) {
                                    for (OpenSymbolClass openItem : ResultOpenClass) {
                                        mainSymbolInfosResult.symbolInfos.add(openItem.getSymbolInfoResult());
                                    }
                                    iSymbolResults.getSymbols(mainSymbolInfosResult);
                                }
                            }
                        }, InnerWithSwatch, InnerContext, InnerBackgroundColor);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    public SymbolInfos getSymbolInfosResult() {
        return mainSymbolInfosResult;
    }
}
