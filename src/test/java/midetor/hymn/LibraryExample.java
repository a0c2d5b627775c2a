/*
 * Runs the library as an application would and prints what it produces instead of asserting on it.
 * The steps depend on order. displayMap must finish before getCanTotalQueryLayers is read. The
 * viewpoint is set before the drawing tool starts. The two taps fall between start and finish, and
 * finish is what fires onDrawingFinished, where the arrow is printed.
 */
package midetor.hymn;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;

import midetor.hymn.Config.ConfigItem;
import midetor.hymn.Config.IConfig;
import midetor.hymn.Methods.XmlMethodsClass;
import midetor.hymn.OpenSymbols.ISymbolResults;
import midetor.hymn.OpenSymbols.OpenSymbolClass;
import midetor.hymn.OpenSymbols.OpenSymbolsClass;
import midetor.hymn.Tools.DrawTool.Classes.DrawItemBase;
import midetor.hymn.Tools.DrawTool.DrawingEventListener;
import midetor.hymn.Tools.DrawTool.DrawingMode;
import midetor.hymn.Tools.DrawTool.DrawingTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The midetor.hymn library example, run under Robolectric with
 * {@code mvn -B -q test -Dtest=LibraryExample}: it reads a map config XML naming a geodatabase file layer onto a
 * MapView, lists the loaded layers with their labels and the legend of one, draws a straight arrow with two taps
 * and prints the arrow's vertices.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        // Output goes under target rather than a temporary folder, so the files outlive the run;
        // mkdirs leaves an existing directory as it is.
        File dir = new File("target/hymn-example");
        dir.mkdirs();
        File xml = SampleData.configFile(dir, SampleData.featureFile(dir, "shizuishan.geodatabase"));
        Context context = RuntimeEnvironment.getApplication();
        final MapView mapView = new MapView(context);
        // A laid-out 800 by 600 view lets screen taps be turned into map locations.
        mapView.layout(0, 0, 800, 600);

        // The map from the config: default basemap and the configured layers of the geodatabase.
        final ConfigItem config = new ConfigItem(XmlMethodsClass.GetXmlFunction(xml.getPath()));
        // Layers are listed inside the callback because it runs only once displayMap has added
        // them to the map.
        config.displayMap(mapView, new IConfig() {
            @Override
            public void Config() {
                System.out.println("底图: " + config.getDefaultBasemapLabel());
                for (Layer layer : mapView.getMap().getOperationalLayers()) {
                    System.out.println("图层: " + layer.getName() + " " + config.getOperationLayerLabel(layer)
                            + (layer.isVisible() ? "" : " (隐藏)"));
                }
            }
        });

        // The legend of the district layer, drawn by its land class code.
        FeatureLayer xzq = config.getCanTotalQueryLayers().get(0);
        UniqueValueRenderer renderer = new UniqueValueRenderer();
        renderer.getFieldNames().add("DLBM");
        renderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("耕地", "耕地",
                new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.YELLOW, null), Collections.<Object>singletonList("01")));
        renderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue("林地", "林地",
                new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.GREEN, null), Collections.<Object>singletonList("02")));
        xzq.setRenderer(renderer);
        // One line is printed per unique value, using the layer's configured label.
        new OpenSymbolsClass().OpenSymbol(xzq, new ISymbolResults() {
            @Override
            public void getSymbols(OpenSymbolsClass.SymbolInfos symbolInfos) {
                for (OpenSymbolClass.SymbolInfo info : symbolInfos.symbolInfos) {
                    System.out.println("图例 " + config.getOperationLayerLabel(symbolInfos.layer) + ": " + info.symbolName);
                }
            }
        }, false, context, Color.WHITE);

        // A straight arrow from two taps on the map.
        mapView.setViewpointCenterAsync(new Point(106.4, 39.0, SpatialReference.create(4326)), 500000);
        DrawingTool drawingTool = new DrawingTool(context, mapView);
        drawingTool.setMainDrawingEventListener(new DrawingEventListener() {
            @Override
            public void onDrawingFinished(DrawItemBase newDrawItem) {
                Geometry arrow = newDrawItem.getGraphic().getGeometry();
                StringBuilder vertices = new StringBuilder();
                int count = 0;
                // The arrow geometry is read as a Multipart, and getPartsAsPoints walks the
                // vertices of every part in order.
                for (Point point : ((Multipart) arrow).getParts().getPartsAsPoints()) {
                    // The %.0f format rounds each coordinate to a whole number.
                    vertices.append(String.format(" (%.0f, %.0f)", point.getX(), point.getY()));
                    count++;
                }
                System.out.println("箭头 " + arrow.getGeometryType() + ", " + count + " 个顶点:" + vertices);
            }

            @Override
            public void onMapTouched(DrawItemBase drawItem) {
            }

            @Override
            public void onMovedFinished(DrawItemBase drawItem) {
            }

            @Override
            public void onVerticeEditedFinished(DrawItemBase drawItem) {
            }
        });
        // The mode must be set before tapping, or the taps are not read as arrow points.
        drawingTool.start(DrawingMode.ARROWSTRAIGHT);
        tap(mapView, 200, 400);
        tap(mapView, 600, 200);
        drawingTool.finish();
    }

    /**
     * A down event and an up event 50 ms apart at the same position form one tap.
     */
    private static void tap(MapView mapView, float x, float y) {
        long time = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The main looper's clock is moved on 500 ms, so touch handling the view has delayed runs
        // before the next tap arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
