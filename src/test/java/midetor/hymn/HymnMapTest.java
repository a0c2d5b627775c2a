/*
 * Robolectric tests that drive the library's public entry points against sample data written by
 * SampleData into a per-test temporary folder. The shared open helper feeds the OpenLayerClass
 * callback into a plain list, and other tests build their layers through it. Every check reads its
 * callback's output straight after the triggering call returns, so the tests depend on those
 * callbacks firing synchronously and in call order. A renderer is attached by hand before any
 * legend is read.
 */
package midetor.hymn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;

import midetor.hymn.Config.ConfigItem;
import midetor.hymn.Config.IConfig;
import midetor.hymn.MapQuery.IQueryResult;
import midetor.hymn.MapQuery.MapQueryClass;
import midetor.hymn.Methods.MapViewMethodsClass;
import midetor.hymn.Methods.SymbolMethodsClass;
import midetor.hymn.Methods.XmlMethodsClass;
import midetor.hymn.OpenLayers.GenerateGeodatabaseClass;
import midetor.hymn.OpenLayers.ILayerResult;
import midetor.hymn.OpenLayers.LayerType;
import midetor.hymn.OpenLayers.OpenLayerClass;
import midetor.hymn.OpenLayers.OpenLayersClass;
import midetor.hymn.OpenSymbols.ILayerSymbolResults;
import midetor.hymn.OpenSymbols.ISymbolResults;
import midetor.hymn.OpenSymbols.OpenLayersSymbolClass;
import midetor.hymn.OpenSymbols.OpenSymbolClass;
import midetor.hymn.OpenSymbols.OpenSymbolsClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HymnMapTest {
    /**
     * Gives each test a fresh directory, so sample files written by one test never leak into
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns whatever the callback delivered before OpenLayer returned; an empty list means
     * either no layers or a callback that never fired.
     */
    private List<Layer> open(String path, LayerType type) {
        final List<Layer> result = new ArrayList<>();
        // The anonymous listener captures result, which is why the list is final.
        new OpenLayerClass().OpenLayer(path, type, new ILayerResult() {
            @Override
            public void getLayer(ArrayList<Layer> layers) {
                result.addAll(layers);
            }
        });
        return result;
    }

    private static List<String> names(List<? extends Layer> layers) {
        List<String> names = new ArrayList<>();
        for (Layer layer : layers) {
            names.add(layer.getName());
        }
        return names;
    }

    @Test
    public void configXmlPutsDefaultBasemapAndConfiguredLayersOnTheMapView() throws Exception {
        // configFile receives the geodatabase file, so the generated XML can point its layer
        // entries at that path.
        File data = SampleData.featureFile(folder.getRoot(), "shizuishan.geodatabase");
        File xml = SampleData.configFile(folder.getRoot(), data);
        ConfigItem config = new ConfigItem(XmlMethodsClass.GetXmlFunction(xml.getPath()));
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        // An AtomicInteger is used because a local int cannot be changed from inside the anonymous
        // IConfig.
        final AtomicInteger configured = new AtomicInteger();
        config.displayMap(mapView, new IConfig() {
            @Override
            public void Config() {
                configured.incrementAndGet();
            }
        });

        // Exactly one call proves displayMap finished loading and signalled once, not per layer.
        assertEquals(1, configured.get());
        assertEquals("矢量", config.getDefaultBasemapLabel());
        // assertSame checks that the map holds the very basemap object ConfigItem keeps under that
        // label, not an equal copy.
        assertSame(config.getBasemap("矢量"), mapView.getMap().getBasemap());
        // The first listed layer is added last, so it is drawn on top.
        LayerList layers = mapView.getMap().getOperationalLayers();
        assertEquals(Arrays.asList("POI", "XZQ"), names(layers));
        Layer poi = layers.get(0);
        Layer xzq = layers.get(1);
        assertEquals("行政区", config.getOperationLayerLabel(xzq));
        assertEquals("兴趣点", config.getOperationLayerLabel(poi));
        // Only the district layer is cast here, since the label field is read per FeatureLayer.
        assertEquals("NAME", config.getFeatureLayerLabelField((FeatureLayer) xzq));
        assertTrue(xzq.isVisible());
        assertFalse(poi.isVisible());
        // Opacity, scale range and visibility come from the config. For POI a minimum scale of 0
        // means it has no minimum scale limit.
        assertEquals(0.8f, xzq.getOpacity(), 1e-6);
        assertEquals(500000, xzq.getMinScale(), 0);
        assertEquals(1000, xzq.getMaxScale(), 0);
        assertEquals(0, poi.getMinScale(), 0);
        // Both configured layers count as queryable.
        assertEquals(2, config.getCanTotalQueryLayers().size());
        FeatureLayer xzqLayer = (FeatureLayer) xzq;
        // One feature is selected first so clearLayerSelect has something to clear; without it the
        // check below would pass even if nothing were cleared.
        xzqLayer.selectFeature(xzqLayer.getFeatureTable().queryFeaturesAsync(new QueryParameters()).get().iterator().next());
        config.clearLayerSelect();
        assertFalse(xzqLayer.getSelectedFeaturesAsync().get().iterator().hasNext());
        // Only an initial extent is configured; with use_extent it is the one returned.
        Envelope initial = config.getInitialExtent();
        assertEquals(106.2, initial.getXMin(), 1e-9);
        assertEquals(39.2, initial.getYMax(), 1e-9);
        assertEquals(SpatialReference.create(4326), initial.getSpatialReference());
    }

    @Test
    public void openLayerGivesOneFeatureLayerPerTableAndNothingForAMissingFile() {
        File gdb = SampleData.featureFile(folder.getRoot(), "a.geodatabase");
        List<Layer> fromGeodatabase = open(gdb.getPath(), LayerType.FILE_GEODATABASE);
        // Layers come back in table order, XZQ then POI, which is the reverse of their order on
        // the configured map.
        assertEquals(Arrays.asList("XZQ", "POI"), names(fromGeodatabase));
        assertTrue(fromGeodatabase.get(0) instanceof FeatureLayer);

        File mmpk = SampleData.featureFile(folder.getRoot(), "a.mmpk");
        // An mmpk opened as operational layers yields the same two tables by name.
        assertEquals(Arrays.asList("XZQ", "POI"), names(open(mmpk.getPath(), LayerType.FILE_MMPK_OPERATIONALLAYER)));

        // A path that does not exist produces an empty list rather than an exception.
        List<Layer> missing = open(new File(folder.getRoot(), "none.geodatabase").getPath(), LayerType.FILE_GEODATABASE);
        assertTrue(missing.isEmpty());
    }

    @Test
    public void legendListsTheUniqueValuesOfTheLayerRenderer() {
        FeatureLayer xzq = (FeatureLayer) open(SampleData.featureFile(folder.getRoot(), "b.geodatabase").getPath(),
                LayerType.FILE_GEODATABASE).get(0);
        // The renderer keys on DLBM, with code 01 and code 02 each mapped to its own solid fill
        // and no outline.
        UniqueValueRenderer renderer = new UniqueValueRenderer();
        renderer.getFieldNames().add("DLBM");
        SimpleFillSymbol farmland = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.YELLOW, null);
        SimpleFillSymbol forest = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.GREEN, null);
        renderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("耕地", "耕地", farmland, Collections.<Object>singletonList("01")));
        renderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("林地", "林地", forest, Collections.<Object>singletonList("02")));
        xzq.setRenderer(renderer);

        final List<OpenSymbolsClass.SymbolInfos> result = new ArrayList<>();
        new OpenSymbolsClass().OpenSymbol(xzq, new ISymbolResults() {
            @Override
            public void getSymbols(OpenSymbolsClass.SymbolInfos symbolInfos) {
                result.add(symbolInfos);
            }
        }, true, RuntimeEnvironment.getApplication(), Color.WHITE);

        // A single layer gives one SymbolInfos, tied to that same layer instance.
        assertEquals(1, result.size());
        assertSame(xzq, result.get(0).layer);
        List<String> symbolNames = new ArrayList<>();
        List<Symbol> symbols = new ArrayList<>();
        for (OpenSymbolClass.SymbolInfo info : result.get(0).symbolInfos) {
            symbolNames.add(info.symbolName);
            symbols.add(info.symbol);
            // Each legend entry carries a swatch bitmap 150 pixels wide.
            assertEquals(150, info.swatch.getWidth());
        }
        // Entries keep the renderer's unique-value order and use its labels as names.
        assertEquals(Arrays.asList("耕地", "林地"), symbolNames);
        assertEquals(Arrays.<Symbol>asList(farmland, forest), symbols);
    }

    @Test
    public void openingAgainOnTheSameInstanceCallsBackAgain() {
        String gdb = SampleData.featureFile(folder.getRoot(), "d.geodatabase").getPath();
        FeatureLayer xzq = (FeatureLayer) open(gdb, LayerType.FILE_GEODATABASE).get(0);
        UniqueValueRenderer renderer = new UniqueValueRenderer();
        renderer.getFieldNames().add("DLBM");
        renderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("耕地", "耕地",
                new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.YELLOW, null), Collections.<Object>singletonList("01")));
        xzq.setRenderer(renderer);
        final List<String> calls = new ArrayList<>();
        OpenLayersClass openLayers = new OpenLayersClass();
        OpenLayersSymbolClass openLayersSymbols = new OpenLayersSymbolClass();
        OpenSymbolsClass openSymbols = new OpenSymbolsClass();
        // Two rounds on the same three instances show that a used instance still calls back. Each
        // round adds three entries: two layers (XZQ, POI), one legend group and one legend entry.
        for (int i = 0; i < 2; i++) {
            openLayers.OpenLayers(new String[]{gdb}, LayerType.FILE_GEODATABASE, new ILayerResult() {
                @Override
                public void getLayer(ArrayList<Layer> layers) {
                    calls.add("layers " + layers.size());
                }
            });
            openLayersSymbols.OpenSymbol(Collections.<Layer>singletonList(xzq), new ILayerSymbolResults() {
                @Override
                public void getSymbols(List<OpenSymbolsClass.SymbolInfos> symbolInfos) {
                    calls.add("layer legends " + symbolInfos.size());
                }
            }, false, RuntimeEnvironment.getApplication(), Color.WHITE);
            openSymbols.OpenSymbol(xzq, new ISymbolResults() {
                @Override
                public void getSymbols(OpenSymbolsClass.SymbolInfos symbolInfos) {
                    calls.add("legend " + symbolInfos.symbolInfos.size());
                }
            }, false, RuntimeEnvironment.getApplication(), Color.WHITE);
        }
        // The exact list also pins the order: each call's callback runs before the next call
        // starts.
        assertEquals(Arrays.asList("layers 2", "layer legends 1", "legend 1", "layers 2", "layer legends 1", "legend 1"), calls);
    }

    @Test
    public void aFillWithoutOutlineIsCopiedWithoutOne() {
        // The source fill has a null outline, which the copy must carry over as null rather than
        // fail on.
        SimpleFillSymbol copy = SymbolMethodsClass.CopySimpleFillSymbolFunction(
                new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.YELLOW, null));
        assertEquals(Color.YELLOW, copy.getColor());
        assertNull(copy.getOutline());
    }

    @Test
    public void mapDistanceOfAScreenLengthIsTakenAlongOneAxis() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        // The view needs a size before a viewpoint scale means anything.
        mapView.layout(0, 0, 800, 600);
        mapView.setViewpointScaleAsync(10000);
        // Units per DIP divided by screen density gives map units per physical pixel. At density
        // 2, 0.5 units per DIP becomes 0.25 per pixel, so 100 pixels span 25 map units.
        double unitsPerPixel = mapView.getUnitsPerDensityIndependentPixel()
                / RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The distance is expected to scale linearly with the pixel count along one axis.
        assertEquals(100 * unitsPerPixel, MapViewMethodsClass.GetMapDistancFunction(mapView, 100), 1e-9);
    }

    @Test
    public void searchReturnsJustTheFeaturesWhoseTextContainsTheWords() {
        FeatureLayer xzq = (FeatureLayer) open(SampleData.featureFile(folder.getRoot(), "c.geodatabase").getPath(),
                LayerType.FILE_GEODATABASE).get(0);
        final MapQueryClass query = new MapQueryClass();
        final List<String> found = new ArrayList<>();
        query.Search(xzq, "区", new IQueryResult() {
            @Override
            public void getQuery() {
                // The callback reads the results from the query object itself, so query must be
                // final to be captured.
                for (MapQueryClass.MapQueryResult result : query.getMapQueryResult()) {
                    found.add((String) result.feature.getAttributes().get("NAME"));
                }
            }
        });
        // Two district names contain the search word, and they come back in this order.
        assertEquals(Arrays.asList("大武口区", "惠农区"), found);

        found.clear();
        // A term containing a single quote still completes: the callback fires once and reports
        // zero results.
        query.Search(xzq, "O'Brien", new IQueryResult() {
            @Override
            public void getQuery() {
                found.add("done " + query.getMapQueryResult().size());
            }
        });
        assertEquals(Collections.singletonList("done 0"), found);
    }

    @Test
    public void generateGeodatabaseEndsWithTheNoServerError() {
        File out = new File(folder.getRoot(), "sync.geodatabase");
        // Clearing the shadow log first makes sure the message found below came from this call.
        ShadowLog.clear();
        new GenerateGeodatabaseClass().GenerateGeodatabase("https://services.example.com/arcgis/rest/services/Survey/FeatureServer",
                new Envelope(106.2, 38.8, 106.6, 39.2, SpatialReference.create(4326)), out.getPath());
        // No file is written at the output path.
        assertFalse(out.exists());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The flag is ORed over every log entry, so a match anywhere in the log is enough.
            reported |= item.msg.contains("No ArcGIS server");
        }
        assertTrue(reported);
    }
}
