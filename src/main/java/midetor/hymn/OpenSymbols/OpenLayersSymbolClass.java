/*
 * Collects legend symbols for a list of layers by running one OpenSymbolsClass per layer, then
 * calls ILayerSymbolResults once, after every layer has reported. Each loader is added to
 * ResultOpenClass before it starts, so the final list follows the input layer order rather than
 * the order in which the layers finished.
 */
package midetor.hymn.OpenSymbols;

import android.content.Context;

import com.esri.arcgisruntime.layers.Layer;

import java.util.ArrayList;
import java.util.List;

public class OpenLayersSymbolClass {
    private int TotalCount = 0;//总数
    private int LoadedCount = 0; //记数
    private ArrayList<OpenSymbolsClass> ResultOpenClass;
    private int InnerBackgroundColor;
    private Context InnerContext;
    protected ILayerSymbolResults iLayerSymbolResults;
    protected List<OpenSymbolsClass.SymbolInfos> mainLayerSymbolInfosResult;


    /**
     * An empty layer list leaves TotalCount at 0, so iSymbolReturn is never called. Each call
     * resets the shared state, so calls must not overlap.
     */
    public void OpenSymbol(List<Layer> layers, ILayerSymbolResults iSymbolReturn, boolean withSwatch, Context context, int backgroundColor) {
        InnerContext = context;
        InnerBackgroundColor = backgroundColor;
        iLayerSymbolResults = iSymbolReturn;
        mainLayerSymbolInfosResult = new ArrayList<OpenSymbolsClass.SymbolInfos>();
        ResultOpenClass = new ArrayList<OpenSymbolsClass>();
        //回去总数
        TotalCount = layers.size();
        LoadedCount = 0;
        for (Layer layer : layers) {
            final OpenSymbolsClass openSymbolsClass = new OpenSymbolsClass();
            // Adding the loader here, before its load starts, fixes the list to input order; for
            // example, layers L1 and L2 finishing as L2, L1 still give [L1, L2].
            ResultOpenClass.add(openSymbolsClass);
            openSymbolsClass.OpenSymbol(layer, new ISymbolResults() {
                @Override
                public void getSymbols(OpenSymbolsClass.SymbolInfos symbolInfos) {
                    LoadedCount++;
                    if (LoadedCount == TotalCount) {
                        for (OpenSymbolsClass openItem : ResultOpenClass) {
                            mainLayerSymbolInfosResult.add(openItem.getSymbolInfosResult());
                        }
                        iLayerSymbolResults.getSymbols(mainLayerSymbolInfosResult);
                    }
                }
            }, withSwatch, context, backgroundColor);
        }
    }

    public List<OpenSymbolsClass.SymbolInfos> getLayerSymbolInfosResult() {
        return mainLayerSymbolInfosResult;
    }

}
