/*
 * Reads the symbol that a FeatureLayer's renderer assigns to a feature or graphic, and builds new
 * simple marker, line and fill symbols from an existing symbol's style, color and size or width.
 * The marker and fill copies also copy their outline through the line-symbol copy, so each copy
 * gets its own outline object. Properties that are not passed to the constructors take the new
 * symbol's defaults, not the source's values.
 */
package midetor.hymn.Methods;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

/**
 * Symbole相关管理
 */
public class SymbolMethodsClass {


    /**
     * 获取要素的Symbol
     * @param feature: 指定要素
     * @param featureLayer: 被指定要素的FeatureLayer
     */
    public static Symbol SymbolByFeatureFunction(Feature feature, FeatureLayer featureLayer){
        // The renderer picks the symbol from the feature itself, so the result can differ between
        // features of the same layer.
        Renderer renderer = featureLayer.getRenderer();
        return renderer.getSymbol(feature);
    }

    /**
     * 获取Graphic的Symbol
     * @param graphic: 指定Graphic
     * @param featureLayer: 被指定Graphic的FeatureLayer
     */
    public static Symbol SymbolByGraphicFunction(Graphic graphic, FeatureLayer featureLayer){
        // The graphic is given to the layer's renderer in the same way as a feature.
        Renderer renderer = featureLayer.getRenderer();
        return renderer.getSymbol(graphic);
    }

    /**
     * 复制SimpleMarkerSymbol
     * @param simpleMarkerSymbol:需要复制的Symbol
     */
    public static SimpleMarkerSymbol CopySimpleMarkerSymbolFunction(SimpleMarkerSymbol simpleMarkerSymbol){
        // The outline is copied only when the source has one; otherwise the copy keeps whatever
        // outline the constructor gives it.
        SimpleMarkerSymbol result=new SimpleMarkerSymbol(simpleMarkerSymbol.getStyle(), simpleMarkerSymbol.getColor(), simpleMarkerSymbol.getSize());
        if(simpleMarkerSymbol.getOutline() != null) {
            result.setOutline(CopySimpleLineSymbolFunction(simpleMarkerSymbol.getOutline()));
        }
        return result;
    }

    /**
     * 复制SimpleLineSymbol
     * @param simpleLineSymbol:需要复制的Symbol
     */
    public static SimpleLineSymbol CopySimpleLineSymbolFunction(SimpleLineSymbol simpleLineSymbol){
        return new SimpleLineSymbol(simpleLineSymbol.getStyle(), simpleLineSymbol.getColor(), simpleLineSymbol.getWidth());
    }

    /**
     * 复制SimpleFillSymbol
     * @param simpleFillSymbol:需要复制的Symbol
     */
    public static SimpleFillSymbol CopySimpleFillSymbolFunction(SimpleFillSymbol simpleFillSymbol){
        // The outline must be a SimpleLineSymbol, or else fails the cast; a fill with no outline is
        // copied without one.
        return new SimpleFillSymbol(simpleFillSymbol.getStyle(), simpleFillSymbol.getColor(), simpleFillSymbol.getOutline() != null ? CopySimpleLineSymbolFunction((SimpleLineSymbol)simpleFillSymbol.getOutline()) : null);
    }
}
