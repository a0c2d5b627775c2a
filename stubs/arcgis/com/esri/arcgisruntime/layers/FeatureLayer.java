// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.layers.FeatureLayer: a layer over a
// feature table, named after it, with a renderer (its legend), a selection colour and width and selected features.
package com.esri.arcgisruntime.layers;

import android.graphics.Color;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FeatureLayer extends Layer {
    private final FeatureTable featureTable;
    private Renderer renderer;
    private int selectionColor = Color.CYAN;
    private double selectionWidth = 1;
    private final Set<Feature> selectedFeatures = new LinkedHashSet<>();

    public FeatureLayer(FeatureTable featureTable) {
        this.featureTable = featureTable;
        setName(featureTable.getTableName());
    }

    @Override
    protected void onLoad() {
        featureTable.loadAsync();
        if (featureTable.getLoadStatus() != LoadStatus.LOADED) {
            throw featureTable.getLoadError();
        }
    }

    public FeatureTable getFeatureTable() {
        return featureTable;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Colour and width are only kept here and nothing draws a selection, whereas the SDK
     * highlights selected features with them.
     */
    public void setSelectionColor(int selectionColor) {
        this.selectionColor = selectionColor;
    }

    public void setSelectionWidth(double selectionWidth) {
        this.selectionWidth = selectionWidth;
    }

    public void selectFeature(Feature feature) {
        selectedFeatures.add(feature);
    }

    public void clearSelection() {
        selectedFeatures.clear();
    }

    public ListenableFuture<FeatureQueryResult> getSelectedFeaturesAsync() {
        return CompletedFuture.of(new FeatureQueryResult(new ArrayList<>(selectedFeatures)));
    }

    @Override
    public Envelope getFullExtent() {
        return featureTable.getExtent();
    }

    @Override
    public SpatialReference getSpatialReference() {
        return featureTable.getSpatialReference();
    }

    /** One entry per unique value of a unique-value renderer, then its default symbol if it has one. */
    @Override
    List<LegendInfo> legendInfos() {
        List<LegendInfo> result = new ArrayList<>();
        // Only a unique-value renderer gives legend entries here, so any other renderer, a simple
        // one included, gives an empty legend; the SDK gives a simple renderer's symbol one entry.
        if (renderer instanceof UniqueValueRenderer) {
            UniqueValueRenderer uniqueValueRenderer = (UniqueValueRenderer) renderer;
            for (UniqueValueRenderer.UniqueValue value : uniqueValueRenderer.getUniqueValues()) {
                result.add(new LegendInfo(value.getLabel(), value.getSymbol()));
            }
            if (uniqueValueRenderer.getDefaultSymbol() != null) {
                result.add(new LegendInfo(uniqueValueRenderer.getDefaultLabel(), uniqueValueRenderer.getDefaultSymbol()));
            }
        }
        return result;
    }
}
